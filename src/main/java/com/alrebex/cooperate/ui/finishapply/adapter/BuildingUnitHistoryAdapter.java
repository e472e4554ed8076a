/*
 * Lists building units as checkboxes and checks at most one, the row whose index equals
 * selectedPosition. It can also reorder units by moving a chosen one to the front with a raised
 * level. setRecyclerView must be called before setData or updateData receives a non-empty list,
 * because both scroll that view.
 */
package com.alrebex.cooperate.ui.finishapply.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.alrebex.common.database.greendao.bean.MUnitInfoListBean;
import com.alrebex.cooperate.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BuildingUnitHistoryAdapter extends CommonRvAdapter<MUnitInfoListBean> {

    /**
     * -1 means no row is checked.
     */
    private int selectedPosition = -1;

    private RecyclerView recyclerView;

    public BuildingUnitHistoryAdapter(Context context) {
        super(context);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_unithistory;
    }

    @Override
    public void setData(List<MUnitInfoListBean> data) {
        super.setData(data);
        if(data != null && !data.isEmpty()) {
            //默认选中第一个
            selectedPosition = 0;
            recyclerView.scrollToPosition(selectedPosition);
        }
    }

    public void updateData(List<MUnitInfoListBean> data) {
        super.setData(data);
        if(data != null && !data.isEmpty()) {
            recyclerView.scrollToPosition(selectedPosition);
        }
        // Clearing after the scroll leaves no row checked once the list is rebound.
        selectedPosition = -1;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(ViewHolder vh, MUnitInfoListBean bean, int position) {
        CheckBox checkBox = (CheckBox)vh.getView(R.id.adapter_checktv_cb);
        checkBox.setChecked(selectedPosition == position);
        checkBox.setText(getDisplayName(bean));
    }

    public String getDisplayName(MUnitInfoListBean bean) {
        // Joins three descriptions with hyphens, for example phase "P1", ban "B2" and unit "U3"
        // give "P1-B2-U3".
        return bean.getPhasesDesc()+ "-" + bean.getBanDesc()+ "-"+ bean.getUnitDesc();
    }

    public List<MUnitInfoListBean> moveToFront(List<MUnitInfoListBean> list, int position) {
        List<MUnitInfoListBean> backup = new ArrayList<>();
        backup.addAll(list);
        MUnitInfoListBean bean = backup.get(position);
        backup.remove(bean);
        backup.add(0, bean);
        // The level floor is 100: with levels 50 and 130 the moved unit gets 131, and when all
        // levels are below 100 it gets 101. The input list keeps its order, but the moved object
        // itself is changed.
        int max = 100;
        for(MUnitInfoListBean unit : backup) {
            if(unit.getLevel() > max) {
                max = unit.getLevel();
            }
        }
        bean.setLevel(max + 1);
        return backup;
    }
}
