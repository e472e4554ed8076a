/*
 * Every access goes through sp, which opens the private preferences file through the application
 * context. put picks the typed setter from the runtime type of the value, and get picks the typed
 * getter from the type of the default. A key must therefore be read with a default of the same
 * type it was written with.
 */
package com.alrebex.sdk.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the camera module, kept in the file "camera_sp_file" (cleared on logout).
 */
public class SpUtils {
    public static final String FILE_NAME = "camera_sp_file";

    private static SharedPreferences sp(Context context) {
        // Android keeps one SharedPreferences instance per file name, so calling this each time
        // reuses the same object.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores String, Integer, Long, Boolean and Float values by their type, anything else as text.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings and any other object are stored as text; a null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk asynchronously.
        editor.apply();
    }

    /**
     * Reads a value of the default value's type.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            // If the key holds a different type, for example a String read with an Integer
            // default, the typed getter throws ClassCastException.
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default or one of any other type reads the value as a String.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return sp(context).getLong(key, defaultValue);
    }
}
