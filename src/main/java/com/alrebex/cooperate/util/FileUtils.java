/*
 * Static file helpers built on java.io.File: existence checks, deletion, size text, stream copying
 * and uri-to-path conversion. writeStreamToFile is the one copy routine. copyFile feeds it a
 * FileInputStream, and it closes both streams itself. getRealPathFromUri tries the file scheme
 * first, then the app's own FileProvider authority, then a MediaStore DATA query, and throws
 * TException when none yields a path.
 */
package com.alrebex.cooperate.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.alrebex.cooperate.common.StoragePaths;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Null and empty paths give false without touching the file system.
     */
    public static boolean isFileExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static boolean isFileNonEmpty(String path) {
        return isFileExists(path) && new File(path).length() > 0;
    }

    public static boolean deleteFileByPath(String path) {
        // False both when the file is missing and when File.delete fails; a non-empty directory is
        // not deleted.
        return isFileExists(path) && new File(path).delete();
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static String getParentPath(String path) {
        return new File(path).getParent();
    }

    /**
     * Units step by 1024. For example, 1023 gives "1023B", 1536 gives "1.50KB", and anything from
     * 1024^3 up is shown in GB. DecimalFormat uses the default locale, so the decimal mark may be
     * a comma.
     */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            // 1024*1024*1024 is 2^30, which fits in an int, so this product does not overflow
            // before it is compared with the long.
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Writes the stream to the file (parent folders made, stream closed); null on failure.
     */
    public static File writeStreamToFile(String path, InputStream in) {
        File file = new File(path);
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            // The mkdirs result is not checked; when the folder is missing, the FileOutputStream
            // constructor throws and the method returns null.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
            // The caller's input stream is closed too, so it cannot be reused after this call,
            // whether the copy succeeded or failed.
            close(in);
        }
    }

    public static boolean copyFile(String sourcePath, String destPath) {
        try {
            // A missing source throws FileNotFoundException, which is caught below. Once the
            // stream is opened, writeStreamToFile owns and closes it.
            return writeStreamToFile(destPath, new FileInputStream(sourcePath)) != null;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The folder crash logs are written to (made if missing), without a trailing separator. */
    public static String getLogDirectory(Context context) {
        // mkdirs does nothing when the folder already exists, so repeated calls return the same
        // path.
        File dir = new File(StoragePaths.rootDir, "log");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The app's FileProvider uri of a file uri, for handing a file to another app. */
    public static Uri getFileProviderUri(Context context, Uri fileUri) {
        // The authority is the package name plus ".fileProvider". getUriForFile throws
        // IllegalArgumentException for a file outside the provider's roots.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider",
                new File(fileUri.getPath()));
    }

    /**
     * The file path of a file uri, of one of the app's FileProvider uris (roots as in
     * res/xml/file_paths.xml), or of a media uri.
     */
    public static String getRealPathFromUri(Uri uri, Context context) throws TException {
        if (uri == null) {
            throw new TException(TExceptionType.TYPE_URI_NULL);
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only uris with the app's own authority and at least two path segments, a root and a
        // file, are mapped here.
        if ((context.getPackageName() + ".fileProvider").equals(uri.getAuthority())
                && uri.getPathSegments().size() > 1) {
            String root = uri.getPathSegments().get(0);
            // For the path "/files/a/b.jpg", root is "files" and substring(5 + 2) skips the
            // leading slash, the root and the next slash, leaving "a/b.jpg".
            String relative = uri.getPath().substring(root.length() + 2);
            if ("external".equals(root)) {
                return new File(Environment.getExternalStorageDirectory(), relative).getAbsolutePath();
            } else if ("files".equals(root)) {
                return new File(context.getFilesDir(), relative).getAbsolutePath();
            } else if ("cache".equals(root)) {
                return new File(context.getCacheDir(), relative).getAbsolutePath();
            }
        }
        // Unknown roots and other authorities fall through to this query. A null cursor, no rows
        // or a null DATA value all end in TYPE_URI_PARSE_FAIL.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                // Runs even when the path is returned from inside the try block, so the cursor is
                // always closed.
                cursor.close();
            }
        }
        throw new TException(TExceptionType.TYPE_URI_PARSE_FAIL);
    }
}
