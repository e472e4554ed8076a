/*
 * Binds ZspsGcglXl items into rows showing getZxldesc. The item_ll container of the single row at
 * selectedPosition gets a highlight colour, and every other row gets the normal colour.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.ZspsGcglXl;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ZspsGcglXl的ListView适配器
 */
public class XlAdapter extends BaseListAdapter<ZspsGcglXl> {
    /**
     * An index into the list, with -1 meaning no row. It isn't adjusted when the list changes, and
     * setting it doesn't redraw anything by itself; rows follow it on their next bind.
     */
    private int selectedPosition = -1;

    public XlAdapter(Context context, ArrayList<ZspsGcglXl> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public XlAdapter(Context context, ArrayList<ZspsGcglXl> datas, int layoutId, int postDelayed) {
        super(context, datas, layoutId, postDelayed);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(ViewHolder holder, ZspsGcglXl xl, int position, List<ZspsGcglXl> items) {
        ((TextView)holder.findView(R.id.item_name)).setText(xl.getZxldesc());
        View viewById = holder.findView(R.id.item_ll);
        if (position == selectedPosition) {
            viewById.setBackgroundResource(R.color.checkitem_item_select);
        } else {
            viewById.setBackgroundResource(R.color.checkitem_xl_item);
        }
    }
}
