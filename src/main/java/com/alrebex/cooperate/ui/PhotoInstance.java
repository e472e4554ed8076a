/*
 * Serializable photo record for the camera SDK's PhotoInterface. It holds a path, a name, an
 * operation type and a random id fixed when the object is built.
 */
package com.alrebex.cooperate.ui;

import android.text.TextUtils;

import com.alrebex.sdk.camera.model.PhotoInterface;
import com.alrebex.sdk.camera.utils.FileUtils;

import java.io.Serializable;
import java.util.UUID;

public class PhotoInstance implements PhotoInterface,Serializable {

    private String photoPath;
    private String photoName;
    private int type;
    /**
     * Default serialization writes this value, so a deserialized copy keeps the same id and does
     * not get a new UUID.
     */
    private final String photoId = UUID.randomUUID().toString();

    /**
     * 保证唯一
     */
    @Override
    public String getPhotoId() {
        // A random UUID is assigned once per instance, so every call on the same instance gives
        // the same id.
        return photoId;
    }

    @Override
    public boolean isExistLocal() {
        // Both path and name must be non-empty, but only the path is checked on disk. The name
        // plays no part in the file lookup.
        if (!TextUtils.isEmpty(photoPath) && !TextUtils.isEmpty(photoName)) {
            return FileUtils.isFileExists(photoPath);
        }
        return false;
    }

    @Override
    public String getPhotoPath() {
        return photoPath;
    }

    @Override
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public String getPhotoName() {
        return photoName;
    }

    @Override
    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    @Override
    public int getOperateType() {
        return type;
    }

    /**
     * Stores whatever operation code the caller passes, with no range check. It defaults to 0.
     */
    @Override
    public void setOperateType(int operateType) {
        type = operateType;
    }
}
