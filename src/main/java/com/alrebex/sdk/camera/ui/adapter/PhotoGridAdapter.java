/*
 * Binds one OssPhoto per grid cell. It shows the check frame when checkVisible, the check state
 * from the photo's own selected flag, an upload icon or a progress bar chosen by getDataStatus,
 * and a thumbnail from the local file or a placeholder. The setters do not refresh the grid, so
 * their effect shows at the next bind.
 */
package com.alrebex.sdk.camera.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alrebex.sdk.camera.R;
import com.alrebex.sdk.camera.model.OssPhoto;
import com.alrebex.sdk.camera.utils.BitmapUtils;

import java.io.File;
import java.util.List;

/**
 * Grid of the photos of one date group. In multi-select mode a tap toggles the photo's selection,
 * otherwise it goes to the click listener.
 */
public class PhotoGridAdapter extends BaseListAdapter<OssPhoto> {

    public interface PhotoGridListener {
        void onSelectChanged(OssPhoto photo);
    }

    private final PhotoGridListener listener;
    private PhotoGroupAdapter.OnPhotoClickListener clickListener;
    private boolean checkVisible;
    private boolean multiSelect;
    private final int itemSize;

    public PhotoGridAdapter(Context context, List<OssPhoto> items, PhotoGridListener listener) {
        super(context, items, R.layout.hdcamera_item_picture_list_child);
        this.listener = listener;
        // A quarter of the screen width in pixels; 1080 gives 270.
        itemSize = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    public void setCheckVisible(boolean checkVisible) {
        this.checkVisible = checkVisible;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setOnPhotoClickListener(PhotoGroupAdapter.OnPhotoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, final int position) {
        final OssPhoto photo = getItem(position);
        holder.getView(R.id.fl_check).setVisibility(checkVisible ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_check).setSelected(photo.isSelected());
        // Only non-default photos show these: status 0 shows the upload icon and status 5 the
        // progress bar, and any other status shows neither.
        holder.getView(R.id.iv_upload).setVisibility(!photo.isDefault() && photo.getDataStatus() == 0 ? View.VISIBLE : View.GONE);
        holder.getView(R.id.pb_loading).setVisibility(!photo.isDefault() && photo.getDataStatus() == 5 ? View.VISIBLE : View.GONE);
        ImageView imageView = (ImageView) holder.getView(R.id.iv);
        // A null path or a file that no longer exists shows the placeholder instead.
        if (photo.getLocalPath() != null && new File(photo.getLocalPath()).exists()) {
            imageView.setImageBitmap(BitmapUtils.decodeThumbnail(context, photo.getLocalPath(), itemSize));
        } else {
            imageView.setImageResource(R.drawable.common_picture_loading);
        }
        // A new listener is set on each bind, capturing the position and photo of that bind.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiSelect) {
                    // The selection is stored on the OssPhoto itself, so it survives rebinding and
                    // is seen by whoever holds the list.
                    photo.setSelected(!photo.isSelected());
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelectChanged(photo);
                    }
                } else if (clickListener != null) {
                    // The same position is passed as both of the first two arguments.
                    clickListener.onPhotoClick(position, position, photo);
                }
            }
        });
    }
}
