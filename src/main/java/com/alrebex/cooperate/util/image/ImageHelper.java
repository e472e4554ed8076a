package com.alrebex.cooperate.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.TException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picked images: their file path, and saving a bitmap as a JPEG file.
 */
public class ImageHelper {
    private static final int JPEG_QUALITY = 80;

    /** The file path of a picked image, or null when it cannot be found. */
    public static String getPath(Context context, Uri uri) {
        try {
            return FileUtils.getRealPathFromUri(uri, context);
        } catch (TException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the bitmap as a JPEG file (parent folders made); false on failure. */
    public static boolean compressToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
