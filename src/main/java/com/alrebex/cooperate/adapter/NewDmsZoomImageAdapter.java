/*
 * Builds one zoomable page per photo bean as soon as it is constructed, and shows a local file
 * when one exists or downloads the image otherwise. The pager then only attaches and detaches
 * these prepared views. The count and the pages are fixed by the list given at construction.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.util.TiffHelper;

import java.io.File;
import java.util.ArrayList;

public class NewDmsZoomImageAdapter extends PagerAdapter {

    /**
     * The initial list is replaced by the constructor argument, so the adapter shares the caller's
     * list rather than copying it.
     */
    private ArrayList<CommonFilesBean> photos = new ArrayList<CommonFilesBean>();
    private final ArrayList<View> photoViews = new ArrayList<>();

    public NewDmsZoomImageAdapter(Context context, ArrayList<CommonFilesBean> photos) {
        this.photos = photos;
        // Every page is inflated and starts loading at once, before the pager asks for it, so
        // large lists pay the cost up front.
        for (int i = 0; i < photos.size(); i++) {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.common_adapter_zoomphoto, null);
            ImageView photo = (ImageView) v
                    .findViewById(R.id.common_adapter_zoomphoto_icon);
            photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            CommonFilesBean filesBean = this.photos.get(i);
            String localPath = filesBean
                    .getLocalSavePath();
            // 本地文件存在时直接显示，否则下载后显示
            if (!TextUtils.isEmpty(localPath)
                    && new File(localPath).exists()) {
                TiffHelper.INSTANCE.displayLocalPhotoWithTiff(localPath, photo);
            } else {
                TiffHelper.INSTANCE.downloadAndDisplayDmsHttpPhotoWithTiff(filesBean, photo);
            }
            photoViews.add(v);
        }
        
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View child = photoViews.get(position);
        ((ViewPager) container).addView(child);
        return child;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Removes only a view that was built for that position; a position beyond the prepared
        // pages is ignored.
        if (photoViews.size() >= position + 1)
            ((ViewPager) container).removeView(photoViews.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager discard and recreate every page whenever the adapter is notified of a
        // change.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so matching is a plain identity
        // check.
        return view == object;
    }
}
