/*
 * Lists state names as checkboxes where at most one can be chosen, and shows a delete mark beside
 * the chosen one. selectedPosition is the single source of truth: bindView derives each row's
 * check and mark from it, and the checkbox listener writes it back and rebinds the list, so
 * checking one row unchecks any other.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.alrebex.cooperate.R;

import java.util.List;

public class WorkLetterStateAdapter extends AbstractAdapter<String> {

    /**
     * Value of selectedPosition when nothing is chosen; it matches no row position.
     */
    public static final int NO_SELECTION = -1;

    private int selectedPosition = NO_SELECTION;

    public WorkLetterStateAdapter(Context context, List items) {
        super(context, items, R.layout.adapter_workletter_state);
    }

    /**
     * 无选中项
     */
    public void clearSelection() {
        this.selectedPosition = NO_SELECTION;
        notifyDataSetChanged();
    }

    /**
     * 返回当前选择项
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not refresh the list; call notifyDataSetChanged afterwards for the rows to show the new
     * choice.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new WorkLetterStateViewHolder(convertView);
    }

    @Override
    public View bindView(final int position, View convertView, ViewHolder viewHolder) {
        final WorkLetterStateViewHolder holder = (WorkLetterStateViewHolder) viewHolder;
        //获取Item数据
        final String name = items.get(position);
        //设置状态名称
        holder.checkBox.setText(name);
        // The old listener is removed before the check state is restored, so that setChecked on a
        // recycled row does not fire the listener of the row it used to show and overwrite
        // selectedPosition.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.deleteMarkView.setVisibility(View.GONE);
        holder.checkBox.setChecked(false);
        //初始化状态
        if (position == selectedPosition) {
            holder.checkBox.setChecked(true);
            holder.deleteMarkView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteMarkView.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking moves the selection to this row and unchecking clears it. The rebind
                // that follows unchecks the previously chosen row.
                if (isChecked) {
                    //显示删除标志
                    holder.deleteMarkView.setVisibility(View.VISIBLE);
                    selectedPosition = position;
                } else {
                    selectedPosition = NO_SELECTION;
                    holder.deleteMarkView.setVisibility(View.GONE);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class WorkLetterStateViewHolder extends ViewHolder {
        CheckBox checkBox;
        ImageView deleteMarkView;

        public WorkLetterStateViewHolder(View convertView) {
            super(convertView);
            checkBox = (CheckBox) convertView.findViewById(R.id.adapter_workletter_state_checkbox);
            deleteMarkView = (ImageView) convertView.findViewById(R.id.adapter_workletter_deletemark_iv);
        }
    }
}
