/*
 * Shows work-letter entries by serial number as a single-choice list. Tapping a row stores its
 * index in selectedPosition, redraws the list so only that row is shaded, and passes the chosen
 * item to the listener. Callers read the choice back through getSelectedItem or hasSelection, and
 * both check the stored index against the current data before using it.
 */
package com.alrebex.cooperate.adapter.choice;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.AbstractAdapter;
import com.alrebex.cooperate.model.gson.SelectedWorkLetter;
import com.alrebex.cooperate.widget.dialog.CommonChoiceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选择工作联系单适配器
 */
public class SelectWorkLetterAdapter extends AbstractAdapter<SelectedWorkLetter.DataBean> {
    /**
     * A value of -1 means no row is chosen; otherwise it is an index into data and is kept across
     * setData calls.
     */
    private int selectedPosition = -1; // 被选中的位置
    // 选中监听
    CommonChoiceDialog.ChoiceListener listener;
    public SelectWorkLetterAdapter(Context context, List<SelectedWorkLetter.DataBean> data) {
        super(context, data, R.layout.adapter_dialog_selectworkletter);
    }
    /**
     * Returns null when nothing is chosen or the stored index no longer fits the data. For
     * example, selectedPosition 3 with a two-item list gives null instead of an
     * IndexOutOfBoundsException.
     */
    public SelectedWorkLetter.DataBean getSelectedItem(){
        if(selectedPosition != -1 && data != null && !data.isEmpty() && selectedPosition < data.size()){
            return data.get(selectedPosition);
        }
        return  null;
    }
    public boolean hasSelection(){
        // Applies the same range test as getSelectedItem, so it is true exactly when that method
        // would reach an element.
        return selectedPosition != -1 && data != null && !data.isEmpty() && selectedPosition < data.size();
    }
    public int getSelectedPosition(){
        return selectedPosition;
    }
    /** 选择改变监听器 */
    public interface SelectionListener<T> {
        void onDataSelected(List<T> ls);
    }

    @Override
    public void setData(List<SelectedWorkLetter.DataBean> data) {
        // A null or empty list is ignored, so the previous data and selection stay on screen.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Points the three inherited list fields items, data and dataList at the one given list.
        this.items = this.data = this.dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ItemViewHolder baseHolder) {

        SelectWorkLetterHolder holder = (SelectWorkLetterHolder) baseHolder;
        final SelectedWorkLetter.DataBean item = data.get(position);
        // 编号
        String supplierCode = item.getSerialNumber();
        if (!TextUtils.isEmpty(supplierCode)) {
            holder.nameText.setText(supplierCode);
        }

        // 选择
        if (selectedPosition == position) {
            holder.panel.setBackgroundColor(Color.parseColor("#90cccccc"));
        } else {
            holder.panel.setBackgroundColor(Color.WHITE);
        }
        holder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full redraw turns the previously shaded row back to white. The listener then
                // receives a new one-element list holding only this row's item.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    List<SelectedWorkLetter.DataBean> selectedData = new ArrayList<>();
                    selectedData.add(item);
                    listener.onDataSelected(selectedData);
                }
            }
        });
        return convertView;
    }

    @Override
    public ItemViewHolder createViewHolder(View itemView) {
        return new SelectWorkLetterHolder(itemView);
    }

    public void setListener(CommonChoiceDialog.ChoiceListener listener) {
        this.listener = listener;
    }
    final static class SelectWorkLetterHolder extends AbstractAdapter.ItemViewHolder {
        // the parent
        View panel;
        TextView nameText; // 名称

        public SelectWorkLetterHolder(View itemView) {
            super(itemView);
            panel = itemView.findViewById(R.id.adapter_dialog_selectworkletter_panel);
            nameText = (TextView)itemView.findViewById(R.id.adapter_dialog_selectworkletter_workletter_name_tv);
        }
    }
}
