/*
 * ORMLite row for one problem photo, located by bucket, object name and object path. It links to
 * its problem through id rather than through the generated _id, so one problem can own many photo
 * rows.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A construction inspection problem photo on OSS; id is the problem id, isAdd marks photos added in the app.
 */
@DatabaseTable(tableName = "hd_co_ci_problem_image")
public class CIProblemImage implements Serializable {
    /**
     * Generated primary key, separate from id, so several rows may share the same problem id.
     */
    @DatabaseField(generatedId = true)
    private long _id;
    /**
     * Not unique: query on this column to get all photos of one problem.
     */
    @DatabaseField
    private String id;
    @DatabaseField
    private String objectName;
    @DatabaseField
    private String bucket;
    @DatabaseField
    private String objectPath;
    @DatabaseField
    private String imgTips;
    /**
     * Stored as a column, so the in-app mark survives reloads; it is false until setAdd(true) is
     * called or a stored true is read.
     */
    @DatabaseField
    private boolean isAdd;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getObjectName() { return objectName; }
    public void setObjectName(String objectName) { this.objectName = objectName; }
    public String getBucket() { return bucket; }
    public void setBucket(String bucket) { this.bucket = bucket; }
    public String getObjectPath() { return objectPath; }
    public void setObjectPath(String objectPath) { this.objectPath = objectPath; }
    /**
     * imgTips has no setter, so it only gets a value by reflection, such as when ORMLite reads a
     * row.
     */
    public String getImgTips() { return imgTips; }
    public boolean isAdd() { return isAdd; }
    public void setAdd(boolean isAdd) { this.isAdd = isAdd; }
}
