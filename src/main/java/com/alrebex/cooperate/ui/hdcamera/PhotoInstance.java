/*
 * Photo model handed to the camera SDK through setPhotoInstance. It stores a directory path, a
 * file name and an operation type. It is Serializable, so instances can travel inside Intent
 * extras.
 */
package com.alrebex.cooperate.ui.hdcamera;

import android.text.TextUtils;

import com.alrebex.sdk.camera.model.PhotoInterface;
import com.alrebex.sdk.camera.utils.FileUtils;

import java.io.Serializable;
import java.util.UUID;

public class PhotoInstance implements PhotoInterface, Serializable {

    private String photoId;
    private String photoPath;
    private String photoName;
    private int type;

    /**
     * Builds a new random UUID on every call, so two calls on the same instance return different
     * ids.
     */
    @Override
    public String getPhotoId() {
        return UUID.randomUUID().toString();
    }

    /**
     * True only when both parts are non-empty and the file at their plain concatenation exists. No
     * separator is added, so path "/sdcard/a/" and name "b.jpg" are checked as "/sdcard/a/b.jpg".
     */
    @Override
    public boolean isExistLocal() {
        if (!TextUtils.isEmpty(photoPath) && !TextUtils.isEmpty(photoName)) {
            return FileUtils.isFileExists(photoPath + photoName);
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

    @Override
    public void setOperateType(int type) {
        this.type = type;
    }
}
