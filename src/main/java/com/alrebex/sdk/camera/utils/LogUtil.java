/*
 * log and d both write at debug level, with the default tag or a given one, i writes at info level
 * and print goes to standard output, all only while isDebug is true.
 */
package com.alrebex.sdk.camera.utils;

import android.util.Log;

/**
 * Log output of the camera module; silent when isDebug is false.
 */
public class LogUtil {
    /**
     * Public and mutable; output stays on until a caller sets it to false.
     */
    public static boolean isDebug = true;
    private static final String TAG = "EGCamera";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null", which Log would otherwise
            // reject.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        log(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void print(String msg) {
        if (isDebug) {
            System.out.println(msg);
        }
    }
}
