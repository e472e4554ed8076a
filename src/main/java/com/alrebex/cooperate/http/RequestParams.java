/*
 * Builds the JSON parameter objects attached to requests, combining the saved token and user id
 * from SpMgr with device details from Build and AppUtils. The builders differ only in which keys
 * they include and in the sysVersion format. Every builder fills appVersion from one lazily cached
 * value. Each call returns a new JSONObject.
 */
package com.alrebex.cooperate.http;

import android.content.Context;
import android.os.Build;

import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {
    public static final String paramKey = "param";
    public static final String infoKey = "info";
    public static final String postDataKey = "postData";
    /**
     * Cached version name. It stays null, and is looked up again on the next call, until AppUtils
     * returns a non-null value.
     */
    public static String appVersion;

    public static String getAppVersion(Context context) {
        if (appVersion == null) {
            appVersion = AppUtils.getVersionName(context);
        }
        return appVersion;
    }

    public static JSONObject buildDeviceParams(Context context) throws JSONException {
        JSONObject paramJson = new JSONObject();
        paramJson.put("token", SpMgr.getToken());
        // Produces values such as "Android9" with no separator; buildUserParams writes "Android:9"
        // instead.
        paramJson.put("sysVersion", "Android" + Build.VERSION.RELEASE);
        paramJson.put("appVersion", getAppVersion(context));
        paramJson.put("imei", AppUtils.getImei(context));
        paramJson.put("model", Build.BRAND + " " + Build.MODEL);
        return paramJson;
    }

    /**
     * Returns exactly what buildDeviceParams builds, token included.
     */
    public static JSONObject getDeviceInfo(Context context) throws JSONException {
        return buildDeviceParams(context);
    }

    /**
     * 设备信息，不带登录token
     */
    public static JSONObject getBasicDeviceInfo(Context context) throws JSONException {
        // Builds the full device object and then removes token, so the IMEI lookup still runs.
        JSONObject paramJson = buildDeviceParams(context);
        paramJson.remove("token");
        return paramJson;
    }

    /**
     * Unlike the device builders, this adds uid, leaves out imei and puts a colon after Android in
     * sysVersion.
     */
    public static JSONObject buildUserParams(Context context) throws JSONException {
        JSONObject paramJson = new JSONObject();
        paramJson.put("token", SpMgr.getToken());
        paramJson.put("sysVersion", "Android:" + Build.VERSION.RELEASE);
        paramJson.put("uid", SpMgr.getUserId());
        paramJson.put("appVersion", getAppVersion(context));
        paramJson.put("model", Build.BRAND + " " + Build.MODEL);
        return paramJson;
    }

    public static JSONObject buildDeviceUserParams(Context context) throws JSONException {
        JSONObject paramJson = new JSONObject();
        paramJson.put("token", SpMgr.getToken());
        paramJson.put("sysVersion", "Android" + Build.VERSION.RELEASE);
        paramJson.put("appVersion", getAppVersion(context));
        paramJson.put("imei", AppUtils.getImei(context));
        paramJson.put("uid", SpMgr.getUserId());
        paramJson.put("model", Build.BRAND + " " + Build.MODEL);
        return paramJson;
    }

    /**
     * Puts the same six keys with the same values as buildDeviceUserParams.
     */
    public static JSONObject buildImeiUserParams(Context context) throws JSONException {
        JSONObject paramJson = new JSONObject();
        paramJson.put("token", SpMgr.getToken());
        paramJson.put("sysVersion", "Android" + Build.VERSION.RELEASE);
        paramJson.put("appVersion", getAppVersion(context));
        paramJson.put("imei", AppUtils.getImei(context));
        paramJson.put("uid", SpMgr.getUserId());
        paramJson.put("model", Build.BRAND + " " + Build.MODEL);
        return paramJson;
    }
}
