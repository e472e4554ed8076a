/*
 * Feeds a ViewPager with one ImageView per data item, built on demand and removed on destroy. For
 * two or more items it reports Integer.MAX_VALUE pages and maps each position back to an item with
 * modulo, so swiping never reaches an end. Clicks report the real item index to the LoopView
 * listener, and getRealCount gives the true number of items.
 */
package com.alrebex.cooperate.widget.loopview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.superleeq.loopview.AbstractLoopViewImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pages of a LoopView: one ImageView per image URL, loaded by the image loader. With more
 * than one image the pages repeat endlessly; page n shows image n % size.
 */
public class LoopAdapter extends PagerAdapter {

    private final Context context;
    /**
     * The list passed to setData is kept by reference; null is replaced by an empty list.
     */
    private List<Object> data = new ArrayList<>();
    private AbstractLoopViewImageLoader imageLoader;
    private LoopView.LoopViewListener listener;

    public LoopAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Object> data) {
        this.data = data == null ? new ArrayList<Object>() : data;
        // Tells the pager the page count may have changed.
        notifyDataSetChanged();
    }

    public void setImageLoader(AbstractLoopViewImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    void setListener(LoopView.LoopViewListener listener) {
        this.listener = listener;
    }

    public int getRealCount() {
        return data.size();
    }

    @Override
    public int getCount() {
        // With zero or one item the real size is returned and nothing loops.
        return data.size() > 1 ? Integer.MAX_VALUE : data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 images, position 7 shows image 1.
        final int realPosition = position % data.size();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imageLoader != null) {
            // Each item is passed to the loader in its string form.
            imageLoader.displyImage(String.valueOf(data.get(realPosition)), imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports realPosition, the index into data, not the pager position.
                    listener.onItemClick(realPosition);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the ImageView itself.
        return view == object;
    }
}
