package com.alrebex.cooperate.util;

import com.alrebex.cooperate.common.ServerConfig;

/**
 * Base addresses of the server calls, all from the server-address setting (ServerConfig). Paths
 * begin with "/", so a base ends without one.
 */
public class UrlUtils {

    public static String getM3BaseUrl() {
        return ServerConfig.currentServerUrl;
    }

    public static String getJobSiteBaseUrl() {
        return ServerConfig.currentServerUrl;
    }

    public static String getSecondaryBaseUrl() {
        return ServerConfig.currentServerUrl;
    }
}
