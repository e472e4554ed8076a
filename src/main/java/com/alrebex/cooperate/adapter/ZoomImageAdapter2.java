/*
 * Pages through problem images in a ViewPager, building one page view per image up front in the
 * constructor and handing those same views back as pages are shown. Each page loads its image from
 * a path the image manager has on record, or downloads it first and then loads it. Returning
 * POSITION_NONE makes any notifyDataSetChanged rebuild the displayed pages from these cached
 * views.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.CIProblemImageMgr;
import com.alrebex.cooperate.model.CIProblemImage;
import com.alrebex.cooperate.util.image.ImageDownloadHelper;
import com.alrebex.cooperate.util.image.ImageLoader;

import java.util.ArrayList;

public class ZoomImageAdapter2 extends PagerAdapter {
    private ArrayList<CIProblemImage> images = new ArrayList<>();
    private final ArrayList<View> pageViews = new ArrayList<>();
    private final Context context;
    private final CIProblemImageMgr imageManager;

    public ZoomImageAdapter2(Context context, ArrayList<CIProblemImage> images) {
        this.images = images;
        this.context = context;
        // Created before the loop because loadImage queries it for every page.
        imageManager = new CIProblemImageMgr(this.context);
        int size = this.images.size();
        LayoutInflater mInflater = LayoutInflater.from(context);
        for (int i = 0; i != size; i++) {
            View pageView = mInflater.inflate(R.layout.page_zoom_imageview, null);
            ImageView imageView = (ImageView) pageView.findViewById(R.id.image);

            TextView tv_tip = (TextView) pageView.findViewById(R.id.tv_tips);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loading starts here for all pages at once, not only for the pages being shown.
            loadImage(this.images.get(i).getBucket(), this.images.get(i).getObjectName(), imageView);

            // Pages without tips hide the label with GONE.
            if (TextUtils.isEmpty(this.images.get(i).getImgTips()))
                tv_tip.setVisibility(View.GONE);
            else {
                tv_tip.setVisibility(View.VISIBLE);
                tv_tip.setText(this.images.get(i).getImgTips());
            }
            pageViews.add(pageView);
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Returns the prebuilt view itself as the page key, which isViewFromObject compares by
        // identity.
        View pageView = pageViews.get(position);
        ((ViewPager) container).addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Removal happens only for positions inside the cached list, e.g. position 3 needs at
        // least 4 views.
        if (pageViews.size() >= (position + 1)) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }
    }


    private void loadImage(String bucket, final String objectName, final ImageView imageView) {
        // A record matching bucket and object name supplies the object path to load.
        CIProblemImage imageInfo = imageManager.queryByBucketImg(bucket, objectName);
        if (imageInfo != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadNoCache(context, imageInfo.getObjectPath(), imageView);
        } else {
            // 本地没有时先下载，下载完成后刷新页面
            ImageDownloadHelper.getInstance().download(context.getApplicationContext(), bucket, objectName, new ImageDownloadHelper.DownloadCallback() {

                @Override
                public void onSuccess(String path) {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadNoCache(context, path, imageView);
                    // Each successful download triggers a refresh of every page.
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure() {

                }
            });
        }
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
