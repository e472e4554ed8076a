/*
 * Binds approval steps to a vertical timeline row that shows the step with its approver, the node
 * type, the time and an optional reason.
 */
package com.alrebex.cooperate.ui.datacheck.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.common.CommonApproveDetailBean;
import com.alrebex.cooperate.ui.finishapply.adapter.CommonRvAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 审批垂直TimeLine适配器
 */
public class DataCheckVTimeLineAdapter extends CommonRvAdapter<CommonApproveDetailBean> {
    public DataCheckVTimeLineAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected void bindView(ViewHolder holder, CommonApproveDetailBean item, int position) {
        String approverName = item.getApproveUserName();
        // A non-empty approver name is wrapped in parentheses after the step text. For example,
        // sequence text "1" with name "A" gives "1(A)"; without a name, only "1" is shown.
        String approverInfo = TextUtils.isEmpty(approverName) ? "" : "(" + approverName + ")";

        holder.setText(R.id.adapter_datacheck_v_timeline_person_tv, item.getApproveSequenceText() + approverInfo);
        holder.setText(R.id.adapter_datacheck_v_timeline_status_tv, item.getNodeTypeText());
        holder.setText(R.id.adapter_datacheck_v_timeline_time_tv, item.getApproveTime());

        // Visibility is set in both branches because holders are recycled. This keeps a row
        // without a description from showing an earlier row's reason.
        if (TextUtils.isEmpty(item.getDescription())) {
            holder.getView(R.id.adapter_datacheck_v_timeline_reason_tv).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.adapter_datacheck_v_timeline_reason_tv).setVisibility(View.VISIBLE);
            holder.setText(R.id.adapter_datacheck_v_timeline_reason_tv, item.getDescription());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_datacheck_v_timeline;
    }
}
