/*
 * Backs a grid of picked feedback images that ends with an add-picture cell until eight images are
 * held. getCount and isAddButton agree that the add cell sits at index images.size(). getView
 * loads each image and tags its cut view with that image, so onClick can remove exactly that entry
 * and redraw.
 */
package com.alrebex.cooperate.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.FeedbackImage;
import com.alrebex.cooperate.util.image.ImageLoader;

import java.util.List;

public class FeedbackImageAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    private List<FeedbackImage> images;

    public FeedbackImageAdapter(Context context, List<FeedbackImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list still shows the add cell alone, at position 0.
        if (images == null)
            return 1;
        // No add cell is appended at the cap: 8 images give 8 cells, while 3 images give 4.
        if (images.size() == MAX_IMAGES)
            return MAX_IMAGES;
        return images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (images != null && images.size() == MAX_IMAGES)
            return images.get(position);
        // The add cell's position and out-of-range positions both yield null.
        if (images != null && position >= 0 && position < images.size())
            return images.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, which is what the
        // lint suppression covers.
        convertView = View.inflate(context, R.layout.item_feedback_image, null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_grid_image);
        View cutView = convertView.findViewById(R.id.cut);

        if (isAddButton(position)) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.common_add_picture);
            cutView.setVisibility(View.GONE);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imagePath = images.get(position).getImagePath();
            // The cast requires the adapter's context to be an Activity.
            ImageLoader.loadWithLog((Activity) context,imagePath,imageView);
            cutView.setVisibility(View.VISIBLE);
            cutView.setTag(images.get(position));
            cutView.setOnClickListener(this);
        }
        return convertView;
    }

    private boolean isAddButton(int position) {
        // The add cell is the slot just past the last image, for example position 3 when three
        // images are held.
        return position == (images == null ? 0 : images.size());

    }

    /**
     * This only swaps the reference, so the caller must call notifyDataSetChanged for the grid to
     * change.
     */
    public void setImages(List<FeedbackImage> images) {
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        FeedbackImage image = (FeedbackImage) v.getTag();
        // remove(Object) drops the first element equal to the tagged image from the same list
        // object the caller passed in, so the caller's list shrinks too.
        images.remove(image);
        notifyDataSetChanged();
    }
    private final int MAX_IMAGES=8;
}
