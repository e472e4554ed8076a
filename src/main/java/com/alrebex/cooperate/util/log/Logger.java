/*
 * Every method ends in one of four platform calls: Log.d, Log.i, Log.w or Log.e. The other names
 * only choose a level and, in the one-argument forms, the TAG constant, then delegate.
 */
package com.alrebex.cooperate.util.log;

import android.util.Log;

/**
 * App logging onto android.util.Log. The one-argument forms use the tag "cooperate"; the many
 * names are aliases of debug, info, warn and error.
 */
public class Logger {
    /**
     * Tag of all one-argument methods; changing it moves all of those messages to a new tag in
     * logcat.
     */
    public static final String TAG = "cooperate";

    public static void debug(String tag, String msg) {
        // String.valueOf logs a null msg as the text "null" instead of passing null to
        // android.util.Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        // warn has no one-argument form and no short alias, so every warning names its own tag.
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String msg) {
        debug(TAG, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * log, logWithTag and logValue all log at debug level, while print logs at info level;
     * changing a level here changes which logcat filter shows the message.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void logDebug(String msg) {
        debug(TAG, msg);
    }

    public static void logInfo(String msg) {
        info(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logValue(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String tag, String msg) {
        info(tag, msg);
    }

    public static void print(String msg) {
        info(TAG, msg);
    }
}
