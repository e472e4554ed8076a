/*
 * Builds local directory paths once, at class load, from a single root; nothing here creates the
 * directories.
 */
package com.alrebex.cooperate.common;

import android.content.Context;
import android.os.Environment;

import com.alrebex.cooperate.base.BaseApplication;

import java.io.File;

/**
 * Local directories under the app's external files dir (each ends with a separator), and the
 * object-key prefixes (relative, no leading "/") under which photos go to OSS.
 */
public class StoragePaths {
    /**
     * Computed once, so the root stays fixed for the process even if storage becomes available
     * later.
     */
    public static final String rootDir = getRootDir();
    public static final String tempDir = rootDir + "temp" + File.separator;
    public static final String attachmentDir = rootDir + "attachment" + File.separator;
    public static final String imagesDir = rootDir + "images" + File.separator;
    public static final String problemDir = rootDir + "problem" + File.separator;
    public static final String feedbackDir = rootDir + "feedback" + File.separator;
    public static final String tuyaDir = rootDir + "tuya" + File.separator;
    public static final String ossDir = rootDir + "oss" + File.separator;
    /**
     * OSS 对象名前缀
     */
    public static final String problemCacheDir = "cooperate/problem/";
    public static final String feedbackCacheDir = "cooperate/feedback/";

    private static String getRootDir() {
        Context context = BaseApplication.getInstance();
        File dir = null;
        if (context != null) {
            dir = context.getExternalFilesDir(null);
            // Falls back to internal app storage when external storage is unavailable.
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        if (dir == null) {
            // Without an application context, the root becomes a folder named by baseDir on
            // external storage.
            dir = new File(Environment.getExternalStorageDirectory(), ServerConfig.baseDir);
        }
        // The trailing separator lets the constants above append names directly, for example
        // rootDir + "temp".
        return dir.getAbsolutePath() + File.separator;
    }
}
