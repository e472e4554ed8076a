/*
 * Supplies one grid cell per AlbumDetail. Each cell is a square thumbnail decoded at a quarter of
 * the screen width, with a checkbox that is visible only while the shared AlbumSelectionManager is
 * in select mode. A long press on a thumbnail turns select mode on and tells the listener, and a
 * tap passes the picture's path to the listener. A tap on the selection area toggles that item's
 * flag, within the manager's maximum count. It then recomputes the group's select-all flag,
 * notifies the manager and finally the listener. Selection is stored on the AlbumDetail and
 * AlbumGroup objects, so it outlives view recycling.
 */
package com.alrebex.sdk.camera.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alrebex.sdk.camera.R;
import com.alrebex.sdk.camera.base.SafeClickListener;
import com.alrebex.sdk.camera.model.AlbumDetail;
import com.alrebex.sdk.camera.model.AlbumGroup;
import com.alrebex.sdk.camera.utils.BitmapUtils;
import com.alrebex.sdk.camera.utils.ScreenUtils;

import java.util.List;

/**
 * 功能描述: 相册详情Adapter
 */

public class AlbumDetailAdapter extends BaseAdapter {
    private Context context;
    private List<AlbumDetail> details;
    private AlbumGroup albumGroup;
    private AlbumSelectionManager selectionManager;
    private AlbumSelectionManager.AlbumSelectionListener selectionListener;
    /**
     * Side length in pixels of every thumbnail cell. It is the screen width divided by 4 with
     * integer division, so a 1080 px wide screen gives 270.
     */
    private int itemSize;

    public AlbumDetailAdapter(Context context, AlbumGroup albumGroup, List<AlbumDetail> details,
                              AlbumSelectionManager selectionManager,
                              AlbumSelectionManager.AlbumSelectionListener selectionListener) {
        this.context = context;
        this.albumGroup = albumGroup;
        this.details = details;
        this.selectionManager = selectionManager;
        this.selectionListener = selectionListener;
        // Computed once here, so a later change in screen width does not resize cells.
        itemSize = ScreenUtils.getScreenWidth(context) / 4;
    }

    /**
     * Keeps the given references rather than copying them. The click handlers read these fields
     * when a click happens, so clicks after this call act on the new list and group.
     */
    public void updateData(AlbumGroup albumGroup, List<AlbumDetail> details) {
        this.albumGroup = albumGroup;
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // details must be non-null here; a null list makes size() throw.
        return details.size();
    }

    public AlbumDetail getDetail(int pos) {
        return details.get(pos);
    }

    @Override
    public Object getItem(int position) {
        return getDetail(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        // Only a newly inflated view gets its size, its listeners and its holder; a recycled view
        // gets them back through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hdcamera_album_item_pictures, parent, false);
            holder = new AlbumViewHolder(convertView);
            // The cast assumes the image sits in a RelativeLayout. If the image has no layout
            // params yet, fresh ones of itemSize by itemSize are created.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            } else {
                params.width = itemSize;
                params.height = itemSize;
            }
            holder.image.setLayoutParams(params);
            holder.image.setOnLongClickListener(longClickListener);
            // The handler is made once per inflated view and is shared by every row that view
            // later shows. It therefore does not capture a position: it looks up details at click
            // time using the index in viewIds[0].
            holder.image.setOnClickListener(new SafeClickListener(convertView, convertView.getId()) {
                @Override
                public void onSafeClick(View view, int... viewIds) {
                    int pos = viewIds[0];
                    AlbumDetail detail = details.get(pos);
                    if (selectionListener != null) {
                        selectionListener.onPictureClick(detail.getPath());
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        // Rewritten on every bind, so the position stored under the view's id key always matches
        // the row now shown.
        convertView.setTag(convertView.getId(), position);

        final AlbumDetail albumDetail = details.get(position);

        // 设置缩略图
        if (!TextUtils.isEmpty(albumDetail.getPath())) {
            // The thumbnail is decoded again on every bind, at itemSize; this class keeps no
            // cache.
            Bitmap bitmap = BitmapUtils.decodeThumbnail(context, albumDetail.getPath(), itemSize);
            holder.image.setImageBitmap(bitmap);
        } else {
            // A null or empty path shows the loading placeholder instead.
            holder.image.setImageResource(R.drawable.common_picture_loading);
        }

        //设置收拾框的状态
        if (selectionManager.isSelectMode()) {
            holder.checkBox.setVisibility(View.VISIBLE);

        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        //选中状态
        if (albumDetail.isSelect()) {
            // Both branches are needed because a recycled checkbox keeps the checked state of its
            // previous row.
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // A new handler is set on every bind and captures this row's albumDetail, replacing the
        // one left from the view's previous row.
        holder.selectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (albumDetail.isSelect()) {
                    albumDetail.setSelect(false);
                } else {
                    //选择的图片已达到最大值
                    if (selectionManager.isMaxSelected()) {
                        // Only adding a selection is capped; deselecting always goes ahead.
                        // Returning here also skips the group and listener updates below.
                        String m = "选择的图片不能超过" + selectionManager.getMaxCount() + "张";
                        Toast.makeText(context, m, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    albumDetail.setSelect(true);
                }
                ;
                // The group counts as fully selected only if every detail in the list is selected,
                // and the first unselected one ends the scan. With 3 items of which 2 are
                // selected, the result is false. An empty list leaves it true.
                boolean isSelectAll = true;
                for (AlbumDetail a : details) {
                    if (!a.isSelect()) {
                        isSelectAll = false;
                        break;
                    }
                }
                albumGroup.setSelect(isSelectAll);
                // The manager is notified before the listener, so the listener sees the updated
                // flags.
                selectionManager.notifyDataSetChanged();
                if (selectionListener != null) {
                    selectionListener.onSelectChanged();
                }
            }
        });

        return convertView;
    }

    /**
     * Looks up the three child views once per inflated view; the holder is then reused through the
     * view's tag.
     */
    public static class AlbumViewHolder {
        ImageView image;
        View selectContainer;
        CheckBox checkBox;

        AlbumViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.hdcamera_album_iv_picture);
            selectContainer = view.findViewById(R.id.fl_select_container);
            checkBox = (CheckBox) view.findViewById(R.id.hdcamera_album_cb_select);
        }
    }

    /**
     * Returns true in both branches, which marks the long press as handled so the tap listener
     * does not also fire. The listener hears of a mode change only on a switch from off to on.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            //选择模式已开启就直接返回true
            if (selectionManager.isSelectMode()) {
                return true;
            }
            //开启选择模式
            selectionManager.setSelectMode(true);
            if (selectionListener != null) {
                selectionListener.onSelectModeChanged(true);
            }
            return true;
        }
    };
}
