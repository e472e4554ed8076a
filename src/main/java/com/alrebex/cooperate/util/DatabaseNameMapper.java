package com.alrebex.cooperate.util;

import android.content.Context;
import android.os.Environment;

import com.alrebex.cooperate.common.ServerConfig;

import java.io.File;

/**
 * Where a database file lives: under the app folder on external storage (where the debug
 * database viewer looks for it) when that can be written, else, or when the database already
 * exists in the app's private folder, the plain name there.
 */
public class DatabaseNameMapper {

    public static String map(String name) {
        Context context = AppContextHolder.getContext();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && (context == null || !context.getDatabasePath(name).exists())) {
            File dir = new File(Environment.getExternalStorageDirectory(), ServerConfig.baseDir);
            if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
                return new File(dir, name).getAbsolutePath();
            }
        }
        return name;
    }
}
