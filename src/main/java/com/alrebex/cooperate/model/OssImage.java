/*
 * ORMLite row for one drawing, located by bucket, object name and object path. Because _id is the
 * generated key, many rows may share one id, and isfloor decides which kind of drawing a row is.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A floor (isfloor "1") or unit layout (isfloor "0") drawing on OSS (server keys lcimgList, hximgList).
 */
@DatabaseTable(tableName = "hd_co_oss_image")
public class OssImage implements Serializable {
    /**
     * Generated key, so several rows with the same id can coexist.
     */
    @DatabaseField(generatedId = true)
    private long _id;
    @DatabaseField
    private String id;
    @DatabaseField
    private String zbslc;
    @DatabaseField
    private String objectName;
    @DatabaseField
    private String objectPath;
    @DatabaseField
    private String bucket;
    /**
     * Kept as a string: compare it with "1" or "0" instead of parsing it, since any other value
     * matches neither kind.
     */
    @DatabaseField
    private String isfloor;

    /**
     * id has only a getter, so it is set by reflection when a row is read.
     */
    public String getId() { return id; }
    public String getZbslc() { return zbslc; }
    public void setZbslc(String zbslc) { this.zbslc = zbslc; }
    public String getObjectName() { return objectName; }
    public void setObjectName(String objectName) { this.objectName = objectName; }
    public String getObjectPath() { return objectPath; }
    public void setObjectPath(String objectPath) { this.objectPath = objectPath; }
    public String getBucket() { return bucket; }
    public void setBucket(String bucket) { this.bucket = bucket; }
    public String getIsfloor() { return isfloor; }
    public void setIsfloor(String isfloor) { this.isfloor = isfloor; }
}
