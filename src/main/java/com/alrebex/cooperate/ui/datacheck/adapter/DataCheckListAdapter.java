/*
 * Binds each material check record to a row that shows its title, its status text and its
 * operation date.
 */
package com.alrebex.cooperate.ui.datacheck.adapter;

import android.content.Context;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.widget2.IndexListener;
import com.alrebex.cooperate.model.gson.DataCheckBean;
import com.alrebex.cooperate.ui.finishapply.adapter.CommonRvAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 材料检查列表Adapter
 */
public class DataCheckListAdapter extends CommonRvAdapter<DataCheckBean.DataBean.ItemsBean> {
    public DataCheckListAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * All three fields are written on every bind, so a recycled row never keeps text from an
     * earlier record.
     */
    @Override
    protected void bindView(ViewHolder holder, DataCheckBean.DataBean.ItemsBean item, int position) {
        holder.setText(R.id.adapter_datacheck_title_tv, item.getTitle());
        holder.setText(R.id.adapter_datacheck_status_tv, item.getStatusText());
        holder.setText(R.id.adapter_datacheck_time_tv, item.getOperateDate());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_datacheck;
    }

    public void setItemListener(IndexListener listener) {
    }
}
