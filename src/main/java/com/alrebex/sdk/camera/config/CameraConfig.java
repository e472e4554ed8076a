/*
 * Holds the values the app passes to the camera module. The seven constructor values are fixed for
 * the object's life, while password, token and server address can be set later.
 * AccountManager.setConfig builds the weather address from the server address.
 */
package com.alrebex.sdk.camera.config;

/**
 * Account, OSS and server settings the app hands to the camera module.
 */
public class CameraConfig {
    private String userId;
    private String userName;
    private String type;
    private String bucket;
    private String endpoint;
    private String accessId;
    private String accessKey;
    private String password;
    private String token;
    /**
     * Base server address. AccountManager.setConfig strips trailing slashes before appending the
     * weather path; if this is null or empty, no weather address is set.
     */
    private String serverUrl;

    /**
     * No argument is checked, so any of them may be null.
     */
    public CameraConfig(String userId, String userName, String type, String bucket, String endpoint,
                        String accessId, String accessKey) {
        this.userId = userId;
        this.userName = userName;
        this.type = type;
        this.bucket = bucket;
        this.endpoint = endpoint;
        this.accessId = accessId;
        this.accessKey = accessKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getType() {
        return type;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Set this before passing the config to AccountManager.setConfig, which reads the address only
     * at that moment.
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
