/*
 * Plain bean for an OSS photo: its identity, storage location, upload state and audit fields.
 * Every field is set and read through accessors with no checks.
 */
package com.alrebex.sdk.camera.model;

/**
 * A photo kept in OSS under objectName, with its local copy at localPath.
 * dataStatus 0 = not uploaded yet, 1 = uploaded, 5 = uploading.
 */
public class OssPhoto {
    /**
     * Stored as PHOTO_ID, the primary key of the PHOTO_RECORD row that PhotoRecordManager writes.
     */
    private String id;
    /**
     * PhotoLoader skips a photo whose object name is null or empty. Otherwise it downloads this
     * key and uses its last path segment as the cached file name.
     */
    private String objectName;
    /**
     * Set by PhotoDownloadTask after a successful download. When it is empty, PhotoLoader
     * downloads into the cache "oss" folder instead.
     */
    private String localPath;
    /**
     * Starts at 0 until a setter changes it.
     */
    private int dataStatus;
    private boolean isDefault;
    private boolean selected;
    private String createUser;
    private String createDate;
    /**
     * Saved unchanged into the UPDATE_DATE text column.
     */
    private String updateDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
