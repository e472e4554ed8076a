/*
 * Binds each material entry record to a table row with four columns: batch, appearance date,
 * category name and status text.
 */
package com.alrebex.cooperate.ui.datacheck.adapter;

import android.content.Context;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.DataCheckList;
import com.alrebex.cooperate.ui.finishapply.adapter.CommonRvAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 材料进场检查列表Adapter
 */
public class DataCheckListTableAdapter extends CommonRvAdapter<DataCheckList.DataBean.ItemsBean> {

    public DataCheckListTableAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(ViewHolder holder, DataCheckList.DataBean.ItemsBean item, int position) {
        // Concatenating with an empty string turns the batch value into text before it is passed
        // to setText.
        holder.setText(R.id.adapter_datatable_index_tv, "" + item.getBatch());
        holder.setText(R.id.adapter_datatable_time_tv, item.getAppearanceDate());
        holder.setText(R.id.adapter_datatable_type_tv, item.getMatCatName());
        holder.setText(R.id.adapter_datatable_state_tv, item.getStatusText());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_datatable;
    }
}
