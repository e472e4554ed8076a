/*
 * Invisible relay activity that opens the HD camera with options from the HDCameraParams in
 * "extra_bean". When photos come back, it compresses each file on a background thread. It then
 * passes the list to PhotoSelector on the main thread. The relay finishes straight after the
 * result arrives, or on its second onResume, or at once when external storage is not mounted.
 */
package com.alrebex.cooperate.ui.hdcamera.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alrebex.cooperate.camera.impl.PhotoSelector;
import com.alrebex.cooperate.http.manager.impl.OssFileHttp;
import com.alrebex.cooperate.http.util.ThreadUtil;
import com.alrebex.cooperate.ui.hdcamera.PhotoInstance;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.sdk.camera.EGCamera;
import com.alrebex.sdk.camera.model.PhotoInterface;

import java.io.File;
import java.util.ArrayList;

/**
 * 调用高清相机中转类
 */
public class HDCameraProxyActivity extends Activity {
    /**
     * Stays false until the first onResume, which follows onCreate; only later resumes finish the
     * relay.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Shrinks the window to 1x1 pixel at the top-left corner so the relay barely shows over
        // the calling screen.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.height = 1;
        lp.width = 1;
        window.setAttributes(lp);

        openCamera();
    }

    private void openCamera() {
        HDCameraParams params = (HDCameraParams) getIntent().getSerializableExtra("extra_bean");
        // The camera starts only when external storage is mounted; otherwise a toast is shown
        // and this relay finishes.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String len2wid;
            // A null or empty ratio falls back to "4:3", which splits into ["4", "3"] and gives
            // setLen2wid(4, 3).
            if (TextUtils.isEmpty(params.getLen2wid())) {
                len2wid = "4:3";
            } else {
                len2wid = params.getLen2wid();
            }
            String[] ratios = len2wid.split(":");
            EGCamera.with(this)
                    .setOptions(new EGCamera.Options()
                            .setEditAble(params.isEditAble())
                            .setShootMode(params.isShootMode())
                            .setShowTimestamp(params.isShowTimestamp())
                            .setShowWeather(params.isShowWeather())
                            .setUseFrontCamera(params.isUseFrontCamera())
                            .setFromPhotoAlbum(params.isFromPhotoAlbum())
                            .setMaxPhotoCount(params.getMaxPhotoCount())
                            .setLen2wid(Integer.parseInt(ratios[0]), Integer.parseInt(ratios[1]))
                            .setPhotoInstance(new PhotoInstance()))
                    .start(0);
        } else {
            ToastUtil.show(this, "请确认已经插入SD卡");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only a non-empty returned list starts the background work; any other result just
            // leads to the finish below.
            final ArrayList<PhotoInterface> photos = (ArrayList<PhotoInterface>) data.getSerializableExtra("RETURN_PHOTOS");
            if (photos != null && !photos.isEmpty()) {
                // Compression runs through ThreadUtil, off the main thread. The file length is
                // logged before and after each compressPicture call.
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (PhotoInterface photo : photos) {
                            File file = new File(photo.getPhotoPath());
                            Logger.d("lq", "onActivityResult before file.size=" + file.length());
                            OssFileHttp.INSTANCE.compressPicture(file.getAbsolutePath());
                            Logger.d("lq", "onActivityResult after file.size=" + file.length());
                        }
                        // Posted to the main looper after the loop, so PhotoSelector is told about
                        // the photos on the UI thread once every file has been compressed.
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                PhotoSelector.INSTANCE.notifyHDPhotoSelected(photos);
                            }
                        });
                    }
                });
            }
        }
        // Runs whether or not data arrived; the background task keeps its own final reference to
        // photos, so it carries on after the activity finishes.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag. A later resume means the camera screen has come
        // back, so the relay closes. Under Android's lifecycle, a pending onActivityResult is
        // delivered before that onResume.
        if (resumed) {
            finish();
        }
        resumed = true;
    }
}
