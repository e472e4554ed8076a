/*
 * Binds FileItem rows in a list, choosing a folder or file layout from each item's type. Folder
 * rows get the name and a fixed folder icon. File rows also get a formatted size, a time, a
 * checkbox mirroring the FileInfo checked flag, and an icon chosen from the file name.
 */
package com.alrebex.android.filemanage.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrebex.android.filemanage.R;
import com.alrebex.android.filemanage.util.FileTypeUtils;
import com.alrebex.android.filemanage.view.CheckBox;

import java.util.List;

public class FileFolderAdapter extends BaseMultiItemQuickAdapter<FileItem, BaseViewHolder> {

    public FileFolderAdapter(List<FileItem> data) {
        super(data);
        addItemType(FileItem.TYPE_FOLDER, R.layout.item_fold);
        addItemType(FileItem.TYPE_FILE, R.layout.item_file);
    }

    @Override
    protected void convert(BaseViewHolder holder, FileItem item) {
        holder.setText(R.id.tv_file_name, item.getFileInfo().getFileName());
        // Only file rows set size, time and checkbox; folder rows set just the name and the folder
        // icon.
        if (item.getItemType() == FileItem.TYPE_FOLDER){
            Glide.with(mContext)
                    .load(R.drawable.rc_ad_list_folder_icon)
                    .fitCenter()
                    .into((ImageView) holder.getView(R.id.iv_file));
        } else {
            holder.setText(R.id.tv_file_size, FileTypeUtils.formatFileSize(item.getFileInfo().getFileSize()));
            holder.setText(R.id.tv_file_time, item.getFileInfo().getTime());
            // Both branches set the checkbox explicitly because view holders are recycled; setting
            // it only when checked would leave a reused row showing the previous item's tick.
            if (item.getFileInfo().isChecked()){
                ((CheckBox) holder.getView(R.id.cb_file)).setChecked(true, false);
            } else {
                ((CheckBox) holder.getView(R.id.cb_file)).setChecked(false, false);
            }
            Glide.with(mContext)
                    .load(FileTypeUtils.getFileIcon(mContext, item.getFileInfo().getFileName()))
                    .fitCenter()
                    .into((ImageView) holder.getView(R.id.iv_file));
        }
    }
}
