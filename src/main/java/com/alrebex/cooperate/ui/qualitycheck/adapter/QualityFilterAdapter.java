/*
 * Lists filter checkboxes and lets at most one of them be checked through user taps. Check state
 * lives on each QCFilterItem. bindViewHolder detaches the checkbox listener before restoring the
 * state, then attaches a handler that enforces the single selection, rebinds the list and reports
 * the change to FilterCheckListener. selectedPosition remembers the row last checked through that
 * handler, so a second tap on the same row can uncheck it.
 */
package com.alrebex.cooperate.ui.qualitycheck.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.qualitycheck.model.QCFilterItem;

import java.util.List;

/**
 * 质量检查筛选Adapter
 */
public class QualityFilterAdapter extends BaseListAdapter<QCFilterItem> {

    private final Context context3;
    /**
     * May be null; the handler checks before calling it.
     */
    private final FilterCheckListener listener;
    /**
     * -1 means no item was selected through the checkbox handler. Both clearChecks and
     * replaceItems reset it.
     */
    private int selectedPosition = -1;

    public QualityFilterAdapter(Context context, List<QCFilterItem> items, FilterCheckListener listener) {
        super(items);
        this.context3 = context;
        this.listener = listener;
    }

    /**
     * Refills the shared list in place, and resets selectedPosition because old positions no
     * longer match the new items.
     */
    public void replaceItems(List<QCFilterItem> filters){
        items.clear();
        items.addAll(filters);
        selectedPosition = -1;
        notifyDataSetChanged();
    }
    public interface FilterCheckListener {
        void checkBoxChange(int position, boolean checked, QCFilterItem item);
    }

    @Override
    public CachedViewHolder createViewHolder(ViewGroup parent, int itemViewType) {
        View view = View.inflate(context3, R.layout.item_quality_check_filter, null);
        return new FilterViewHolder(view);
    }

    @Override
    public void bindViewHolder(CachedViewHolder viewHolder, final int position) {
        final FilterViewHolder viewHolder4 = (FilterViewHolder) viewHolder;
        final QCFilterItem item = getItem(position);
        viewHolder4.checkBox.setText(item.getText());
        // Detaching first keeps setChecked from firing a listener left on a recycled view by an
        // earlier row.
        viewHolder4.checkBox.setOnCheckedChangeListener(null);
        viewHolder4.checkBox.setChecked(item.isCheck());

        //背景
        if(item.isCheck()){
            viewHolder4.checkBox.setBackgroundResource(R.drawable.checkbox_state_checked);
        }else {
            viewHolder4.checkBox.setBackgroundResource(R.drawable.checkbox_state_normal);
        }
        viewHolder4.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //只允许列表中一个item被选中；点击其它项时选中该项，再次点击同一项时按勾选状态切换
                if (position == selectedPosition) {
                    QCFilterItem filterItem = getItem(position);
                    filterItem.setCheck(isChecked);
                } else {
                    for (int i = 0; i < getCount(); i++) {
                        QCFilterItem filterItem = items.get(i);
                        filterItem.setCheck(position == i ? true : false);
                    }
                    isChecked = true;
                }
                // The rebind restores every checkbox from item state; the listener is detached
                // during setChecked, so this does not re-enter the handler.
                notifyDataSetChanged();
                if (isChecked) {
                    selectedPosition = position;
                } else {
                    selectedPosition = -1;
                }
                if(listener != null){
                    listener.checkBoxChange(position, isChecked, getItem(position));
                }
            }
        });
    }

    /**
     * 清除所有选中项
     */
    public void clearChecks() {
        // Clears state without calling the listener.
        for (QCFilterItem item : items) {
            item.setCheck(false);
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    private static class FilterViewHolder extends CachedViewHolder {
        CheckBox checkBox;

        public FilterViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.adapter_timeline_checkbox);
        }
    }
}
