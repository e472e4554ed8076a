package com.alrebex.cooperate.version;

/**
 * The "data" of the version check reply. updateType: "S" forced, "G" optional, "X" only on a
 * manual check; anything else means up to date.
 */
public class Update {
    private String updateType;
    private String apkDownLoad;
    private String apkDesc;
    private String apkVersion;
    private String apkFileName;

    public String getUpdateType() {
        return updateType;
    }

    public String getApkDownLoad() {
        return apkDownLoad;
    }

    public String getApkDesc() {
        return apkDesc;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public String getApkFileName() {
        return apkFileName;
    }
}
