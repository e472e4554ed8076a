/*
 * Serializable carrier for HD camera options, sent through the "extra_bean" Intent extra.
 * HDCameraProxyActivity copies each value into EGCamera.Options. Every boolean option defaults to
 * true, the photo limit defaults to 3 and the ratio defaults to "4:3". So a params object left
 * untouched turns on every feature.
 */
package com.alrebex.cooperate.ui.hdcamera.proxy;

import java.io.Serializable;

/**
 * 高清相机参数类
 */
public class HDCameraParams implements Serializable {
    /**
     * 是否可编辑
     */
    private boolean editAble = true;
    /**
     * 是否启用拍摄模式
     */
    private boolean shootMode = true;
    /**
     * 是否显示时间戳
     */
    private boolean showTimestamp = true;
    /**
     * 是否显示天气
     */
    private boolean showWeather = true;
    /**
     * 是否开启前置摄像头
     */
    private boolean useFrontCamera = true;
    /**
     * 是否开启相册
     */
    private boolean fromPhotoAlbum = true;
    /**
     * 拍照最大张数
     */
    private int maxPhotoCount = 3;
    /**
     * 照片比例
     */
    private String len2wid = "4:3";

    /**
     * Each boolean getter returns its field unchanged, and the proxy copies it one-to-one into the
     * matching EGCamera.Options setter.
     */
    public boolean isEditAble() {
        return editAble;
    }

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
    }

    public boolean isShootMode() {
        return shootMode;
    }

    public void setShootMode(boolean shootMode) {
        this.shootMode = shootMode;
    }

    public boolean isShowTimestamp() {
        return showTimestamp;
    }

    public void setShowTimestamp(boolean showTimestamp) {
        this.showTimestamp = showTimestamp;
    }

    public boolean isShowWeather() {
        return showWeather;
    }

    public void setShowWeather(boolean showWeather) {
        this.showWeather = showWeather;
    }

    public boolean isUseFrontCamera() {
        return useFrontCamera;
    }

    public void setUseFrontCamera(boolean useFrontCamera) {
        this.useFrontCamera = useFrontCamera;
    }

    public boolean isFromPhotoAlbum() {
        return fromPhotoAlbum;
    }

    public void setFromPhotoAlbum(boolean fromPhotoAlbum) {
        this.fromPhotoAlbum = fromPhotoAlbum;
    }

    public int getMaxPhotoCount() {
        return maxPhotoCount;
    }

    /**
     * No bounds are checked here; the value goes straight to setMaxPhotoCount.
     */
    public void setMaxPhotoCount(int maxPhotoCount) {
        this.maxPhotoCount = maxPhotoCount;
    }

    /**
     * Holds a "width:height" string that the proxy splits on ':' before parsing both halves as
     * ints; null or empty makes the proxy use "4:3".
     */
    public String getLen2wid() {
        return len2wid;
    }

    /**
     * Expects two integers joined by a single colon, such as "16:9", because the proxy parses
     * ratios[0] and ratios[1] directly.
     */
    public void setLen2wid(String len2wid) {
        this.len2wid = len2wid;
    }
}
