/*
 * Binds each apply-note item to one row: four count bubbles, a counts panel, a delete button, text
 * fields and two optional date panels. Each bubble layout gets the row position and the shared
 * bubble click listener. The delete button carries the position in its tag and reports it through
 * the IndexListener; it does not remove the item itself. The button shows only for certain item
 * statuses together with checkStatus, and setCheckStatus does not rebind rows, so it should be
 * called before they are bound.
 */
package com.alrebex.cooperate.ui.finishapply.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.ApplyNote;
import com.alrebex.cooperate.ui.finishapply.view.RoundTextView;
import com.alrebex.cooperate.ui.finishapply.view.RountTextLayout;
import com.alrebex.cooperate.widget2.IndexListener;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ApplyNoteListAdapter extends CommonRvAdapter<ApplyNote.DataBean.ItemsBean> {

    /**
     * Receives the position of a row whose delete button was clicked; when null the click does
     * nothing.
     */
    private IndexListener indexListener;
    /**
     * Compared with the string "1" in canDelete; any other value, including null, hides every
     * delete button.
     */
    private String checkStatus;


    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * 设置数量小圆点控件的点击事件
     * @param clickListener
     */
    public  void setClickListener(RountTextLayout.OnRoundTvClickListener clickListener){
        this.clickListener = clickListener;
    }


    private RountTextLayout.OnRoundTvClickListener clickListener;

    private final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position written during the row's last bind, so it reflects the list
            // as it was then.
            final int position = (int) v.getTag();
            if(indexListener != null) indexListener.onIndexChanged(position);
        }
    };


    public ApplyNoteListAdapter(Context context) {
        super(context);
    }

    public ApplyNoteListAdapter(Context context, String checkStatus) {
        super(context);
        this.checkStatus = checkStatus;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_applylist;
    }

    @Override
    protected void convert(ViewHolder vh, ApplyNote.DataBean.ItemsBean mItemsBean, int position) {
        bind(vh, mItemsBean, position);
    }

    private void bind(ViewHolder vh, ApplyNote.DataBean.ItemsBean mItemsBean, int position) {
        //小圆点的rtvlayout
        RountTextLayout toCheckRtvlayout = (RountTextLayout) vh.getView(R.id.adapter_applylist_tocheck_rtvlayout);
        RountTextLayout checkedRtvlayout = (RountTextLayout) vh.getView(R.id.adapter_applylist_checked_rtvlayout);
        RountTextLayout needfineRtvlayout = (RountTextLayout) vh.getView(R.id.adapter_applylist_needfine_rtvlayout);
        RountTextLayout overdueRtvlayout = (RountTextLayout) vh.getView(R.id.adapter_applylist_overdue_rtvlayout);
        // 设置小圆点的tv颜色（背景）
        toCheckRtvlayout.setType(RoundTextView.Type.TO_CHECK);
        checkedRtvlayout.setType(RoundTextView.Type.CHECKED);
        needfineRtvlayout.setType(RoundTextView.Type.NEED_FINE);
        overdueRtvlayout.setType(RoundTextView.Type.OVERDUED);

        //设置小圆点的tv在父容器对应的position
        toCheckRtvlayout.setPosition(position);
        checkedRtvlayout.setPosition(position);
        needfineRtvlayout.setPosition(position);
        overdueRtvlayout.setPosition(position);

        //设置小圆点的tv的值
        toCheckRtvlayout.setCounts(mItemsBean.getRectifyCount() + "");
        checkedRtvlayout.setCounts(mItemsBean.getRectifiedCount() + "");
        needfineRtvlayout.setCounts(mItemsBean.getNeedunishedCount() + "");
        overdueRtvlayout.setCounts(mItemsBean.getOverdueCount() + "");

        // The same listener goes to all four bubbles of every row and is read at bind time, so
        // setClickListener must run before rows are bound for them to use it.
        toCheckRtvlayout.setOnRoundTvClickListener(clickListener);
        checkedRtvlayout.setOnRoundTvClickListener(clickListener);
        needfineRtvlayout.setOnRoundTvClickListener(clickListener);
        overdueRtvlayout.setOnRoundTvClickListener(clickListener);

        // Only items whose style equals 1 show the counts panel; every other style hides it, which
        // also resets a recycled row.
        if(mItemsBean.getStyle() == 1){
            vh.getView(R.id.adapter_apply_counts_panel).setVisibility(View.VISIBLE);
        } else {
            vh.getView(R.id.adapter_apply_counts_panel).setVisibility(View.GONE);
        }
        //撤销申请
        if(canDelete(mItemsBean)) {
            vh.getView(R.id.adapter_applylist_delete_btn).setVisibility(View.VISIBLE);
        } else {
            vh.getView(R.id.adapter_applylist_delete_btn).setVisibility(View.GONE);
        }
        // The tag is written even when the button is hidden, keeping it current for the shared
        // click listener.
        vh.getView(R.id.adapter_applylist_delete_btn).setTag(position);
        vh.getView(R.id.adapter_applylist_delete_btn).setOnClickListener(deleteClickListener);

        //合同名称
        vh.setText(R.id.adapter_applylist_contract_tv, mItemsBean.getContractName());
        //合同段类型
        vh.setText(R.id.adapter_applylist_contracttype_tv, mItemsBean.getZmbyjflt());
        //验收类型
        vh.setText(R.id.adapter_applylist_checktype_tv, mItemsBean.getCheckName());
        //验收区域
        vh.setText(R.id.adapter_applylist_checkarea_tv, mItemsBean.getPost1());
        //状态名称
        vh.setText(R.id.adapter_applylist_steplabel_tv, mItemsBean.getStatusText());
        //更新时间
        vh.setText(R.id.adapter_applylist_updatetime_tv, mItemsBean.getUpdateDate());
        //初验时间
        if(!TextUtils.isEmpty(mItemsBean.getPreliminaryDate())) {
            vh.setText(R.id.adapter_applylist_firstchecktime_tv, mItemsBean.getPreliminaryDate());
        } else {
            // This also hides the panel on a recycled row; the check below makes it visible again
            // when a later item has a date and is not an entrust contract.
            vh.getView(R.id.adapter_applylist_firstchecktime_panel).setVisibility(View.GONE);
        }
        //计划日期
        if(!TextUtils.isEmpty(mItemsBean.getPlanDate())) {
            vh.setText(R.id.adapter_applylist_plantime_tv, mItemsBean.getPlanDate());
        } else {
            vh.getView(R.id.adapter_applylist_plantime_panel).setVisibility(View.GONE);
        }

        // This runs after the date check above: an entrust item hides the preliminary-date
        // panel, and any other item shows it only when the date is present.
        if (mItemsBean.isEntrustContract()) {
            vh.getView(R.id.adapter_applylist_firstchecktime_panel).setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(mItemsBean.getPreliminaryDate())) {
            vh.getView(R.id.adapter_applylist_firstchecktime_panel).setVisibility(View.VISIBLE);
        }
        // Sets the plan-date panel both ways, so a row hidden for an earlier item without a plan
        // date shows again once its item has one.
        vh.getView(R.id.adapter_applylist_plantime_panel).setVisibility(TextUtils.isEmpty(mItemsBean.getPlanDate()) ? View.GONE : View.VISIBLE);
    }

    private boolean canDelete(ApplyNote.DataBean.ItemsBean item) {
        // Deletion is allowed only for status 0 or 2 and only while checkStatus equals "1"; for
        // example status 2 with checkStatus "0" returns false.
        if ((item.getStatus() == 0 || item.getStatus() == 2) && TextUtils.equals("1", checkStatus)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDeletableAt(int position) {
        // Reads mDatas directly, so the position must lie inside the current list or the List get
        // call throws IndexOutOfBoundsException.
        final ApplyNote.DataBean.ItemsBean item = mDatas.get(position);
        return canDelete(item);
    }

    public boolean isDeletable(ApplyNote.DataBean.ItemsBean addItem) {
        return canDelete(addItem);
    }
    public boolean isToCheck(ApplyNote.DataBean.ItemsBean addItem) {
        // Tests status alone and ignores checkStatus, unlike isDeletable.
        return addItem.getStatus() == 0;
    }

    public void setIndexListener(IndexListener indexListener) {
        this.indexListener = indexListener;
    }
}
