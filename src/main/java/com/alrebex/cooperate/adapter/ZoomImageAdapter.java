/*
 * Pages through problem images in a ViewPager, each page showing one image scaled to fit and an
 * optional tip line. The constructor inflates every page view and starts its image load, and
 * instantiateItem and destroyItem only add and remove those ready views.
 */
package com.alrebex.cooperate.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.util.image.ImageLoader;

import java.util.ArrayList;

public class ZoomImageAdapter extends PagerAdapter {

    private ArrayList<ProblemImage> images = new ArrayList<>();

    private final ArrayList<View> views;

    /**
     * The context is cast to Activity for the image loader, so it must be one. Pages are built
     * only here, while getCount reads the images list, so that list must keep its size.
     */
    public ZoomImageAdapter(Context context, ArrayList<ProblemImage> resId) {
        views = new ArrayList<>();
        this.images = resId;

        int size = images.size();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i != size; ++i) {
            View view = inflater.inflate(R.layout.page_zoom_imageview, null);
            ImageView imageView = (ImageView)view.findViewById(R.id.image);
            TextView tvTips = (TextView)view.findViewById(R.id.tv_tips);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.loadWithLog((Activity)context, images.get(i).getObjectPath(), imageView);
            if (TextUtils.isEmpty(images.get(i).getImgTips())) {
                tvTips.setVisibility(View.GONE);
            } else {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(images.get(i).getImgTips());
            }
            views.add(view);
        }
    }

    @Override public int getCount() {
        return images.size();
    }

    @Override public Object instantiateItem(View container, int position) {
        View view = views.get(position);
        ((ViewPager)container).addView(view);
        return view;
    }

    @Override public void destroyItem(View container, int position, Object object) {
        // Removes the page only if its index exists in views.
        if (views.size() >= position + 1) {
            ((ViewPager)container).removeView(views.get(position));
        }
    }

    @Override public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged and
        // instantiate them all again.
        return POSITION_NONE;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison matches it.
        return view == object;
    }
}
