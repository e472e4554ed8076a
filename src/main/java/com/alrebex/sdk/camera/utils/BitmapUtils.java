/*
 * Bitmap helpers. Both decoders decode twice: first for bounds only, then with a power-of-two
 * inSampleSize from sampleSize measured against the shorter or longer side. readDegree and rotate
 * apply the EXIF orientation, and an assets loader returns null on failure.
 */
package com.alrebex.sdk.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Decodes the file scaled down to about the screen size.
     */
    public static Bitmap decodeBitmap(Context context, String path) {
        // Taking the larger side makes the limit the same in portrait and landscape.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return decodeSampled(path, Math.max(width, height));
    }

    /**
     * Decodes the file scaled down so that its shorter side is about size pixels.
     */
    public static Bitmap decodeThumbnail(Context context, String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass returns no bitmap and only fills outWidth and outHeight; for an
        // undecodable file these are -1, sampleSize gives 1 and the second decode returns null.
        BitmapFactory.decodeFile(path, options);
        // For a 4000×3000 file and size 160, the shorter side 3000 gives sample 16, so about
        // 250×187 is decoded, still covering size in both directions.
        options.inSampleSize = sampleSize(Math.min(options.outWidth, options.outHeight), size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Package-private so ImageCompressor can call it; the result can remain larger than maxSide.
     */
    static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For a 4000×3000 file and maxSide 1920, sample 2 gives 2000×1500, since sample 4 would
        // drop to 1000.
        options.inSampleSize = sampleSize(Math.max(options.outWidth, options.outHeight), maxSide);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Largest power of two that keeps side / sample at least target.
     */
    private static int sampleSize(int side, int target) {
        int sample = 1;
        // A target of 0 or less, or a side already below twice the target, leaves the sample at 1.
        while (target > 0 && side / (sample * 2) >= target) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The rotation in degrees recorded in the file's EXIF orientation, 0 when none.
     */
    public static int readDegree(String path) {
        try {
            // An unreadable path makes the constructor throw IOException and gives 0; flipped and
            // transposed orientations also give 0.
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap rotate(int degree, Bitmap bitmap) {
        // Returns the same instance when there is nothing to rotate; otherwise it returns a new
        // bitmap and leaves the source as is.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The image at the given assets path, or null when it is missing.
     */
    public static Bitmap getBitmapFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // decodeStream returns null for data that is not an image, so null means either a
            // missing file or an undecodable one.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
