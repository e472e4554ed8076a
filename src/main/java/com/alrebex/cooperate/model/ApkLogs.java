/*
 * One ORMLite row per app version in hd_co_apk_logs. With getters only, the fields are filled by
 * reflection, as ORMLite does when it reads rows.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Release notes of one app version.
 */
@DatabaseTable(tableName = "hd_co_apk_logs")
public class ApkLogs implements Serializable {
    /**
     * id = true makes this string the primary key, so each row needs its own id.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String apkName;
    @DatabaseField
    private String createDate;
    @DatabaseField
    private String apkDesc;

    public String getId() { return id; }
    public String getApkName() { return apkName; }
    public String getCreateDate() { return createDate; }
    public String getApkDesc() { return apkDesc; }
}
