/*
 * Binds Phase items into rows whose label joins the project name and the phase name with a hyphen.
 * Each row also shows a choice indicator taken from the item's select flag, which the caller owns
 * and updates.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Phase的ListView适配器，显示"项目名-分期名"
 */
public class PhaseAdapter2 extends BaseListAdapter<Phase> {
    public PhaseAdapter2(Context context, ArrayList<Phase> datas, int layoutId, int postDelayed) {
        super(context, datas, layoutId, postDelayed);
    }

    public PhaseAdapter2(Context context, ArrayList<Phase> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Phase data, int position, List<Phase> items) {
        TextView item_name = (TextView) holder.findView(R.id.item_name);
        // For a phase whose project name is "A" and phase name is "2", the row reads A-2.
        item_name.setText(data.getProjectName() + "-" + data.getZinstalName());

        ImageView selectView = (ImageView) holder.findView(R.id.item_select);
        // Both branches assign the background, so a reused row drops the previous item's state.
        if (data.isSelect()) {
            selectView.setBackgroundResource(R.drawable.choice_s);
        } else {
            selectView.setBackgroundResource(R.drawable.choice_n);
        }
    }
}
