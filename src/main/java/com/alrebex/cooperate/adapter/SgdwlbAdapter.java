/*
 * Binds EtSgdwlb items into rows labelled with getCatTxt and a multiple-choice icon that mirrors
 * each item's select flag, so several rows can show as chosen at once.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.EtSgdwlb;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工单位列表的ListView适配器
 */
public class SgdwlbAdapter extends BaseListAdapter<EtSgdwlb> {
    public SgdwlbAdapter(Context context, ArrayList<EtSgdwlb> datas, int layoutId, int postDelayed) {
        super(context, datas, layoutId, postDelayed);
    }

    public SgdwlbAdapter(Context context, ArrayList<EtSgdwlb> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, EtSgdwlb item, int position, List<EtSgdwlb> items) {
        TextView item_name = (TextView) holder.findView(R.id.item_name);
        item_name.setText(item.getCatTxt());

        // Each branch sets an image, so a reused row never keeps the last item's icon. The state
        // comes only from the item, not from the row position.
        if (item.isSelect()) {
            ((ImageView) holder.findView(R.id.bt_select)).setImageResource(R.drawable.common_multiple_choice_s);
        } else {
            ((ImageView) holder.findView(R.id.bt_select)).setImageResource(R.drawable.common_multiple_choice_n);
        }
    }
}
