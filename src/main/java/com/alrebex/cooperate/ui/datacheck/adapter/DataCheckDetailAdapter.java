/*
 * Shows a list of check items, each with a check box that expands a panel holding the pass rate
 * and a nested list of samples. The expanded state lives in each bean's checked flag. Toggling the
 * box writes that flag and rebinds the whole list, and the rebind then shows or hides each panel
 * to match.
 */
package com.alrebex.cooperate.ui.datacheck.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.DataCheckDetail;
import com.alrebex.cooperate.ui.finishapply.adapter.CommonRvAdapter;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.NewCommonExpandCheckBox;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class DataCheckDetailAdapter extends CommonRvAdapter<DataCheckDetail.DataBean.SetsChksBean> {

    public DataCheckDetailAdapter(Context context) {
        super(context);
    }


    @Override
    protected void bindView(ViewHolder holder, final DataCheckDetail.DataBean.SetsChksBean item, int position) {
        final NewCommonExpandCheckBox checkBox = holder.getView(R.id.adapter_datacheckdetail_expanditem_cb);
        holder.getView(R.id.adapter_datacheckdetail_expanditem_panel).setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        // The listener is cleared before setCheck, so any listener left over from the item this
        // holder showed before is not called for the new item's state.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setCheck(item.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                item.setChecked(checked);
                // Rebinding every row makes the panel visibility follow the new flag.
                notifyDataSetChanged();
            }
        });
        Logger.debug("lq","show position="+position+",checked="+item.isChecked());
        checkBox.setText(item.getMatChkName());
        String qualificationRate = item.getQualificationRate();
        // A percent sign is added only when it is missing. For example, "95" becomes "95%", "95%"
        // stays as it is, and null stays null.
        qualificationRate = (item.getQualificationRate() != null && !item.getQualificationRate().contains("%")) ? item.getQualificationRate() + "%" : qualificationRate;
        holder.setText(R.id.adapter_datacheckdetail_expanditem_qualificationrate_tv, qualificationRate);

        RecyclerView recyclerView = holder.getView(R.id.adapter_datacheckdetail_samplelist_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new nested adapter is built for the current item on every bind, so a recycled row
        // never keeps another item's samples. When the item has no sample list, the adapter gets
        // no data here.
        final SampleListAdapter sampleListAdapter = new SampleListAdapter(mContext, item);
        recyclerView.setAdapter(sampleListAdapter);
        if (item.getSampleList() != null) {
            sampleListAdapter.setData(item.getSampleList());
            sampleListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_datacheckdetail_expand_item;
    }
}
