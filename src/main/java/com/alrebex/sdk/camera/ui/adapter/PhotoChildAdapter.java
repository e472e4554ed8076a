/*
 * Grid adapter for one group of OssPhoto cells. Each bind sets the check overlay, the upload
 * marker, the image and the click handlers from the photo's flags and status. If the local file
 * exists, Picasso loads it. Otherwise a placeholder is shown and, under some conditions,
 * PhotoLoader starts a download whose DownloadCallback updates the cell when it ends. The image
 * view's tag holds the photo that is bound to it, and the callback compares against that tag to
 * tell whether the cell still shows the same photo. Clicks, long presses and check taps are passed
 * to the PhotoActionListener.
 */
package com.alrebex.sdk.camera.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alrebex.sdk.camera.R;
import com.alrebex.sdk.camera.database.dao.PhotoRecordManager;
import com.alrebex.sdk.camera.download.PhotoDownloadTask;
import com.alrebex.sdk.camera.download.PhotoLoader;
import com.alrebex.sdk.camera.listener.PhotoActionListener;
import com.alrebex.sdk.camera.model.OssPhoto;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class PhotoChildAdapter extends BaseListAdapter<OssPhoto> {
    private final String TAG = "PictureListChildAdapter";
    private PhotoActionListener listener;
    private boolean checkable; //是否显示选择框
    /**
     * A single instance per adapter, passed to every download task this adapter starts.
     */
    private PhotoRecordManager recordManager;
    private int itemSize;

    /**
     * Public and set from outside before binding; downloads start only while it is 0 or less.
     */
    public int selectedPosition = -1;

    public PhotoChildAdapter(Context context, List<OssPhoto> items, boolean checkable,
                             PhotoActionListener listener) {
        super(context, items, R.layout.hdcamera_item_picture_list_child);
        this.checkable = checkable;
        this.listener = listener;
        recordManager = new PhotoRecordManager();
        itemSize = com.zhy.autolayout.utils.ScreenUtils.getScreenSize(context, false)[0] / 4;
    }

    /**
     * Does not refresh the grid; the new value takes effect on the next bind.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {

        com.zhy.autolayout.utils.AutoUtils.auto(holder.getConvertView());
        final OssPhoto photo = getItem(position);
        String id = photo.getId();

        //是否可以选择图片
        if (checkable) {
            // Visibility is written only when it differs from the wanted value.
            if (holder.getView(R.id.fl_check).getVisibility() != View.VISIBLE) {
                holder.getView(R.id.fl_check).setVisibility(View.VISIBLE);
            }
            // Replaced on every bind, so a recycled cell reports the photo it shows now.
            holder.getView(R.id.fl_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.check(photo);
                    }
                }
            });
            // Both branches are needed because a recycled cell keeps the selected state of its
            // previous photo.
            if (photo.isSelected()) {
                holder.getView(R.id.iv_check).setSelected(true);
            } else {
                holder.getView(R.id.iv_check).setSelected(false);
            }
        } else {
            if (holder.getView(R.id.fl_check).getVisibility() != View.GONE) {
                holder.getView(R.id.fl_check).setVisibility(View.GONE);
            }
        }

        //设置图标是否可以上传
        if (!photo.isDefault() && photo.getDataStatus() == 0) {
            // Shown only for a non-default photo whose data status is 0. Any other status, or a
            // default photo, hides it.
            if (holder.getView(R.id.iv_upload).getVisibility() != View.VISIBLE) {
                holder.getView(R.id.iv_upload).setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.getView(R.id.iv_upload).getVisibility() != View.GONE) {
                holder.getView(R.id.iv_upload).setVisibility(View.GONE);
            }
        }

        final ImageView imageView = (ImageView) holder.getView(R.id.iv);
        // The cell's photo, so that a download finishing after the cell is reused leaves it alone.
        imageView.setTag(photo);
        // The local path must be non-null, because new File throws on a null path.
        final File file = new File(photo.getLocalPath());
        if (file.exists()) {
            Picasso.with(context).
                    load("file://" + photo.getLocalPath())
                    .fit()
                    .placeholder(R.drawable.common_picture_loading)
                    .error(R.drawable.common_picture_loading)
                    .into(imageView);

        } else {
            // Loading the placeholder into this view also replaces any Picasso request still
            // pending for it from an earlier photo.
            Picasso.with(context).load(R.drawable.common_picture_loading).fit()
                    .placeholder(R.drawable.common_picture_loading)
                    .error(R.drawable.common_picture_loading)
                    .into(imageView);

            // A download starts only when selectedPosition is 0 or less and the status is not 0, 1
            // or 5. For example, status 2 with selectedPosition -1 starts one, while status 5
            // never does.
            if (selectedPosition <= 0 && !(photo.getDataStatus() == 0 || photo.getDataStatus() == 1 || photo.getDataStatus() == 5)) {
                // Views in the grid are reused, so the callback keeps the holder only weakly and
                // does nothing once it is cleared or the cell shows another photo.
                DownloadCallback callback = new DownloadCallback(holder, photo, recordManager, false);
                PhotoLoader.getInstance(context).download(photo, callback);
            }
        }

        if (!photo.isDefault() && photo.getDataStatus() == 5) {
            if (holder.getView(R.id.iv_upload).getTag() == id && holder.getView(R.id.pb_loading).getVisibility() != View.VISIBLE) {
                holder.getView(R.id.pb_loading).setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.getView(R.id.iv_upload).getTag() == id && holder.getView(R.id.pb_loading).getVisibility() != View.GONE) {
                holder.getView(R.id.pb_loading).setVisibility(View.GONE);
            }
        }

        // Both listeners are set on every bind and capture this bind's photo.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(photo);
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (listener != null) {
                    listener.onLongClick();
                }
                // Returning true consumes the long press, so onClick does not follow it.
                return true;
            }
        });
    }


    /**
     * Updates the cell when a download ends, while it still shows the downloaded photo. The weak
     * reference keeps a pending download from holding a scrapped view.
     */
    private static class DownloadCallback extends PhotoDownloadTask {
        /**
         * Weak, so a pending download does not keep a scrapped holder alive.
         */
        private WeakReference<BaseViewHolder> holderRef;

        public DownloadCallback(BaseViewHolder holder, OssPhoto p, PhotoRecordManager rm, boolean update) {
            super(p, rm, update);
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void onStart() {
            // Shows the spinner whenever the holder is still reachable. Unlike the two end
            // callbacks, it does not check which photo the cell shows.
            if (holderRef.get() != null) {
                holderRef.get().getView(R.id.pb_loading).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(String url, String message) {
            // Base handling runs first. View changes follow only while the holder is still
            // reachable and shows this photo.
            super.onFailure(url, message);
            // The tag is compared by identity with the task's photo, so a cell that was rebound to
            // another photo is left alone.
            if (holderRef.get() != null && holderRef.get().getView(R.id.iv).getTag() == photo) {
                BaseViewHolder holder = holderRef.get();
                // The marker and spinner are hidden only when the spinner is visible.
                if (holder.getView(R.id.pb_loading).getVisibility() == View.VISIBLE) {
                    holder.getView(R.id.iv_upload).setVisibility(View.GONE);
                    holder.getView(R.id.pb_loading).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onSuccess(String url, String localPath) {
            // The base class handles the result first, then the downloaded file is shown in the
            // cell if it still shows this photo.
            super.onSuccess(url, localPath);
            if (holderRef.get() != null && holderRef.get().getView(R.id.iv).getTag() == photo) {
                BaseViewHolder holder = holderRef.get();
                // The context is taken from the view because this static class holds no adapter
                // context.
                Picasso.with(holder.getConvertView().getContext())
                        .load("file://" + localPath)
                        .fit()
                        .placeholder(R.drawable.common_picture_loading)
                        .error(R.drawable.common_picture_loading)
                        .into((ImageView) holder.getView(R.id.iv));
                if (holder.getView(R.id.pb_loading).getVisibility() == View.VISIBLE) {
                    holder.getView(R.id.iv_upload).setVisibility(View.GONE);
                    holder.getView(R.id.pb_loading).setVisibility(View.GONE);
                }
            }
        }
    };
}
