/*
 * Spinner adapter that shows each Gallery's name in a single-text item layout.
 */
package com.alrebex.sdk.camera.ui.adapter;

import android.content.Context;

import com.alrebex.sdk.camera.R;
import com.alrebex.sdk.camera.model.Gallery;

import java.util.List;

public class GallerySpinnerAdapter extends BaseListAdapter<Gallery> {
    public GallerySpinnerAdapter(Context context, List<Gallery> galleries) {
        super(context, galleries, R.layout.hdcamera_item_custom_spinner);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {
        // The autoed check keeps a recycled view from being passed to auto a second time.
        if (!com.zhy.autolayout.utils.AutoUtils.autoed(holder.getConvertView())) {
            com.zhy.autolayout.utils.AutoUtils.auto(holder.getConvertView());
        }
        holder.setText(R.id.text1, items.get(position).getGalleryName());
    }
}
