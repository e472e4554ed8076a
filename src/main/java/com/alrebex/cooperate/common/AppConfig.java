package com.alrebex.cooperate.common;

/**
 * App configuration under one name. The nested classes hand on to the top-level holders in this
 * package (ServerConfig, StoragePaths, RequestCodes, api.ApiUrls), so both names read the same state.
 */
public class AppConfig {
    public static final String packageName = ServerConfig.baseDir;

    public static String getProjectUrl() {
        return ApiUrls.projectUrl();
    }

    public static String toBeReadCountUrl() {
        return ApiUrls.toBeReadCountUrl();
    }

    public static class ServerConfig extends com.alrebex.cooperate.common.ServerConfig {
    }

    public static class StoragePaths extends com.alrebex.cooperate.common.StoragePaths {
    }

    public interface RequestCodes extends com.alrebex.cooperate.common.RequestCodes {
    }

    public static class ApiUrls extends com.alrebex.cooperate.common.api.ApiUrls {
    }

    /**
     * SharedPreferences keys of the OSS settings that the server hands out
     */
    public interface OssConfig {
        String accessKeyKey = "oss_access_key";
        String bucketKey = "oss_bucket";
        String accessIdKey = "oss_access_id";
        String endpointKey = "oss_endpoint";
    }

    /**
     * Local file and OSS object name of a problem photo share the relative name after these.
     */
    public interface ImagePath {
        String LOCAL_DIR = StoragePaths.tempDir;
        String OBJECT_PREFIX = StoragePaths.problemCacheDir;
    }

    public static class WebUrls {
        public static String constructionH5IndexUrl() {
            return ApiUrls.constructionH5IndexUrl();
        }
    }

    public static class SignConfig {
        public static String electronicUrl = ApiUrls.electronicUrl();
    }

    public static class ShggH5Urls {
        public static String url = ServerConfig.currentServerUrl;
    }

    public static class CcpM3Urls {
        public static String url = ServerConfig.currentServerUrl;
    }
}
