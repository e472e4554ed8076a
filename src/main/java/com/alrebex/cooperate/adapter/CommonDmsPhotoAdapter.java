/*
 * Shows DMS photo attachments in a list. Each cell first shows a loading placeholder, then either
 * the photo's local file or a copy downloaded through TiffHelper. The items list is the state
 * every method shares. setData replaces it, setIdAt and setBussinessAt fill in values on existing
 * entries, and getIds and collectUniqueIds read the ids back out. Each cell's delete button
 * removes its entry: the local file is deleted, the server is asked to delete the remote copy when
 * an id exists, and then the item is dropped and the list redrawn.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.http.manager.impl.DmsFileHttp;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.util.TiffHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * 说明：DMS Adapter
 */
public class CommonDmsPhotoAdapter extends AbstractAdapter<CommonFilesBean> {
    /**
     * When false, getView hides each cell's delete button. It defaults to true, so a new adapter
     * allows removal.
     */
    private boolean deletable = true;

    public CommonDmsPhotoAdapter(Context context) {
        super(context, new ArrayList<CommonFilesBean>(), R.layout.adapter_commonshowphoto);
    }

    @Override
    public void setData(List<CommonFilesBean> list) {
        // Keeps the caller's list object itself, not a copy, so later removals here also shrink
        // that list. No redraw is triggered by this call.
        this.items=list;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    /**
     * 获取已上传的照片IDs
     */
    public JSONArray getIds() {
        JSONArray ids = new JSONArray();
        // Returns an empty array, never null, when there is nothing to collect.
        if (items == null || items.isEmpty()) return ids;

        for (CommonFilesBean item : items) {
            // Items with an empty id are skipped, so ids "a", "" and "b" give ["a","b"].
            if (!TextUtils.isEmpty(item.getId())) {
                ids.put(item.getId());
            }
        }
        return ids;
    }

    /**
     * 获取已上传的照片Ids（去重）
     */
    public JSONArray collectUniqueIds(List<CommonFilesBean>... lists) {
        JSONArray ids = new JSONArray();
        // Remembers ids already added, so the result keeps first-seen order without repeats: lists
        // [a,b] and [b,c] give [a,b,c].
        Set<String> dupIds = new HashSet<>();
        if (lists == null) return ids;

        for (List<CommonFilesBean> list : lists) {
            // Null or empty lists among the arguments are skipped rather than failing.
            if (list == null || list.isEmpty()) continue;
            for (CommonFilesBean item : list) {
                if (TextUtils.isEmpty(item.getId())) continue;
                if (dupIds.contains(item.getId())) continue;
                dupIds.add(item.getId());
                ids.put(item.getId());
            }
        }
        return ids;
    }

    /**
     * 设置返回图片Id
     */
    public void setIdAt(int index, String id) {
        // An index at or past the end is ignored, and so is an empty id, so an id already set is
        // never cleared.
        if (items.size() <= index) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        items.get(index).setId(id);
    }

    /**
     * 设置附件模块信息
     */
    public void setBussinessAt(int index, String bussiness){
        // Same guards as setIdAt: an out-of-range index or an empty value leaves the item
        // unchanged.
        if(items.size()<=index){
            return;
        }
        if(TextUtils.isEmpty(bussiness)){
            return;
        }
        items.get(index).setBussiness(bussiness);
    }

    @Override
    public View getView(int position, View convertView, ViewHolder viewHolder) {
        DmsPhotoHolder holder = (DmsPhotoHolder) viewHolder;
        if (!deletable) holder.deleteButton.setVisibility(View.INVISIBLE);
        CommonFilesBean attachment = items.get(position);
        String localPath = attachment.getLocalSavePath();

        // The placeholder is set before choosing a source, so a reused view does not keep the
        // previous item's picture while the new one loads.
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.common_picture_loading));

        // An existing local file wins. Otherwise a download needs both id and business; with
        // neither, the placeholder stays.
        if(!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            TiffHelper.INSTANCE.displayLocalPhotoWithTiff(localPath, holder.icon);
        } else if(!TextUtils.isEmpty(attachment.getId()) && !TextUtils.isEmpty(attachment.getBussiness())){
            TiffHelper.INSTANCE.downloadAndDisplayDmsHttpPhotoWithTiff(attachment, holder.icon);
        }

        // The position goes in the tag because one shared listener serves every cell.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(deleteClickListener);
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
        String localPath = items.get(position).getLocalSavePath();
        if (!TextUtils.isEmpty(localPath)) {
            File localImage = new File(localPath);
            if (localImage.exists()) localImage.delete();
        }
        // Runs before items.remove so the bean is still read from this position.
        deleteRemote(items.get(position));
        items.remove(position);
        notifyDataSetChanged();
    }

    private void deleteRemote(CommonFilesBean bean) {
        // Nothing is sent for an item without an id; only its local file is removed.
        if (TextUtils.isEmpty(bean.getId())) {
            return;
        }
        try {
            // Any exception from the request is dropped, so the local removal still finishes.
            DmsFileHttp.INSTANCE.postDelete(context, bean.getId(), bean.getBussiness());
        } catch (Exception ignored) {}
    }

    @Override
    public ViewHolder createViewHolder(View root) {
        return new DmsPhotoHolder(root);
    }

    static final class DmsPhotoHolder extends ViewHolder {
        ImageView icon, deleteButton;

        public DmsPhotoHolder(View root) {
            super(root);
            icon = (ImageView) root.findViewById(R.id.adapter_commonshowphoto_icon_iv);
            deleteButton = (ImageView) root.findViewById(R.id.adapter_commonshowphoto_delete_btn);
        }
    }
}
