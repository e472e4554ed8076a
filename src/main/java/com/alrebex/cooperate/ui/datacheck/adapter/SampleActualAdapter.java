/*
 * Lists the actual measured values of one check item; each row shows the value's name, the value
 * itself and the unit.
 */
package com.alrebex.cooperate.ui.datacheck.adapter;

import android.content.Context;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.DataCheckDetail;
import com.alrebex.cooperate.ui.finishapply.adapter.CommonRvAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class SampleActualAdapter extends CommonRvAdapter<DataCheckDetail.DataBean.MatAcptSetsChkActuals> {
    /**
     * Its units appear on every row, so all values in this list share the one unit taken from the
     * parent check item.
     */
    private final DataCheckDetail.DataBean.SetsChksBean setsChk;

    public SampleActualAdapter(Context mContext, DataCheckDetail.DataBean.SetsChksBean setsChk) {
        super(mContext);
        this.setsChk = setsChk;
    }

    @Override
    protected void bindView(ViewHolder holder, DataCheckDetail.DataBean.MatAcptSetsChkActuals item, int position) {
        holder.setText(R.id.adapter_samplelist_actual_name_tv, item.getChkActualName());
        holder.setText(R.id.adapter_samplelist_actual_value_tv, item.getAppValue());
        holder.setText(R.id.adapter_samplelist_actual_unit_tv, setsChk.getUnits());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_samplelist_actual;
    }
}
