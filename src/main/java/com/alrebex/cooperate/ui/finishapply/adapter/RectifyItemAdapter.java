/*
 * Shows a list of rectify or review records, each with a yes/no answer, a creation date and a
 * photo grid. setData stores the list and then narrows each record's photos to those whose
 * business id equals the record id, so bindView shows only that record's own photos.
 */
package com.alrebex.cooperate.ui.finishapply.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.GridView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonPhotoAdapter;
import com.alrebex.cooperate.model.RectifyItem;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RectifyItemAdapter extends CommonRvAdapter<RectifyItem> {

    /**
     * super.setData runs first, and each item's photo list is then replaced in place; data must
     * not be null because the loop iterates it.
     */
    @Override
    public void setData(List<RectifyItem> data) {
        super.setData(data);
        for (RectifyItem r : data) {
            ArrayList<CommonFilesBean> rectifyPhotos = buildRectifyPhotos(r);
            r.setRectifyPhotos(rectifyPhotos);
        }
    }

    public RectifyItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(ViewHolder holder, RectifyItem item, int position) {
        // Type "1" asks whether rectification is finished, and any other type, including null,
        // asks whether the item passed.
        if (TextUtils.equals("1", item.getType())) {
            holder.setText(R.id.adapter_rectifyitem_title_tv, "是否整改完成：");
            holder.setText(R.id.adapter_rectifyitem_confirm_tv, item.isRectifyFinish() ? "是" :
                    "否");
        } else {
            holder.setText(R.id.adapter_rectifyitem_title_tv, "是否合格：");
            holder.setText(R.id.adapter_rectifyitem_confirm_tv, item.isQualified() ? "是" : "否");
        }
        holder.setText(R.id.adapter_rectifyitem_time_tv, item.getCreateDate());
        GridView gv = holder.getView(R.id.adapter_rectifyitem_photo_gv);
        // A new photo adapter is attached on every bind, so the grid always reflects the filtered
        // list of its record.
        CommonPhotoAdapter photoAdapter = new CommonPhotoAdapter(context);
        gv.setAdapter(photoAdapter);
        photoAdapter.setData(item.getRectifyPhotos());
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps only the files whose business id equals the record id. For example, a record with id X
     * and files X, Y, X keeps two files; the photo list must not be null.
     */
    private ArrayList<CommonFilesBean> buildRectifyPhotos(RectifyItem item) {
        ArrayList<CommonFilesBean> res = new ArrayList<>();
        for (CommonFilesBean item2 : item.getRectifyPhotos()) {
            if (TextUtils.equals(item.getId(), item2.getBussinessId())) {
                res.add(item2);
            }
        }
        return res;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_rectifyitem;
    }
}
