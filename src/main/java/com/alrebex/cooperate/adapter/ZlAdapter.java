/*
 * Binds ZspsGcglZl items into rows showing getZzldesc, marking one row at a time by index. The
 * whole row view of the selected position gets a highlight colour, and all others get the normal
 * colour.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.ZspsGcglZl;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ZspsGcglZl的ListView适配器
 */
public class ZlAdapter extends BaseListAdapter<ZspsGcglZl> {
    /**
     * -1 marks nothing as selected, since list positions start at 0. Being a plain index, it stays
     * on the same position when items are inserted or removed.
     */
    private int selectedPosition = -1;

    public ZlAdapter(Context context, ArrayList<ZspsGcglZl> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public ZlAdapter(Context context, ArrayList<ZspsGcglZl> datas, int layoutId, int postDelayed) {
        super(context, datas, layoutId, postDelayed);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void convert(ViewHolder holder, ZspsGcglZl zl, int position, List<ZspsGcglZl> items) {
        TextView item_name = (TextView) holder.findView(R.id.item_name);
        item_name.setText(zl.getZzldesc());

        if (position == selectedPosition) {
            holder.getConvertView().setBackgroundResource(R.color.checkitem_item_select);
        } else {
            holder.getConvertView().setBackgroundResource(R.color.checkitem_zl_item);
        }
    }
}
