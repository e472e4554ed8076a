/*
 * Stores one photo record in table hd_co_problem_image through ORMLite. The primary key is a
 * database-generated _id, so id is an ordinary column and several rows may share one id, one row
 * per image.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A problem photo on OSS; id is the problem id.
 */
@DatabaseTable(tableName = "hd_co_problem_image")
public class ProblemImage implements Serializable {
    /**
     * Assigned on insert, and no getter exposes it.
     */
    @DatabaseField(generatedId = true)
    private long _id;
    /**
     * Not unique, so a lookup by this value can return several images or none.
     */
    @DatabaseField
    private String id;
    @DatabaseField
    private String objectPath;
    @DatabaseField
    private String bucket;
    @DatabaseField
    private String objectName;
    @DatabaseField
    private String imgTips;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getObjectPath() { return objectPath; }
    public void setObjectPath(String objectPath) { this.objectPath = objectPath; }
    public String getBucket() { return bucket; }
    public void setBucket(String bucket) { this.bucket = bucket; }
    public String getObjectName() { return objectName; }
    public void setObjectName(String objectName) { this.objectName = objectName; }
    public String getImgTips() { return imgTips; }
    public void setImgTips(String imgTips) { this.imgTips = imgTips; }
}
