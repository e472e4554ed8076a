/*
 * Passes the given camera configuration straight on to AccountManager.setConfig and adds nothing
 * else.
 */
package com.alrebex.sdk.camera.config;

public class CameraConfigManager {
    public static void setConfig(CameraConfig config) {
        AccountManager.setConfig(config);
    }
}
