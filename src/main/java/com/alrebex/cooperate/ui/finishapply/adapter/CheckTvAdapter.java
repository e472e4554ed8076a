/*
 * Shows items as checkboxes and keeps the checked state as a set of row positions apart from the
 * views, so it survives recycling. In single-select mode, checking one row clears the others.
 * Every change rebinds all rows to reflect the set.
 */
package com.alrebex.cooperate.ui.finishapply.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.FilterItems;
import com.alrebex.cooperate.model.gson.FilterType;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CheckTvAdapter extends CommonRvAdapter {
    private final Set<Integer> selectedPositions = new HashSet<>();
    private boolean multiSelect = true;

    public CheckTvAdapter(Context context) {
        super(context);
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(final boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public CheckTvAdapter(Context context, boolean multiSelect) {
        super(context);
        this.multiSelect = multiSelect;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_checktv;
    }

    @Override
    protected void convert(ViewHolder vh, Object bean, final int position) {
        final CheckBox checkBox = (CheckBox) vh.getView(R.id.adapter_checktv_cb);
        // The old listener is detached first so that setting the checked state of a recycled view
        // does not fire it with that view's previous position.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectedPositions.contains(position));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //add or remove
                if (isChecked) {
                    if(!multiSelect) selectedPositions.clear();
                    selectedPositions.add(position);
                } else {
                    selectedPositions.remove(position);
                }
                // Rebinding all rows is what unchecks the previously selected row in single-select
                // mode.
                notifyDataSetChanged();
            }
        });
        // Items of a type not matched below keep this empty text.
        String text = "";
        if (bean instanceof FilterType.DataBean) {
            text = ((FilterType.DataBean) bean).getZjgysIdT();
        } else if (bean instanceof String) {
            text = bean.toString();
        } else if (bean instanceof FilterItems.DataBean) {
            text = ((FilterItems.DataBean) bean).getName();
        }
        checkBox.setText(text);
    }

    public Set<Integer> getSelectedPositions() {
        // Returns the live set, so changes made by the caller affect later binding.
        return selectedPositions;
    }

    public ArrayList getSelectedItems() {
        final ArrayList list = new ArrayList();
        if (selectedPositions.isEmpty()) return list;
        // Items come out in the set's iteration order, not the order they were checked, and each
        // stored position must still lie inside mDatas.
        for (final Integer integer : selectedPositions) {
            list.add(mDatas.get(integer));
        }
        return list;
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }
}
