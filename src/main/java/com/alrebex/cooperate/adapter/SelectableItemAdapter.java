/*
 * Draws SelectableItem objects as rows with their name and a choice indicator set as an ImageView
 * background from the item's selected flag. Selection state is owned by the items, so a caller
 * flips setSelected and rebinds to change it.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectableItemAdapter extends BaseListAdapter<SelectableItem> {
    public SelectableItemAdapter(Context context, ArrayList<SelectableItem> datas, int layoutId, int postDelayed) {
        super(context, datas, layoutId, postDelayed);
    }

    public SelectableItemAdapter(Context context, ArrayList<SelectableItem> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, SelectableItem item, int position, List<SelectableItem> items) {
        TextView item_name = (TextView) holder.findView(R.id.item_name);
        item_name.setText(item.getName());

        ImageView selectView = (ImageView) holder.findView(R.id.item_select);
        // Setting the background in both branches keeps recycled rows from showing the previous
        // item's state.
        if (item.isSelected()) {
            selectView.setBackgroundResource(R.drawable.choice_s);
        } else {
            selectView.setBackgroundResource(R.drawable.choice_n);
        }
    }
}
