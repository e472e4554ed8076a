/*
 * True only for a non-blank path that names an existing regular file, not a directory.
 */
package com.alrebex.sdk.camera.utils;

import java.io.File;

public class FileUtils {
    public static boolean isFileExists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).isFile();
    }
}
