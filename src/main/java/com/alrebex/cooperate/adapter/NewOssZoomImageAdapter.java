/*
 * Inflates one zoom page per file up front and hands the views to the pager as fixed pages. Each
 * page tries the saved local file first, then the cache path from OssHelper. Only when neither
 * exists does it download into the cache path; every case displays through TiffHelper.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.TiffHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Pager over OSS photos: the local file when present, else the iOS/PC cache path, else a
 * download to that path (as CommonOssPhotoAdapter does).
 */
public class NewOssZoomImageAdapter extends ViewPagerAdapter {

    public NewOssZoomImageAdapter(Context context, ArrayList<CommonFilesBean> photos) {
        super(new ArrayList<View>());
        // Every page is built and starts loading in the constructor, so the cost grows with the
        // list size; a null list throws here.
        for (CommonFilesBean file : photos) {
            View v = LayoutInflater.from(context).inflate(R.layout.common_adapter_zoomphoto, null);
            ImageView photo = (ImageView) v.findViewById(R.id.common_adapter_zoomphoto_icon);
            photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String localPath = file.getLocalSavePath();
            // A null or empty path, or a file that no longer exists, falls through to the cache
            // path.
            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                TiffHelper.INSTANCE.displayLocalPhotoWithTiff(localPath, photo);
            } else {
                String cachePath = OssHelper.INSTANCE.getOssLocalPathForIosOrPC(file);
                if (new File(cachePath).exists()) {
                    TiffHelper.INSTANCE.displayLocalPhotoWithTiff(cachePath, photo);
                } else {
                    // The cache path is stored on the bean before the download call, which
                    // receives that bean.
                    file.setLocalSavePath(cachePath);
                    TiffHelper.INSTANCE.downloadAndDisplayDmsHttpPhotoWithTiff(file, photo);
                }
            }
            views.add(v);
        }
    }
}
