/*
 * Binds EtHt items into rows showing the getZhtmc text and a multiple-choice icon that mirrors
 * each item's own select flag. Selection lives on the items, not on the adapter, so a caller
 * changes what is shown by flipping the flag and rebinding.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.EtHt;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HtAdapter extends BaseListAdapter<EtHt> {
    public HtAdapter(Context context, ArrayList<EtHt> datas, int layoutId, int postDelayed) {
        super(context, datas, layoutId, postDelayed);
    }

    public HtAdapter(Context context, ArrayList<EtHt> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, EtHt item, int position, List<EtHt> items) {
        TextView item_name = (TextView) holder.findView(R.id.item_name);
        item_name.setText(item.getZhtmc());

        // Both branches set the image, so a recycled row never keeps the previous item's checked
        // icon.
        if (item.isSelect()) {
            ((ImageView) holder.findView(R.id.bt_select)).setImageResource(R.drawable.common_multiple_choice_s);
        } else {
            ((ImageView) holder.findView(R.id.bt_select)).setImageResource(R.drawable.common_multiple_choice_n);
        }
    }
}
