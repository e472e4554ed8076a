package com.alrebex.cooperate.http.manager;

/**
 * URLs built outside ApiUrls; they hand on to ApiUrls.
 */
public class UrlManager {
    public static String relatedContractMatUrl() {
        return ApiUrls.getMatAcptUpdateContractUrl();
    }
}
