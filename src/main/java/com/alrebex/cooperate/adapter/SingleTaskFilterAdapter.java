/*
 * Shows text filters as check boxes where one row is checked at a time, with the first row as the
 * fallback. Checking a row stores its position, tells the OnItemSelectedListener and redraws, and
 * the redraw unchecks every other row. The Type value is only stored and returned here.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.alrebex.cooperate.R;

import java.util.ArrayList;

public class SingleTaskFilterAdapter extends AbstractAdapter<String> {

    /**
     * Starts at DEFAULT, so the first row counts as selected before any tap; clearSelection also
     * returns to it.
     */
    private int selectedPosition = DEFAULT;

    public static final int DEFAULT = 0;

    private Type type;

    public SingleTaskFilterAdapter(Context context) {
        super(context, new ArrayList<String>(), R.layout.adapter_workletter_state);
    }

    public void clearSelection() {
        selectedPosition = DEFAULT;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Null when the list is empty or the stored position lies outside it.
     */
    public String getSelectedItem() {
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    @Override public ViewHolder createViewHolder(View v) {
        return new FilterViewHolder(v);
    }

    @Override public View getView(final int position, View v, ViewHolder holder) {
        final FilterViewHolder filterViewHolder = (FilterViewHolder)holder;

        final String item = items.get(position);
        filterViewHolder.checkBox.setText(item);

        //先取消监听
        filterViewHolder.checkBox.setOnCheckedChangeListener(null);
        //选中状态每次更新
        filterViewHolder.checkBox.setChecked(false);

        // The checked row is disabled so a tap cannot uncheck it; the selection moves only when
        // another row is checked.
        if (position == selectedPosition) {
            filterViewHolder.checkBox.setChecked(true);
            filterViewHolder.checkBox.setEnabled(false);
        } else {
            filterViewHolder.checkBox.setChecked(false);
            filterViewHolder.checkBox.setEnabled(true);
        }

        // Attached only after the checked state is set, since the listener was cleared above:
        // changing a reused box with the old listener still attached would fire it for that
        // listener's position.
        filterViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPosition = position;
                    //1、通知页面选中项
                    if (listener != null) {
                        listener.onItemSelected(item);
                    }
                } else {
                    selectedPosition = DEFAULT;
                }
                //2、inner刷新page UI
                notifyDataSetChanged();
            }
        });

        return v;
    }

    /**
     * The delete mark in the shared layout is always hidden for this adapter.
     */
    private static class FilterViewHolder extends ViewHolder {
        CheckBox checkBox;

        ImageView deleteMark;

        public FilterViewHolder(View v) {
            super(v);
            checkBox = (CheckBox)v.findViewById(R.id.adapter_workletter_state_checkbox);
            deleteMark = (ImageView)v.findViewById(R.id.adapter_workletter_deletemark_iv);
            deleteMark.setVisibility(View.GONE);
        }
    }

    private OnItemSelectedListener listener;

    /**
     * Optional; while null, checking a row only updates the selection.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener{
        void onItemSelected(String selectedItem);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type{
        TODO,COMPLETED
    }
}
