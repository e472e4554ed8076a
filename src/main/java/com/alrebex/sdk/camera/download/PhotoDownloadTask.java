package com.alrebex.sdk.camera.download;

import com.alrebex.sdk.camera.database.dao.PhotoRecordManager;
import com.alrebex.sdk.camera.model.OssPhoto;
import com.alrebex.sdk.camera.utils.LogUtil;

/**
 * One download of an OSS photo. Calls arrive on the main thread; a success stores the local path
 * on the photo and, when update is true, in the photo records.
 */
public class PhotoDownloadTask {
    protected final OssPhoto photo;
    protected final PhotoRecordManager recordManager;
    protected final boolean update;

    public PhotoDownloadTask(OssPhoto photo, PhotoRecordManager recordManager, boolean update) {
        this.photo = photo;
        this.recordManager = recordManager;
        this.update = update;
    }

    public void onStart() {
    }

    public void onSuccess(String url, String localPath) {
        photo.setLocalPath(localPath);
        if (update && recordManager != null) {
            recordManager.save(photo);
        }
    }

    public void onFailure(String url, String message) {
        LogUtil.log("PhotoDownloadTask", "download failed " + url + ": " + message);
    }
}
