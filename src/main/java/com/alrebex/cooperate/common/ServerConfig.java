/*
 * Holds the server address from which every network base derives. It is resolved once at class
 * load, and again on each refreshServerUrl call, from the environment index and custom address in
 * ObjectStore.
 */
package com.alrebex.cooperate.common;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.util.ObjectStore;

/**
 * Server address settings. The chosen entry of envNames is stored under "beta_network"; the last
 * entry (index 6) is the custom address stored under "custom_url". refreshServerUrl recomputes
 * currentServerUrl and the bases derived from it. Addresses never end with "/".
 */
public class ServerConfig {
    public static boolean isTestEnv = true;
    /**
     * 应用包名，也是外部存储目录名
     */
    public static final String baseDir = "com.alrebex.cooperate";
    public static final String cacheDir = StoragePaths.rootDir + "cache";

    public static final String[] envNames = {"测试环境", "开发环境", "预发布环境", "正式环境", "演示环境", "培训环境", "自定义地址"};
    private static final String[] envUrls = {"http://test.cooperate.example", "http://dev.cooperate.example",
            "http://pre.cooperate.example", "http://www.cooperate.example", "http://demo.cooperate.example",
            "http://train.cooperate.example"};
    public static final int customEnv = 6;
    public static final String networkKey = "beta_network";
    public static final String customUrlKey = "custom_url";

    /**
     * Defaults to the first environment; these values stay if no application instance exists when
     * refreshing.
     */
    public static String currentServerUrl = envUrls[0];
    public static String countBaseUrl = currentServerUrl;
    public static String currentEssUrl = currentServerUrl;
    public static String problemServiceUrl = currentServerUrl;

    static {
        // Runs at class initialization. If the application instance is still null then, the
        // defaults remain until refreshServerUrl is called again.
        refreshServerUrl();
    }

    public static void refreshServerUrl() {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return;
        }
        int index = 0;
        try {
            // A stored value that is not a number falls back to index 0.
            index = Integer.parseInt(ObjectStore.getString(context, networkKey, "0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String url;
        if (index == customEnv) {
            url = ObjectStore.getString(context, customUrlKey, "");
        } else {
            // Example: a stored "3" picks envUrls[3], while "9" or "-1" falls back to envUrls[0].
            url = envUrls[index >= 0 && index < envUrls.length ? index : 0];
        }
        // A missing custom address becomes the empty string, and a present one is trimmed; the
        // three derived bases are then reset to the same value.
        currentServerUrl = TextUtils.isEmpty(url) ? "" : url.trim();
        countBaseUrl = currentServerUrl;
        currentEssUrl = currentServerUrl;
        problemServiceUrl = currentServerUrl;
    }
}
