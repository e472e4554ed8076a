/*
 * Enum singleton that launches photo capture or album screens and hands their results back to one
 * stored PhotoCallback. The PhotoCallback-based take methods check the context and listener, store
 * the listener, then start an activity. The notify methods later pass paths or HD photo objects to
 * that listener and clear it through recyle, so one take call pairs with one delivery. The
 * PhotoSelectCallback variants go to GalleryLoader instead and skip the stored listener. Helpers
 * turn PhotoInterface lists into path lists or CommonFilesBean lists, build doodle file paths, and
 * clear the doodle and OSS cache directories while broadcasting media scans.
 */
package com.alrebex.cooperate.camera.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alrebex.cooperate.camera.PhotoCallback;
import com.alrebex.cooperate.camera.PhotoCaptureApi;
import com.alrebex.cooperate.camera.impl.activity.AlbumActivity;
import com.alrebex.cooperate.camera.impl.activity.Camera2Activity;
import com.alrebex.cooperate.camera.impl.activity.CameraActivity;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.common.IntentKeys;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.hdcamera.proxy.HDCameraParams;
import com.alrebex.cooperate.ui.hdcamera.proxy.HDCameraProxyActivity;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.sdk.camera.gallery.GalleryLoader;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;
import com.alrebex.sdk.camera.model.PhotoInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * Class singleton photo selector, used as PhotoSelector.INSTANCE.yourMethodName();
 * </p>
 * 每次 调取 takePhoto的时候，先 setOnPhotoSelectedListener(listener)：<br />
 * 然后根据类型分别处理：<br />
 * 1.照相1张、相册1张 回调 notifyPhotoSelected(String path);<br />
 * 2.照相多张、相册多张 回调 notifyPhotoSelected(List<String> paths);<br />
 */
public enum PhotoSelector implements PhotoCaptureApi {

    /**
     * The only constant. Because this is an enum, the stored listener and maxCount are shared by
     * every caller in the process, so a later take call replaces a listener that is still waiting
     * for its result.
     */
    INSTANCE;


    /**
     * 照相回调，每当拍完照片的时候，进行回调
     */
    private PhotoCallback onPhotoSelectedListener;

    /**
     *  每次 最多选多少张
     */
    private int maxCount = 8;

    @Override
    public void setMaxCount(int maxCount) {
        // No range check is made, so zero or negative values are stored as given. No method here
        // reads the field besides getMaxCount; the two-argument camera call uses its own maxCount
        // argument instead.
        this.maxCount = maxCount;
    }

    @Override
    public int getMaxCount() {
        return maxCount;
    }

    @Override
    @Deprecated
    public void takePhotoFromCamera(Context context, PhotoCallback listener) {
        // A null context or listener makes the call do nothing: no listener is stored and no
        // activity starts.
        if (isValid(context, listener)) {
            setOnPhotoSelectedListener(listener);
            Intent intent = new Intent(context, CameraActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    @Deprecated
    public void takePhotoFromCamera(Context context, int maxCount, PhotoCallback listener) {
        if (isValid(context, listener)) {
            setOnPhotoSelectedListener(listener);
            Intent intent = new Intent(context, Camera2Activity.class);
            // The count goes out under the extra key "size", so the receiver has to read it under
            // the same key; the maxCount field is left unchanged.
            intent.putExtra("size", maxCount);
            context.startActivity(intent);
        }
    }

    public void takePhotoFromCamera(Context context, int maxCount,PhotoSelectCallback photoSelectCallback) {
        // Bypasses the stored listener: the callback goes straight to GalleryLoader with the temp
        // directory as target, so the notify methods never reach it. No null check is made on the
        // context or the callback.
        GalleryLoader.getInstance().takePhoto(context, maxCount, AppConfig.StoragePaths.tempDir,photoSelectCallback);
    }

    public void takePhotoFromSelf(Activity context, int maxCount,PhotoSelectCallback photoSelectCallback) {
        // Makes the same GalleryLoader call as the Context overload of takePhotoFromCamera, only
        // typed to take an Activity.
        GalleryLoader.getInstance().takePhoto(context, maxCount, AppConfig.StoragePaths.tempDir,photoSelectCallback);
    }

    public void takePhotoFromCamera(Context context, HDCameraParams hdCameraParams, final PhotoCallback listener) {
        if (isValid(context, listener)) {
            setOnPhotoSelectedListener(listener);
            Intent intent = new Intent(context, HDCameraProxyActivity.class);
            // A null params argument is replaced with a default HDCameraParams, so the extra is
            // always present under IntentKeys.extraBean.
            if (hdCameraParams == null) {
                hdCameraParams = new HDCameraParams();
            }
            intent.putExtra(IntentKeys.extraBean, hdCameraParams);
            context.startActivity(intent);
        }
    }

    public List<CommonFilesBean> getHDLocalPhotos(ArrayList<PhotoInterface> photoList) {
        List<CommonFilesBean> commonFilesBeen = new ArrayList<>();
        // Builds one bean per element, in list order, so duplicate paths give duplicate beans. A
        // null photoList throws NullPointerException in the loop.
        for (PhotoInterface photoInterface : photoList) {
            CommonFilesBean commonFilesBean = new CommonFilesBean();
            commonFilesBean.fillOssValue(photoInterface.getPhotoPath());
            commonFilesBeen.add(commonFilesBean);
        }
        return commonFilesBeen;
    }

    public List<CommonFilesBean> getHDLocalPhotos(ArrayList<PhotoInterface> photoList, String source) {
        List<CommonFilesBean> commonFilesBeen = new ArrayList<>();
        for (PhotoInterface photoInterface : photoList) {
            CommonFilesBean commonFilesBean = new CommonFilesBean();
            // Every bean gets the same source value, set before fillOssValue fills in the path.
            commonFilesBean.setBussiness(source);
            commonFilesBean.fillOssValue(photoInterface.getPhotoPath());
            commonFilesBeen.add(commonFilesBean);
        }
        return commonFilesBeen;
    }

    public List<String> getHDLocalPhotoPaths(ArrayList<PhotoInterface> photoList) {
        List<String> photoPaths = new ArrayList<>();
        for (PhotoInterface photoInterface : photoList) {
            photoPaths.add(photoInterface.getPhotoPath());
        }

        return photoPaths;
    }

    /**
     * 获取 前maxCount 张 PhotoPaths
     *
     * @param photoList
     * @param maxCount
     */
    public List<String> getHDLocalPhotoPaths(ArrayList<PhotoInterface> photoList, int maxCount) {
        List<String> photoPaths = new ArrayList<>();
        int count = 0;
        for (PhotoInterface photoInterface : photoList) {
            // The check comes before the add, so at most maxCount paths are taken. A list of 10
            // with maxCount 8 yields the first 8, and a maxCount of 0 or less yields an empty
            // list.
            if (count >= maxCount) {
                break;
            }
            photoPaths.add(photoInterface.getPhotoPath());
            count++;
        }

        return photoPaths;
    }


    public List<CommonFilesBean> getHDLocalPhotoBeans(ArrayList<PhotoInterface> photoList) {
        List<CommonFilesBean> commonFilesBeen = new ArrayList<>();
        Set<String> photoPaths = new HashSet<>();

        for (PhotoInterface photoInterface : photoList) {
            // 防止 重复地址
            if (!photoPaths.contains(photoInterface.getPhotoPath())) {
                CommonFilesBean commonFilesBean = new CommonFilesBean();
                commonFilesBean.fillOssValue(photoInterface.getPhotoPath());
                commonFilesBeen.add(commonFilesBean);
                photoPaths.add(photoInterface.getPhotoPath());
            }
        }


        return commonFilesBeen;
    }

    /**
     * 根据  图片地址， 获得  CommonFilesBeans
     *
     * @param photoList 图片地址的集合
     * @param maxCount  最多获取，集合前 maxCount 个
     */
    public List<CommonFilesBean> getHDLocalCommonFilesBean(ArrayList<PhotoInterface> photoList, int maxCount) {
        List<CommonFilesBean> commonFilesBeen = new ArrayList<>();
        int count = 0;
        for (PhotoInterface photoInterface : photoList) {
            if (count >= maxCount) {
                break;
            }

            // These beans come from OssHelper rather than being built here, and duplicates are not
            // filtered. The count cap works as in getHDLocalPhotoPaths.
            commonFilesBeen.add(OssHelper.INSTANCE.getLocalOssPhoto(photoInterface.getPhotoPath()));
            count++;
        }
        return commonFilesBeen;
    }

    @Override
    public void takePhotoFromAlbum(Context context, PhotoCallback listener) {
        if (isValid(context, listener)) {
            setOnPhotoSelectedListener(listener);
            Intent intent = new Intent(context, AlbumActivity.class);
            context.startActivity(intent);
        }
    }

    public void setOnPhotoSelectedListener(PhotoCallback onPhotoSelectedListener) {
        this.onPhotoSelectedListener = onPhotoSelectedListener;
    }

    public void notifyPhotoSelected(String path) {
        // With no stored listener the result is dropped, yet recyle still runs.
        if (onPhotoSelectedListener != null) {
            onPhotoSelectedListener.onPhotoSelected(path);
        }
        // Clearing after delivery means only the first notify after a take call reaches the
        // listener; later ones find null.
        recyle();
    }

    public void notifyPhotoSelected(List<String> paths) {
        if (onPhotoSelectedListener != null) {
            onPhotoSelectedListener.onPhotoPathsSelected(paths);
        }
        recyle();
    }

    public void notifyHDPhotoSelected(ArrayList<PhotoInterface> photoInterfaces) {
        if (onPhotoSelectedListener != null) {
            onPhotoSelectedListener.onHDPhotosSelected(photoInterfaces);
        }
        recyle();
    }

    /**
     * Can also be called directly to drop a pending listener without notifying it.
     */
    public void recyle() {
        onPhotoSelectedListener = null;
    }

    public File getTuyaPhotoSaveFile() {
        File tempFile = new File(AppConfig.StoragePaths.tuyaDir);
        // A plain file sitting at the directory path is deleted first, so that mkdirs can create
        // the directory there.
        if (tempFile.isFile())
            tempFile.delete();
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        // Only the path is built; the file itself is not created. The millisecond timestamp keeps
        // names distinct between calls made in different milliseconds.
        return new File(tempFile, "tuya_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 通知系统相册 更新
     *
     * @param file
     * @param context
     */
    public void notifySystemAlbum(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.parse("file://" + (file)));
        context.sendBroadcast(intent);
    }

    /**
     * 删除涂鸦和OSS图片的缓存目录，并通知系统相册更新
     *
     * @param context
     */
    public void notifySystemAlbumCacheDelete(Context context) {
        File tuyaImageCacheDir = new File(AppConfig.StoragePaths.tuyaDir);
        File ossImageCacheDir = new File(AppConfig.StoragePaths.ossDir);
        // Both directories go through the same routine, and a missing first directory does not
        // stop the second.
        deleteDir(tuyaImageCacheDir, context);
        deleteDir(ossImageCacheDir, context);
    }

    public void deleteDir(File tempFile, Context context) {
        if (tempFile != null) {
            if (tempFile.exists() && tempFile.isDirectory()) {
                // An empty directory is removed directly. Otherwise each direct child is deleted
                // and a scan broadcast is sent for its path, then the directory itself is deleted;
                // removal goes only one level deep.
                if (tempFile.list().length == 0) {
                    tempFile.delete();
                } else {
                    for (String name : tempFile.list()) {
                        File childFile = new File(tempFile, name);
                        if (childFile.exists()) {
                            Logger.log("dev", "notifySystemAlbumCacheDelete delete file==" + childFile);
                            childFile.delete();
                            notifySystemAlbum(childFile, context);
                        }
                    }
                    tempFile.delete();
                }
            }
        }
    }

    private boolean isValid(Context context, PhotoCallback listener) {
        // Shared guard for the launch methods that store a PhotoCallback.
        return context != null && listener != null;
    }

}
