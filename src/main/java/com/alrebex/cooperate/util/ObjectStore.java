/*
 * Keeps each key in exactly one of two private preference files: plain types go to "object_store"
 * as themselves, and any other object goes to "object_store_objects" as a Base64 string of its
 * Java serialization. put clears the key in both files before writing, and get looks in the object
 * file first. Because of that order of writes and reads, a key's old value never shadows its new
 * one.
 */
package com.alrebex.cooperate.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Key-value store on SharedPreferences. Strings, numbers and booleans are kept as such; other
 * (Serializable) objects are kept serialized, in a file of their own, and come back as objects.
 */
public class ObjectStore {
    private static final String FILE_NAME = "object_store";
    private static final String OBJECT_FILE_NAME = "object_store_objects";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences objects(Context context) {
        return context.getApplicationContext().getSharedPreferences(OBJECT_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        // Removing the key in both editors first means a value that changes kind, for example from
        // a String to a list, leaves no stale copy in the other file. A null value therefore
        // simply deletes the key.
        SharedPreferences.Editor editor = prefs(context).edit().remove(key);
        SharedPreferences.Editor objectEditor = objects(context).edit().remove(key);
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value != null) {
            objectEditor.putString(key, serialize((Serializable) value));
        }
        // The two files are written by separate asynchronous apply calls, so the pair is not
        // updated atomically.
        editor.apply();
        objectEditor.apply();
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void save(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void saveObject(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        // The object file is checked first; if its text cannot be deserialized, the default is
        // returned and the plain file is not consulted.
        String object = objects(context).getString(key, null);
        if (object != null) {
            Object value = deserialize(object);
            return value == null ? defaultValue : value;
        }
        // getAll is used so that any stored type comes back without knowing which typed getter to
        // call.
        Object value = prefs(context).getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public static String getString(Context context, String key, String defaultValue) {
        Object value = get(context, key, defaultValue);
        // Non-string values are turned to text, so a stored int 5 gives "5". A null default gives
        // null for a missing key.
        return value == null ? null : value.toString();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
        objects(context).edit().remove(key).apply();
    }

    /**
     * Empties another SharedPreferences file, given by name.
     */
    public static void clear(Context context, String fileName) {
        // Only the named file is emptied, so clearing "object_store" leaves objects in
        // "object_store_objects".
        context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
    }

    private static String serialize(Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the encoded bytes on one line; deserialize decodes with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // A write failure, such as a field that cannot be serialized, is raised to the caller
            // of put rather than being stored half-done.
            throw new IllegalArgumentException("cannot store " + value, e);
        }
    }

    private static Object deserialize(String text) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A read failure gives null, and get then returns its default value.
            e.printStackTrace();
            return null;
        }
    }
}
