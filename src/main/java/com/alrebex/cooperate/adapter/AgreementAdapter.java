/*
 * Binds contract items to list rows and highlights one chosen row. getView casts the holder made
 * by createViewHolder to AgreementViewHolder, paints the row gray when its position equals
 * selectedPosition and white otherwise, then fills three text fields from the item at that
 * position. selectedPosition starts at -1, which matches no row, and setItems resets it to -1 so a
 * highlight never carries over to a new list.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.Contract;

import java.util.List;

public class AgreementAdapter extends AbstractAdapter<Contract.DataBean.ItemsBean> {
    /**
     * Index of the highlighted row in items; -1 means none. The setter only stores the value, so
     * the caller has to refresh the list for the change to show.
     */
    private int selectedPosition=-1;
    public AgreementAdapter(Context context, List items) {
        super(context, items, R.layout.adapter_selectagreement);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void setItems(List<Contract.DataBean.ItemsBean> items) {
        super.setItems(items);
        // Reset after the items are replaced, because an old index could point at a different
        // contract or past the end of the new list.
        this.selectedPosition=-1;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        AgreementViewHolder viewHolder= (AgreementViewHolder) holder;

        // Both branches set a color because a recycled row view keeps the background it last had;
        // e.g. with selectedPosition 2, row 2 turns gray, and a view reused from row 2 for row 5
        // goes back to white.
        if(selectedPosition == position){
            viewHolder.panel.setBackgroundColor(ContextCompat.getColor(convertView.getContext(),R.color.common_gray));
        }else{
            viewHolder.panel.setBackgroundColor(Color.WHITE);
        }

        Contract.DataBean.ItemsBean itemsBean = items.get(position);

        String zxthtbh = itemsBean.getZxthtbh();
        String zhtmc = itemsBean.getZhtmc();
        String zname11 = itemsBean.getZname11();

        viewHolder.codeText.setText(zxthtbh);
        viewHolder.agreementNameText.setText(zhtmc);
        viewHolder.unitText.setText(zname11);
        return convertView;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new AgreementViewHolder(convertView);
    }

    static class AgreementViewHolder extends ViewHolder{
        View panel;
        TextView codeText;
        TextView agreementNameText;
        TextView unitText;
        /**
         * Looks up the four child views once, when the holder is built, so later binds only set
         * their contents.
         */
        public AgreementViewHolder(View view) {
            super(view);
            panel = view.findViewById(R.id.adapter_selectagreement_panel);
            codeText = (TextView)view.findViewById(R.id.adapter_selectagreement_code);
            agreementNameText = (TextView)view.findViewById(R.id.adapter_selectagreement_agreement_name);
            unitText = (TextView)view.findViewById(R.id.adapter_selectagreement_unit);
        }
    }
}
