/*
 * Static helpers that choose the package name, app name and version label from the server config's
 * test-environment flag, and return URL values from config classes; the class holds no state and
 * cannot be instantiated.
 */
package com.alrebex.cooperate.util;

import com.alrebex.cooperate.common.AppConfig;

public class AppInfo {
    public static String getAppPackage() {
        if (AppConfig.ServerConfig.isTestEnv) {
            //测试
           return "com.alrebex.cooperate";        
        } else {
            //正式
            return "com.alrebex.cooperate.r";
        }
    }

    public static String getAppName() {
        if (AppConfig.ServerConfig.isTestEnv) {
            //测试
            return "cooperate";
        } else {
            //正式
            return "cooperate.r";
        }
    }

    public static String getEndpoint() {
        return ((AppConfig.ShggH5Urls) null).url;
    }
    
    /**
     * 获取服务器地址
     */
    public static String getServerUrl() {
        return ((AppConfig.CcpM3Urls) null).url;
    }

    public static String getVersionLabel() {
        if (AppConfig.ServerConfig.isTestEnv) {
            //测试
            return "测试版本：";
        } else {
            //正式
            return "版本：";
        }
    }

    public static String getBuildChannel() {
        // Despite the method name, the value returned is the current server URL from the server
        // config.
        return AppConfig.ServerConfig.currentServerUrl;
    }

    /**
     * The private constructor keeps this a static-only holder.
     */
    private AppInfo() {

    }
}
