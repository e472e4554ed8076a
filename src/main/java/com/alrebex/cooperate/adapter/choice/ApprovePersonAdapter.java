/*
 * Adapts a list of ApprovePerson entries to rows built from the
 * adapter_dialog_common_choicepersons layout. AbstractAdapter supplies each row view and asks
 * createViewHolder for its holder. The holder looks up a name TextView and an address TextView
 * once per row view.
 */
package com.alrebex.cooperate.adapter.choice;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.AbstractAdapter;
import com.alrebex.cooperate.model.gson.ApprovePerson;

import java.util.List;

/**
 * @Description:   显示审批人名称 通讯录 列表
 */
public class ApprovePersonAdapter extends AbstractAdapter<ApprovePerson> {

    public ApprovePersonAdapter(Context context, List<ApprovePerson> data) {
        super(context, data, R.layout.adapter_dialog_common_choicepersons);
    }

    @Override
    public ItemViewHolder createViewHolder(View itemView) {
        return new ApprovePersonHolder(itemView);
    }

    /**
     * Returns convertView as passed in; this method binds nothing per position.
     */
    @Override
    public View getView(int position, View convertView, ItemViewHolder baseHolder) {
        return convertView;

    }

    private static class ApprovePersonHolder extends ItemViewHolder {

        TextView name;
        TextView address;

        public ApprovePersonHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.dialog_item_choicecontacts_name);
            address = itemView.findViewById(R.id.dialog_item_choicecontacts_address);
        }
    }
}
