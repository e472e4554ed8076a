/*
 * Shows floor strings as rows, each labelled with the floor followed by the suffix 楼. The selected
 * floor is stored as a value, not an index, and is looked up on every bind, so the matching row
 * gets a trailing selected icon and its own text colour.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FloorAdapter extends BaseListAdapter<String> {
    private String selectedFloor = "";

    public FloorAdapter(Context context, ArrayList<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public FloorAdapter(Context context, ArrayList<String> datas, int layoutId, int postDelayed) {
        super(context, datas, layoutId, postDelayed);
    }

    public void setSelectedFloor(String floor) {
        selectedFloor = floor;
    }

    @Override
    public void convert(ViewHolder holder, String floor, int position, List<String> items) {
        TextView nameTv = (TextView) holder.findView(R.id.name);
        nameTv.setText(floor + "楼");

        // indexOf returns the first match, so with duplicate floor strings only the earliest row
        // is highlighted. When the selected floor isn't in the list it returns -1, which no
        // position equals, so no row is marked.
        int idx = items.indexOf(selectedFloor);
        if(position == idx) {
            nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected_red, 0);
            nameTv.setTextColor(-570319);
        } else {
            nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            nameTv.setTextColor(-8289394);
        }
    }
}
