package com.alrebex.cooperate.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON helpers: org.json puts that never throw, and Gson conversion. Fields marked @MyExclus are
 * local only and are left out when objects are written as JSON.
 */
public class JsonUtils {
    private static final Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(MyExclus.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public static void putJsonValue(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void put(JSONObject json, String key, Object value) {
        putJsonValue(json, key, value);
    }

    /**
     * True when the server reply is a JSON object whose "success" is true.
     */
    public static boolean isSuccess(String response) {
        try {
            return new JSONObject(response).optBoolean("success");
        } catch (Exception e) {
            return false;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJsonWithType(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    public static String toJson2(Object object) {
        return toJson(object);
    }
}
