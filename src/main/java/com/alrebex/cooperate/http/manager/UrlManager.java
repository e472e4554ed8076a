package com.alrebex.cooperate.http.manager;

/**
 * URLs built outside ApiUrls; they hand on to common.api.ApiUrls.
 */
public class UrlManager {
    public static String relatedContractMatUrl() {
        return com.alrebex.cooperate.common.api.ApiUrls.relatedContractMatUrl();
    }
}
