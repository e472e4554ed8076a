/*
 * Starts an asynchronous OSS download into the local oss directory through OssUtil. On success it
 * saves a CIProblemImage row through CIProblemImageMgr before passing the file path on. Both
 * results reach the DownloadCallback on the main thread. The single instance holds no state
 * between downloads.
 */
package com.alrebex.cooperate.util.image;

import android.content.Context;

import com.alrebex.cooperate.common.StoragePaths;
import com.alrebex.cooperate.mgr.CIProblemImageMgr;
import com.alrebex.cooperate.model.CIProblemImage;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.OssUtil;

/**
 * Downloads a photo from OSS into the local oss folder, records it (bucket, object name, path) in
 * the CIProblemImage table so later lookups find it, and reports back on the main thread.
 */
public class ImageDownloadHelper {
    private static final ImageDownloadHelper instance = new ImageDownloadHelper();

    public interface DownloadCallback {
        void onSuccess(String path);

        void onFailure();
    }

    public static ImageDownloadHelper getInstance() {
        return instance;
    }

    public void download(final Context context, final String bucket, final String objectName,
                         final DownloadCallback callback) {
        // The object name is appended to the oss directory as it stands, so any folders in it
        // become folders under that directory.
        final String path = StoragePaths.ossDir + objectName;
        OssUtil.asyncDownload(context, bucket, objectName, path, new OssUtil.DownloadCallback() {
            @Override
            public void onSuccess2(final String filePath) {
                CIProblemImage image = new CIProblemImage();
                image.setBucket(bucket);
                image.setObjectName(objectName);
                // The path recorded is the one OssUtil reports, not the one computed above.
                image.setObjectPath(filePath);
                // The row is saved before the switch to the main thread, so it exists before
                // onSuccess runs.
                new CIProblemImageMgr(context).addOrUpdate(image);
                AppContextHolder.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(filePath);
                    }
                });
            }

            @Override
            public void onFailure2() {
                // A failure saves no row, so a later lookup of the object finds no local copy.
                AppContextHolder.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }
        });
    }
}
