/*
 * Shows one material acceptance record read-only, built from the bean passed in the intent under
 * "extra_bean". That bean fills the header texts, the attribute layout, the filtered check-node
 * list and the approval timeline, plus the report and on-site photo grids when they have
 * attachments. initData must run before initView, and initView before initListener, because the
 * views and adapters are built from dataBean and the listeners attach to adapters that exist only
 * for non-empty attachment lists. A MultiAttrHandler, here a ContractAttrHandler, configures the
 * header right text, handles its click and receives EVENT_CODE_25. The exit button asks for
 * confirmation, sends an exit request and closes the screen on EVENT_CODE_12.
 */
package com.alrebex.cooperate.ui.datacheck;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.recycleAdapter.base.FullyLinearLayoutManager;
import com.alrebex.cooperate.event.ApproveEvent;
import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.http.manager.impl.DataCheckHttp;
import com.alrebex.cooperate.model.DataCheckDetail;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.datacheck.helper.DataCheckHelper;
import com.alrebex.cooperate.ui.datacheck.adapter.DataCheckDetailAdapter;
import com.alrebex.cooperate.ui.datacheck.adapter.DataCheckOssPhotoAdapter;
import com.alrebex.cooperate.ui.datacheck.adapter.DataCheckVTimeLineAdapter;
import com.alrebex.cooperate.ui.datacheck.adapter.multi.MultiAttrLinerLayout;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.NewCommonExpandCheckBox;
import com.alrebex.cooperate.widget.dialog.CommonConfirmDialog;
import com.alrebex.cooperate.widget.dialog.DialogActionListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 材料验收明细
 */

public class DataCheckDetailActivity extends HeaderActivity implements View.OnClickListener {

    private TextView projectText, datatypeText, timeText, indexText;

    private MultiAttrLinerLayout attrLayout;

    private DataCheckDetailAdapter setsAdapter;

    private LinearLayout reportPanel;

    private TextView reportTimeText, reportResultText, reportSignTimeText;

    private RecyclerView scenePhotoRv;

    /**
     * Each is created only when its attachment list is non-empty (reportAdapter also needs
     * isReport), so otherwise it stays null. handleEvent null-checks both, and initListener
     * repeats the same conditions before touching them.
     */
    private DataCheckOssPhotoAdapter reportAdapter, sceneAdapter;

    private DataCheckDetail.DataBean dataBean;

    /**
     * Set at the start of initView. initHeaderViews calls showButton on it, onClick forwards
     * header clicks to it, and handleEvent passes it EVENT_CODE_25.
     */
    private MultiAttrHandler presenter;
    private List<DataCheckDetail.DataBean.SetsChksBean> setsChks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datacheckdetail);
    }


    @Override
    protected void initData() {
        // Precondition: whoever starts this screen must put a DataCheckDetail.DataBean under this
        // key, since initView and initListener read dataBean directly.
        dataBean = (DataCheckDetail.DataBean) getIntent().getSerializableExtra("extra_bean");
    }

    @Override
    protected void initView() {
        // Must be assigned before initHeaderViews, called at the end of this method, uses it.
        presenter = new ContractAttrHandler();
        titleTv.setText("材料验收");

        projectText = (TextView) findView(R.id.activity_datacheckdetail_project_tv);
        datatypeText = (TextView) findView(R.id.activity_datacheckdetail_datatype_spinner);
        timeText = (TextView) findView(R.id.activity_datacheckdetail_time_spinner);
        indexText = (TextView) findView(R.id.activity_datacheckdetail_index_tv);
        attrLayout = (MultiAttrLinerLayout) findView(R.id.activity_datacheckdetail_info_MultiAttrLinerLayout);
        // Attributes are displayed only, not editable, on this detail screen.
        attrLayout.setEdit(false);

        //资料验收节点
        RecyclerView recycler = (RecyclerView) findView(R.id.activity_datacheckdetail_info_SetsChksBeanLayout_rv);
        setsAdapter = new DataCheckDetailAdapter(this);

        recycler.setLayoutManager(new FullyLinearLayoutManager(this));
        recycler.setAdapter(setsAdapter);

        reportPanel = (LinearLayout) findViewById(R.id.activity_datacheckdetail_report_panel);
        reportTimeText = (TextView) findViewById(R.id.activity_datacheckdetail_report_time_tv);
        reportResultText = (TextView) findViewById(R.id.activity_datacheckdetail_report_result_tv);
        reportSignTimeText = (TextView) findViewById(R.id.activity_datacheckdetail_report_signtime_tv);

        // 报验附件显示
        RecyclerView reportPhotoRv = (RecyclerView) findView(R.id.activity_datacheckdetail_report_photo_rv);
        // The report checkbox appears for any report record, but the photo grid and its adapter
        // are set up only when report attachments exist.
        if(dataBean.isReport()){
            findView(R.id.activity_datacheckdetail_report_checkbox).setVisibility(View.VISIBLE);

            if(dataBean.getReportAttaList() != null && !dataBean.getReportAttaList().isEmpty()){
                reportAdapter = new DataCheckOssPhotoAdapter(this);
                // Attachments are laid out four per row.
                reportPhotoRv.setLayoutManager(new GridLayoutManager(this,4));
                reportPhotoRv.setAdapter(reportAdapter);
                reportAdapter.setData(dataBean.getReportAttaList());
                reportAdapter.notifyDataSetChanged();
            }
        }

        // 现场附件显示
        if(dataBean.getSceneAttaList() != null && !dataBean.getSceneAttaList().isEmpty()){
            findView(R.id.activity_datacheckdetail_sceneattalist_checkbox).setVisibility(View.VISIBLE);

            scenePhotoRv = (RecyclerView) findView(R.id.activity_datacheckdetail_sceneattalist_photo_rv);
            sceneAdapter = new DataCheckOssPhotoAdapter(this);
            scenePhotoRv.setLayoutManager(new GridLayoutManager(this, 4));
            scenePhotoRv.setAdapter(sceneAdapter);
            sceneAdapter.setData(dataBean.getSceneAttaList());
            sceneAdapter.notifyDataSetChanged();
        }

        // Called last so that every view and adapter it fills has already been found or created
        // above.
        initHeaderViews();
    }

    @Override
    protected void initListener() {
        // 材料信息展开的监听
        NewCommonExpandCheckBox cb_expand = (NewCommonExpandCheckBox) findView(R.id.activity_datacheckdetail_info_expand_cb);
        cb_expand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // One checkbox toggles both the base info panel and the attribute layout together.
                findView(R.id.activity_datacheckdetail_finalbaseinfo_panel).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                attrLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // 材料报验文件展开的监听
        if(dataBean.isReport() && dataBean.getReportAttaList() != null && !dataBean.getReportAttaList().isEmpty()){
            ((NewCommonExpandCheckBox)findView(R.id.activity_datacheckdetail_report_checkbox)).
                    setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            reportPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        }
                    });
            // reportAdapter is non-null here because the enclosing condition matches the one that
            // created it in initView.
            reportAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
                        int position) {
                    return false;
                }

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Passes the tapped position together with the whole list, so the browser can
                    // open at that photo.
                    RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), position,
                            dataBean.getReportAttaList(), false);
                }
            });
        }

        // 材料现场附件列表展开的监听
        if(dataBean.getSceneAttaList() != null && !dataBean.getSceneAttaList().isEmpty()){
            ((NewCommonExpandCheckBox) findView(R.id.activity_datacheckdetail_sceneattalist_checkbox))
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Only the photo grid is hidden or shown; the checkbox itself stays
                            // visible.
                            scenePhotoRv.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        }
                    });

            sceneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
                        int position) {
                    return false;
                }

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), position,
                            dataBean.getSceneAttaList(), false);
                }
            });
        }

        // 审批流程展开的监听
        NewCommonExpandCheckBox cb_flow = (NewCommonExpandCheckBox) findView(R.id.common_flow_checkbox);
        cb_flow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Collapses or expands the approval timeline that initHeaderViews filled.
                findView(R.id.activity_datacheckdetail_timeline_rv).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        findView(R.id.activity_datacheckdetail_againsubmit_btn).setOnClickListener(this);//重新提交
        findView(R.id.activity_datacheckdetail_exit_btn).setOnClickListener(this);// 退场按钮
    }

    @Override
    protected void showPermissionChangedDialog() {
    }

    @Override
    protected void handleEvent(@NonNull BaseEvent baseEvent) {
        // Every event clears the progress shown by the exit request, whatever its type or result.
        disShowProgress();

        if(baseEvent instanceof ApproveEvent){
            ApproveEvent event = (ApproveEvent) baseEvent;

            switch (event.getCount()) {
                // Only redraws the adapters with the data they already hold; nothing is reloaded
                // here. The timeline adapter is not reached because it is local to
                // initHeaderViews.
                case 12://刷新列表
                    setsAdapter.notifyDataSetChanged();

                    if (reportAdapter != null)
                        reportAdapter.notifyDataSetChanged();
                    if (sceneAdapter != null)
                        sceneAdapter.notifyDataSetChanged();
                    break;
            }
        }

        if(baseEvent instanceof DataCheckEvent){
            switch (baseEvent.getCount()){
                case DataCheckEvent.EVENT_CODE_12: // 退场
                    // After the exit succeeds, the user sees a toast, a toggle event with true is
                    // posted and the detail screen closes.
                    ToastUtil.showToast(this, "退场成功");
                    EventPoster.postToggleEvent(true);
                    finish();
                    break;

                case DataCheckEvent.EVENT_CODE_25:
                    // The presenter gets both the attribute layout and the header right text view,
                    // so it can update either from this event.
                    presenter.onEvent(baseEvent, attrLayout, rightTv);
                    break;
            }
        }
    }

    // 填充验收明细数据
    private void initHeaderViews() {
        // With no bean, the method returns before any view is filled.
        if(dataBean == null) return;

        projectText.setText(dataBean.getProjectName());
        datatypeText.setText(dataBean.getMatCatName());
        timeText.setText(dataBean.getAppearanceDate());
        // Appending an empty string turns the batch value into text for setText.
        indexText.setText(dataBean.getBatch()+"");
        attrLayout.setupAttrs(dataBean.getMatAttrs(), dataBean.getProjectId());
        // Only the entries kept by DataCheckHelper.filterDisplayedSets are listed, not every item
        // from getSetsChks.
        setsAdapter.setData(DataCheckHelper.filterDisplayedSets(dataBean.getSetsChks()));
        setsAdapter.notifyDataSetChanged();

        RecyclerView timeLineRv = (RecyclerView) findView(R.id.activity_datacheckdetail_timeline_rv);
        // A new timeline adapter is created on each call and kept only locally.
        DataCheckVTimeLineAdapter adapter = new DataCheckVTimeLineAdapter(this);
        timeLineRv.setLayoutManager(new FullyLinearLayoutManager(this));
        timeLineRv.setAdapter(adapter);
        adapter.setData(dataBean.getApproveDetails());
        adapter.notifyDataSetChanged();

        reportTimeText.setText(dataBean.getCensorshipDate());
        reportResultText.setText(dataBean.getInspectResultText());
        reportSignTimeText.setText(dataBean.getSignDate());

        // Runs after all fields are filled. The presenter receives the bean, the header right text
        // view and this activity to configure that button.
        presenter.showButton(dataBean, rightTv, this);
    }

    @Override
    public void onClick(@NonNull View v) {// 防止按钮连续点击
        disabledClickView(v);
        switch (v.getId()){
            case R.id.common_header_right_tv:
                // The header right text's action is left to the presenter, given the current bean
                // and this activity.
                presenter.openContract(dataBean, this);
                break;

            case R.id.activity_datacheckdetail_againsubmit_btn:
                break;

            case R.id.activity_datacheckdetail_exit_btn:
                initEmptyViews();
                break;
        }
    }

    // 点击 'footer exit_btn'按钮后返回退场弹窗事件
    private void initEmptyViews() {
        // Exit needs confirmation. Only the secondary action sends the request; the primary
        // callback is empty.
        CommonConfirmDialog confirmDialog = new CommonConfirmDialog(this);
        confirmDialog.setTitleText("提示");
        confirmDialog.setContentText("请确认材料是否已退场？");
        confirmDialog.setOnConfirmListener(new DialogActionListener(){
            @Override
            public void onSecondaryClick() {
                // Progress is shown first and is cleared by disShowProgress at the start of
                // handleEvent when the next event arrives.
                showProgress(null);
                DataCheckHttp.INSTANCE.exitDataCheck(DataCheckDetailActivity.this, dataBean.getId(), 12);
            }

            @Override
            public void onPrimaryClick() {
            }
        });
        confirmDialog.show();
    }

    @Override
    protected void onPostInit() {
    }
}
