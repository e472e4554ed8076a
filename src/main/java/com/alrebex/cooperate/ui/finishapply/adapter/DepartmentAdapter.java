/*
 * Shows each department as one line with its name followed by its name texts in parentheses, for
 * example "Design(A, B)".
 */
package com.alrebex.cooperate.ui.finishapply.adapter;

import android.content.Context;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.ApplyNoteDetail;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class DepartmentAdapter extends CommonRvAdapter<ApplyNoteDetail.DataBean.DepartmentListBean> {

    public DepartmentAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_department;
    }

    @Override
    protected void convert(ViewHolder vh, ApplyNoteDetail.DataBean.DepartmentListBean obj,
            int position) {
        // A null name or text appears as "null" through string concatenation.
        vh.setText(R.id.adapter_department_cb, obj.getDepName() +"("+obj.getNameTexts()+ ")");
    }
}
