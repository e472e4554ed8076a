package com.alrebex.sdk.camera.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alrebex.sdk.camera.callback.PhotoSelectCallback;
import com.alrebex.sdk.camera.ui.TakePhotoActivity;

import java.util.List;

/**
 * Entry to the camera and the album picker. Each callback is used for one delivery and then
 * dropped.
 */
public class GalleryLoader {
    private static GalleryLoader instance;
    private PhotoSelectCallback selectCallback;
    private PhotoSelectCallback takeCallback;

    public static synchronized GalleryLoader getInstance() {
        if (instance == null) {
            instance = new GalleryLoader();
        }
        return instance;
    }

    /**
     * Receives the pictures picked in the next GalleryActivity opened in module mode.
     */
    public void setSelectCallback(PhotoSelectCallback callback) {
        this.selectCallback = callback;
    }

    /**
     * Takes one photo with the system camera into saveDir (one photo per call, which any maxCount
     * of 1 or more allows) and hands its path to the callback; nothing is delivered on cancel.
     */
    public void takePhoto(Context context, int maxCount, String saveDir, PhotoSelectCallback callback) {
        this.takeCallback = callback;
        Intent intent = new Intent(context, TakePhotoActivity.class);
        intent.putExtra(TakePhotoActivity.EXTRA_SAVE_DIR, saveDir);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void deliverSelected(List<String> paths) {
        PhotoSelectCallback callback = selectCallback;
        selectCallback = null;
        if (callback != null) {
            callback.onPhotosSelected(paths);
        }
    }

    public void deliverTaken(List<String> paths) {
        PhotoSelectCallback callback = takeCallback;
        takeCallback = null;
        if (callback != null) {
            callback.onPhotosSelected(paths);
        }
    }
}
