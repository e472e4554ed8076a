/*
 * Shows each string unchanged in the item_name TextView of the given row layout, with no selection
 * state. Everything else, including the optional postDelayed argument, is passed on to
 * BaseListAdapter.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StringAdapter extends BaseListAdapter<String> {
    public StringAdapter(Context context, ArrayList<String> datas, int layoutId, int postDelayed) {
        super(context, datas, layoutId, postDelayed);
    }

    public StringAdapter(Context context, ArrayList<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, String s, int position, List<String> items) {
        ((TextView)holder.findView(R.id.item_name)).setText(s);
    }

}
