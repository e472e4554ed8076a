/*
 * Shows grouped file lists as expandable sections, where header rows are FileSection objects and
 * content rows are FileInfo objects, told apart by item type. Tapping a header collapses or
 * expands its section. Tapping a content row flips its checked state, adds it to or removes it
 * from FileInfoManager, and posts an EventMessage on the default EventBus. The photo flag passed
 * to the constructor fixes the content layout, how the cover image is loaded and how the per-item
 * photo flag is set.
 */
package com.alrebex.android.filemanage.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alrebex.android.filemanage.R;
import com.alrebex.android.filemanage.bean.EventMessage;
import com.alrebex.android.filemanage.bean.FileInfo;
import com.alrebex.android.filemanage.bean.FileInfoManager;
import com.alrebex.android.filemanage.bean.FileSection;
import com.alrebex.android.filemanage.util.FileTypeUtils;
import com.alrebex.android.filemanage.view.CheckBox;

import java.util.List;

public class FileListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CONTENT = 1;
    /**
     * Set once in the constructor; read on each bind and each click to pick thumbnail loading and
     * the photo-flag rule.
     */
    private boolean photoMode = false;

    public FileListAdapter(List<MultiItemEntity> data, boolean photo) {
        super(data);
        photoMode = photo;
        addItemType(TYPE_HEADER, R.layout.item_head);
        if (photo) {
            addItemType(TYPE_CONTENT, R.layout.item_content_photo);
        } else {
            addItemType(TYPE_CONTENT, R.layout.item_content);
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {
        // The casts below assume every item returning TYPE_HEADER is a FileSection and every item
        // returning TYPE_CONTENT is a FileInfo; any other type value binds nothing.
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                final FileSection section = (FileSection) item;
                // A null or empty sub-item list both show a count of 0; three sub-items show the
                // count string formatted with "3".
                if (section.getSubItems() == null || section.getSubItems().size() == 0) {
                    holder.setText(R.id.tv_count, mContext.getString(R.string.count, "0"));
                } else {
                    holder.setText(R.id.tv_count, mContext.getString(R.string.count, "" + section.getSubItems().size()));
                }
                holder.setText(R.id.tv_title, section.getTitle());
                // The drop-down arrow marks an expanded section and the drop-up arrow a collapsed
                // one.
                holder.setImageResource(R.id.expanded_menu, section.isExpanded() ? R.drawable.ic_arrow_drop_down_grey_700_24dp : R.drawable.ic_arrow_drop_up_grey_700_24dp);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind time
                        // because expanding or collapsing sections shifts rows after binding.
                        int pos = holder.getAdapterPosition();
                        // 展开时收起, 收起时展开
                        if (section.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_CONTENT:
                final FileInfo info = (FileInfo) item;
                holder.setText(R.id.tv_content, info.getFileName())
                        .setText(R.id.tv_size, FileTypeUtils.formatFileSize(info.getFileSize()))
                        .setText(R.id.tv_time, info.getTime());
                // In photo mode the file itself is loaded as the cover; otherwise an icon derived
                // from the path is shown, scaled with fitCenter.
                if (photoMode) {
                    Glide.with(mContext)
                            .load(info.getFilePath())
                            .into((ImageView) holder.getView(R.id.iv_cover));
                } else {
                    Glide.with(mContext)
                            .load(FileTypeUtils.getFileIcon(mContext, info.getFilePath()))
                            .fitCenter()
                            .into((ImageView) holder.getView(R.id.iv_cover));
                }
                ((CheckBox) holder.getView(R.id.cb_file)).setChecked(info.isChecked(), true);
                // The listener is replaced on every bind, so it always acts on the item currently
                // shown in this recycled row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set before the item is handed to FileInfoManager. In photo
                        // mode it flips along with the checked state, so an item starting
                        // unchecked with the flag false ends each tap with both equal; outside
                        // photo mode it is always cleared.
                        if (photoMode) {
                            info.setPhoto(!info.isPhoto());
                        } else {
                            info.setPhoto(false);
                        }
                        info.setChecked(!info.isChecked());
                        if (info.isChecked()){
                            FileInfoManager.insert(info);
                            ((CheckBox) holder.getView(R.id.cb_file)).setChecked(true, true);
                        } else {
                            FileInfoManager.delete2(info);
                            ((CheckBox) holder.getView(R.id.cb_file)).setChecked(false, true);
                        }
                        // Posted after every toggle, carrying code 2 and this adapter's mode.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(2, photoMode));
                    }
                });
                break;
        }
    }

}
