/*
 * Shows photos drawn from three kinds of items in one list: recheck pictures and checkpoint
 * attachments, which carry a URL, and CommonFilesBean entries. getView chooses how to load each
 * item by its runtime type, and items of any other type leave the icon untouched. Removal is off
 * by default. When setDeletable(true) is set, the delete button only drops the entry from the list
 * and redraws; no files or server records are touched.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.http.manager.impl.FinishApplyHttp;
import com.alrebex.cooperate.model.gson.QualityCheck;
import com.alrebex.cooperate.model.gson.QualityImportantProblem;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.util.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class CommonPhotoAdapter extends AbstractAdapter {
    /**
     * Defaults to false, so cells are read-only unless setDeletable(true) is called.
     */
    private boolean deletable = false;

    public CommonPhotoAdapter(Context context) {
        super(context, new ArrayList(), R.layout.adapter_commonshowphoto);
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder viewHolder) {
        PhotoHolder holder = (PhotoHolder) viewHolder;
        // In the deletable branch the button is made visible again and rewired, so a reused cell
        // always matches the current setting.
        if (!deletable) holder.deleteButton.setVisibility(View.INVISIBLE);
        else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // The position goes in the tag because one listener instance serves every cell.
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(deleteClickListener);
        }
        Object object = items.get(position);
        if (object instanceof QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean) {
            QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean item
                    = (QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean) object;
            String url = item.getUrl();
            // An empty URL skips loading, leaving whatever the view already showed.
            if(!TextUtils.isEmpty(url)) ImageLoader.loadAsBitmap(context, url, holder.icon);
        } else if (object instanceof QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean) {
            QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean item
                    = (QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean) object;
            String url = item.getUrl();
            if(!TextUtils.isEmpty(url)) ImageLoader.loadAsBitmap(context, url, holder.icon);
        } else if (object instanceof CommonFilesBean) {
            CommonFilesBean filesBean = (CommonFilesBean) object;
            String url = filesBean.getLocalSavePath();
            // An existing local file is used first. Otherwise the address comes from
            // FinishApplyHttp for this bean.
            if(TextUtils.isEmpty(url) || !new File(url).exists()) {
                url = FinishApplyHttp.INSTANCE.getFinishApplyFileStr(filesBean);
            }
            // The loading drawable serves as both the placeholder and the error image.
            ImageLoader.load(context, url, R.drawable.common_picture_loading, R.drawable.common_picture_loading, holder.icon);
        }

        return convertView;
    }

    private final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removeAt((Integer) v.getTag());
        }
    };

    private void removeAt(int position) {
        // Ignores a tag left from before an earlier removal shrank the list.
        if (position >= items.size()) return;
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder createViewHolder(View root) {
        return new PhotoHolder(root);
    }

    static final class PhotoHolder extends ViewHolder {
        ImageView icon, deleteButton;

        public PhotoHolder(View root) {
            super(root);
            icon = (ImageView) root.findViewById(R.id.adapter_commonshowphoto_icon_iv);
            deleteButton = (ImageView) root.findViewById(R.id.adapter_commonshowphoto_delete_btn);
        }
    }
}
