package com.alrebex.sdk.camera.config;

import android.content.Context;
import android.text.TextUtils;

/**
 * Holds the camera module's configuration. The weather address is the configured server address
 * plus WEATHER_PATH.
 */
public class AccountManager {
    public static final String WEATHER_PATH = "/whdproject/mobile/weather/weather.do";

    public static CameraConfig config;
    public static String weatherUrl;
    private static Context appContext;
    private static AccountManager instance;

    /**
     * A null config signs the module out; the next photo dialog configures it again.
     */
    public static void setConfig(CameraConfig cameraConfig) {
        config = cameraConfig;
        weatherUrl = null;
        if (cameraConfig != null && !TextUtils.isEmpty(cameraConfig.getServerUrl())) {
            String server = cameraConfig.getServerUrl();
            while (server.endsWith("/")) {
                server = server.substring(0, server.length() - 1);
            }
            weatherUrl = server + WEATHER_PATH;
        }
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public String getUserId() {
        return config == null ? null : config.getUserId();
    }
}
