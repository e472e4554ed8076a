/*
 * Binds Major items into rows with their getZmajorTxt label and a choice indicator drawn as an
 * ImageView background that follows each item's select flag.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.Major;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MajorAdapter extends BaseListAdapter<Major> {
    public MajorAdapter(Context context, ArrayList<Major> datas, int layoutId, int postDelayed) {
        super(context, datas, layoutId, postDelayed);
    }

    public MajorAdapter(Context context, ArrayList<Major> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Major major, int position, List<Major> items) {
        TextView tv = (TextView) holder.findView(R.id.item_name);
        // TextUtils.isEmpty treats both null and zero-length text as missing, so such majors show
        // a dash instead of a blank row.
        if(TextUtils.isEmpty(major.getZmajorTxt())) {
            tv.setText("-");
        } else {
            tv.setText(major.getZmajorTxt());
        }

        ImageView selectView = (ImageView) holder.findView(R.id.item_select);
        // Assigning the background in both branches resets recycled rows to this item's state.
        if (major.isSelect()) {
            selectView.setBackgroundResource(R.drawable.choice_s);
        } else {
            selectView.setBackgroundResource(R.drawable.choice_n);
        }
    }

}
