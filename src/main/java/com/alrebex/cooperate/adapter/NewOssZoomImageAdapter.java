package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class NewOssZoomImageAdapter extends PagerAdapter {

    private final ArrayList<CommonFilesBean> photos;
    private final ArrayList<View> photoViews = new ArrayList<>();

    public NewOssZoomImageAdapter(Context context, ArrayList<CommonFilesBean> photos) {
        this.photos = photos;
        for (CommonFilesBean file : photos) {
            View v = LayoutInflater.from(context).inflate(R.layout.common_adapter_zoomphoto, null);
            ImageView photo = (ImageView) v.findViewById(R.id.common_adapter_zoomphoto_icon);
            photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String localPath = file.getLocalSavePath();
            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                TiffHelper.INSTANCE.displayLocalPhotoWithTiff(localPath, photo);
            } else {
                String cachePath = OssHelper.INSTANCE.getOssLocalPathForIosOrPC(file);
                if (new File(cachePath).exists()) {
                    TiffHelper.INSTANCE.displayLocalPhotoWithTiff(cachePath, photo);
                } else {
                    file.setLocalSavePath(cachePath);
                    TiffHelper.INSTANCE.downloadAndDisplayDmsHttpPhotoWithTiff(file, photo);
                }
            }
            photoViews.add(v);
        }
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View child = photoViews.get(position);
        container.addView(child);
        return child;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
