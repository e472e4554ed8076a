package com.alrebex.cooperate.camera;

import android.content.Context;

/**
 * <p>
 * Class 用于定义图片采集的接口
 * </p>
 */
public interface PhotoCaptureApi {
    /**
     * 拍照功能 - 每次最多拍多少张
     *
     * @param maxCount
     */
    void setMaxCount(int maxCount);

    /**
     * 拍照功能 - 每次最多拍多少张
     */
    int getMaxCount();

    /**
     * 拍照功能 - 调起自定义相机
     *
     * @param context
     * @param listener
     */
    void takePhotoFromCamera(Context context, PhotoCallback listener);

    /**
     * 拍照功能 - 调起自定义相机
     *
     * @param context
     * @param maxCount
     * @param listener
     */
    void takePhotoFromCamera(Context context, int maxCount, PhotoCallback listener);

    /**
     * 从相册选择照片
     *
     * @param context
     * @param listener 将图片的 Uri转为String, 回调 onPhotoSelected(String path)
     */
    void takePhotoFromAlbum(Context context, final PhotoCallback listener);

}
