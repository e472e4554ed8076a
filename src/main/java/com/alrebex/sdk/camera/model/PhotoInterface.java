package com.alrebex.sdk.camera.model;

/**
 * A photo handed back by the camera; callers supply their own implementation.
 */
public interface PhotoInterface {
    String getPhotoId();

    boolean isExistLocal();

    String getPhotoPath();

    void setPhotoPath(String photoPath);

    String getPhotoName();

    void setPhotoName(String photoName);

    int getOperateType();

    void setOperateType(int type);
}
