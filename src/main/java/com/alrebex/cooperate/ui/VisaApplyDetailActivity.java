/*
 * Shows one visa application and lets the user act on it. showPermissionChangedDialog loads the
 * detail under code 111, and handleEvent fills the project, date, work-item, photo, attachment and
 * timeline views only when the reply has a status. The intent flags for the source tab, together
 * with the detail's status and flags, decide whether the header icon offers hand-off and whether
 * the bottom button reviews or revokes. Approve (222), reject (333) and revoke (1008) each send
 * the id, description and approveSequence. A success on any of the three posts notice and base
 * events and closes the screen.
 */
package com.alrebex.cooperate.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonAttachmentOtherAdapter;
import com.alrebex.cooperate.adapter.CommonDmsPhotoAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineHorizontialAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineVerticalAdapter;
import com.alrebex.cooperate.adapter.ExVisaWorkItemAdapter;
import com.alrebex.cooperate.event.VisaApplyDetailEvent;
import com.alrebex.cooperate.event.VisaEvent;
import com.alrebex.cooperate.event.WorkLetterDetailEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.VisaApplyHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.VisaApply;
import com.alrebex.cooperate.model.gson.VisaApplyDetail;
import com.alrebex.cooperate.model.gson.WorkItem;
import com.alrebex.cooperate.model.gson.common.CommonApproveBean;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.ui.base.BaseAlertActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.WorkDataConverter;
import com.alrebex.cooperate.widget.CommonExpandCheckBox;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.cooperate.widget.HorizontialListView;
import com.alrebex.cooperate.widget.dialog.CommonEditTextDialog;
import com.alrebex.cooperate.widget.dialog.VerifyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签证申请详情
 */
public class VisaApplyDetailActivity extends BaseAlertActivity implements View.OnClickListener {

    // 文本数据
    private VisaApplyDetail.DataBean detailBean;
    /**
     * The list item passed in as "extraBean"; when present, its id is used instead of recordId for
     * the load request.
     */
    private VisaApply.DataBean.ItemsBean itemBean;

    private String recordId;
    /**
     * Set from "isTodoFragment" and "isProgressFragment"; they gate the hand-off icon and the
     * revoke button in updateReviewButtons.
     */
    private boolean isFromTodo;
    private boolean isFromProgress;

    /**
     * 时间轴栏位
     */
    private ListView timelineListView;

    /**
     * 数据展示栏位
     */
    private ExpandableListView expandableLv;
    /**
     * Shows the work items parsed from the detail's evidences, always in read-only mode on this
     * screen.
     */
    private ExVisaWorkItemAdapter workItemAdapter;
    private GridView photoGridView;

    /**
     * 图片展示栏位
     */
    private ArrayList<CommonFilesBean> photoFiles;
    /**
     * photoFiles is replaced in setupPhotos; the grid's click listener reads the field at click
     * time, so it always browses the list currently shown.
     */
    private CommonDmsPhotoAdapter photoAdapter;

    /**
     * 附件展示栏位
     */
    private ListView attachmentListView;
    private CommonAttachmentOtherAdapter attachmentAdapter;

    /**审核*/
    private TextView reviewButton;

    private boolean isEditMode;
    private boolean isReadOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visaapplydetail);
    }

    @Override
    protected void initData() {
        recordId = getIntent().getStringExtra("id");
        // Either extra may be absent; the load request falls back to the "id" string when no bean
        // was passed.
        itemBean = (VisaApply.DataBean.ItemsBean) getIntent().getSerializableExtra("extraBean");

        roles.contains(Role.PARTY_B_MANAGER);

        isFromTodo = getIntent().getBooleanExtra("isTodoFragment", false);
        getIntent().getBooleanExtra("isCompletedFragment", false);
        isFromProgress = getIntent().getBooleanExtra("isProgressFragment", false);
    }

    @Override
    protected void initView() {

        titleTv.setText("签证申请");
        expandableLv = (ExpandableListView) findViewById(R.id.activity_visaapplydetail_expandable_lv);
        // A null group indicator removes the default expand arrow from the work-item groups.
        expandableLv.setGroupIndicator(null);

        workItemAdapter = new ExVisaWorkItemAdapter(this);
        expandableLv.setAdapter(workItemAdapter);
        workItemAdapter.setEditMode(false);
        photoGridView = (GridView) findViewById(R.id.activity_visaapply_selectedphoto_gridview);
        attachmentListView = (ListView) findViewById(R.id.activity_visaapply_attachment_lv);

        timelineListView = (ListView) findViewById(R.id.activity_visaapplydetail_verticaltimeline_lv);
        reviewButton = (TextView) findViewById(R.id.activity_visaapplydetail_review_btn);
    }

    @Override
    protected void onPostInit() {
        // Starts with an empty list so photoFiles is not null before the detail arrives.
        photoFiles = new ArrayList<>();
        photoAdapter = new CommonDmsPhotoAdapter(this);
        photoAdapter.setDeletable(false);
        photoGridView.setAdapter(photoAdapter);

        new ArrayList<>();
        attachmentAdapter = new CommonAttachmentOtherAdapter(this);
        attachmentListView.setAdapter(attachmentAdapter);

    }

    @Override
    protected void initListener() {
        // The listener set here opens the review dialog; updateReviewButtons replaces it with the
        // revoke action when revoking applies.
        if(reviewButton != null) {
            reviewButton.setOnClickListener(this);
        }

        // 控制时间轴流程的展开与收起
        CommonExpandCheckBox timelineCheckBox = (CommonExpandCheckBox) findViewById(R.id.common_flow_checkbox);
        // Checking the box shows the vertical timeline and unchecking removes it from layout
        // (GONE), not just from view.
        timelineCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    timelineListView.setVisibility(View.VISIBLE);
                } else {
                    timelineListView.setVisibility(View.GONE);
                }
            }
        });

        // 控制附件展示面板
        CommonExpandCheckBox attachmentCheckbox = (CommonExpandCheckBox) findViewById(R.id.common_attachment_checkbox);
        final View attachmentPanel = findViewById(R.id.common_attachment_panel);
        attachmentCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    attachmentPanel.setVisibility(View.VISIBLE);
                } else {
                    attachmentPanel.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 请求签证申请详情
     */
    @Override
    protected void showPermissionChangedDialog() {
        // Despite its name, this method sends the detail request. It stops silently without a
        // network connection; otherwise it shows progress and the reply arrives in handleEvent
        // under code 111.
        if( !checkNetwork() ) {
            return;
        }

        showProgress(null);

        JSONObject jObj = new JSONObject();
        try {
            // The passed list item's id wins over the plain "id" extra.
            if(itemBean == null) {
                jObj.put("id", recordId);
            } else {
                jObj.put("id", itemBean.getId());
            }

        } catch (JSONException e) {
            // A JSONException only skips the "id" field; the request is still sent.
            e.printStackTrace();
        }
        VisaApplyHttp.INSTANCE.requestVisaApplyDetail(this, jObj, 111);

    }

    /**
     * Request codes: 111 loads the detail, 222 approves, 333 rejects, 1008 revokes, and 1005 just
     * closes. A failed 222 or 333 shows the server text and keeps the screen open.
     */
    @Override
    protected void handleEvent(BaseEvent event) {

        // Progress is cleared for every event, since each request above showed it.
        disShowProgress();
        if(event instanceof VisaApplyDetailEvent) {
            switch(event.getCount()) {
                case 111: {
                    // A failed load shows the server text and closes the screen, because nothing
                    // can be displayed without a detail.
                    if(event.getResult() == EventResult.FAILED) {
                        ToastUtil.showMessage(this, event.getText());
                        finish();
                        return;
                    }

                    detailBean = ((VisaApplyDetailEvent) event).getData();
                    // A detail with no status also closes the screen; the setup methods read
                    // detailBean and compare its status, so they run only past this check.
                    if(detailBean == null || TextUtils.isEmpty(detailBean.getStatus())) {
                        finish();
                    } else {
                        initHeaderViews();
                    }
                    break;
                }

                case 222: {
                    if(event.getResult() == EventResult.FAILED) {
                        ToastUtil.showMessage(this, event.getText());
                        break;
                    }
                    // Approve and reject succeed the same way, differing only in the toast text.
                    ToastUtil.showMessage(this, "审核成功");
                    EventPoster.postNoticeEvent();
                    EventPoster.postBaseEvent();
                    finish();
                    break;
                }

                case 333: {
                    if(event.getResult() == EventResult.FAILED) {
                        ToastUtil.showMessage(this, event.getText());
                        break;
                    }
                    ToastUtil.showMessage(this, "驳回成功");
                    EventPoster.postNoticeEvent();
                    EventPoster.postBaseEvent();
                    finish();
                    break;
                }
            }
        }

        // A linked work-letter detail opens its own screen only for code EVENT_CODE_3; failures
        // are dropped without a message.
        if (event instanceof WorkLetterDetailEvent) {

            if (event.getResult() == EventResult.FAILED) {
                return;
            }

            if (event.getCount() == WorkLetterDetailEvent.EVENT_CODE_3) {
            RouteHelper.INSTANCE.gotoWorkLetterDetailActivityFromLink(this, ((WorkLetterDetailEvent) event).getData());
            }
        }

        if(event instanceof VisaEvent) {
            // Any failed VisaEvent, revoke included, shows the server text and keeps the screen
            // open.
            if( event.getResult() == EventResult.FAILED ) {
                ToastUtil.showToast(this, event.getText());
                return;
            }

            switch( event.getCount()) {
                case PagedEvent.EVENT_CODE_1005: {
                    finish();
                    break;
                }
                case VisaEvent.EVENT_CODE_1008: {// 撤回
                    ToastUtil.showToast(this, "撤回成功");

                    EventPoster.postNoticeEvent();

                    EventPoster.postBaseEvent();

                    finish();
                    break;
                }

            }
        }

    }

    /**
     * Requires a non-null detailBean, which the 111 branch guarantees. The buttons are set first,
     * and each later step fills one section from the same bean.
     */
    private void initHeaderViews() {

        updateReviewButtons();
        setupProjectInfo();
        setupDateInfo();
        initEmptyViews();
        setupPhotos();
        setupAttachments();
        setupTimeline();
    }

    private void initEmptyViews() {
        // The group is expanded only when items exist, because expandGroup(0) needs at least one
        // group; an empty result leaves the adapter as it was.
        ArrayList<WorkItem.DataBean.ItemsBean> items = WorkDataConverter.parseWorkItems(detailBean.getEvidencesobj(), detailBean.isConfirm());
        if (items != null && !items.isEmpty()) {
            workItemAdapter.setItems(items);
            workItemAdapter.notifyDataSetChanged();
            expandableLv.expandGroup(0);
        }
    }


    /**
     * Hands the whole loaded detail to TurnTodoActivity as "extraBean", typed as a
     * visa-application hand-off.
     */
    private void gotoTurnTodo() {
        Intent intent = new Intent(this, TurnTodoActivity.class);
        intent.putExtra("turnTodoType", TurnTodoActivity.TYPE_VISA_APPLY);
        intent.putExtra("extraBean", detailBean);
        startActivity(intent);
    }

    private void updateReviewButtons() {

        // For status "8", both the review button and the header icon are hidden, and the method
        // returns before any hand-off or revoke listener is attached.
        if (TextUtils.equals(detailBean.getStatus(), "8")) {
            reviewButton.setVisibility(View.GONE);
            rightIv.setVisibility(View.GONE);
            return;
        }

        // The hand-off icon appears only when the screen came from the to-do tab and the detail
        // allows handing over.
        if (isFromTodo && detailBean.isTurnOthers()) {
            rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zhuanban));
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoTurnTodo();
                }
            });
        }


        String userId = SpMgr.getUserId();
        boolean isCreatedByMe = TextUtils.equals(userId.trim(), detailBean.getCreateUser());

        // Revoking takes priority: when both conditions hold, the button is relabelled and its
        // click listener is replaced, so it no longer opens the review dialog. Otherwise an
        // approving detail keeps the review listener from initListener, and any other state hides
        // the button.
        if (detailBean.isRetract() && isFromProgress) {
            reviewButton.setText("撤回");
            reviewButton.setVisibility(View.VISIBLE);
            reviewButton.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    showRevokeDialog();
                }
            });
        } else if (detailBean.isApproveing()) {
            reviewButton.setVisibility(View.VISIBLE);
        } else {
            reviewButton.setVisibility(View.GONE);
        }
    }

    private void setupTimeline() {

        HorizontialListView horizontialListView = (HorizontialListView) findViewById(R.id.activity_visaapplydetail_horizontial_lv);
        CommonTimeLineHorizontialAdapter horizontialAdapter = new CommonTimeLineHorizontialAdapter(horizontialListView.getContext());
        // The horizontal timeline shows the approvers of the current approveSequence step.
        List<CommonApproveBean> approveBeens = detailBean.getApproves();
        horizontialAdapter.setCurrentStepApproves(detailBean.getApproveSequence(), approveBeens);
        horizontialListView.setAdapter(horizontialAdapter);
        horizontialAdapter.notifyDataSetChanged();

        ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(horizontialListView);

        CommonTimeLineVerticalAdapter verticalAdapter = new CommonTimeLineVerticalAdapter(this);

        // Status "4" or "10" marks every vertical entry as highlighted and the horizontal bar as
        // finished.
        if ("4".equals(detailBean.getStatus())||"10".equals(detailBean.getStatus())){
            verticalAdapter.setHighlightAll(true);
            horizontialAdapter.setFinished(true);
        }
        verticalAdapter.resetApprovalItems(detailBean.getApproveSequence(), detailBean.getApproveDetails());
        verticalAdapter.notifyDataSetChanged();
        timelineListView.setAdapter(verticalAdapter);
        // Status "8" hides the current-step marker in both timelines.
        boolean isStatusEight = TextUtils.equals("8",detailBean.getStatus());
        horizontialAdapter.setSpeedHidden(isStatusEight);
        verticalAdapter.setHideCurrentSpeed(isStatusEight);
    }

    private void setupPhotos() {
        // Only photo attachments are picked out of the files here; setupAttachments passes the
        // same file list to the attachment panel.
        photoFiles = DmsHelper.INSTANCE.getDmsPhotoAttachment(detailBean.getFiles());
        photoAdapter.setData(photoFiles);
        photoAdapter.notifyDataSetChanged();

        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, photoFiles);
            }
        });
    }

    private void setupAttachments() {
        CommonExpandCheckBox attachmentCheckbox = (CommonExpandCheckBox) findViewById(R.id.common_attachment_checkbox);
        // The attachment list is filled from all of the detail's files and tied to the panel's
        // expand checkbox.
        setAdapterAndTv(attachmentListView, attachmentAdapter, detailBean.getFiles(), attachmentCheckbox, true);
    }

    private void setupProjectInfo() {
        TextView projectcodeTv = (TextView) findViewById(R.id.activity_visaapplydetail_subjectnumber_tv);
        TextView projectnameTv = (TextView) findViewById(R.id.activity_visaapplydetail_subjectname_tv);
        TextView contractnameTv = (TextView) findViewById(R.id.activity_visaapplydetail_agreementname_tv);
        TextView projecttypeTv = (TextView) findViewById(R.id.activity_visaapplydetail_projectname_tv);
        TextView isconfirmTv = (TextView) findViewById(R.id.activity_visaapplydetail_isconfirmnativenote_tv);

        projectcodeTv.setText(detailBean.getProjectId());
        projectnameTv.setText(detailBean.getProjectName());
        contractnameTv.setText(detailBean.getContractName());
        projecttypeTv.setText(detailBean.getGcName());
        // The confirm flag is shown as 是 for true and 否 for false.
        isconfirmTv.setText(detailBean.isConfirm() ? "是" : "否");
    }

    private void setupDateInfo() {
        TextView datecommenced = (TextView) findViewById(R.id.activity_visaapplydetail_projectstartdate_tv);
        TextView enddata = (TextView) findViewById(R.id.activity_visaapplydetail_projectenddate_tv);
        TextView Visatype = (TextView) findViewById(R.id.activity_visaapplydetail_projecttype_spinner);
        TextView workscategory = (TextView) findViewById(R.id.activity_visaapplydetail_visatype_spinner);
        TextView visacontant = (TextView) findViewById(R.id.activity_visaapplydetail_contentandroidmatters_tv);

        datecommenced.setText(detailBean.getDatecommenced());
        enddata.setText(detailBean.getEnddata());
        // Each view gets the field written here, not the one its variable name suggests: the view
        // held in Visatype shows the converted workscategory code, and the view held in
        // workscategory shows the converted visaType codes.
        Visatype.setText(WorkDataConverter.typeCodeToName(detailBean.getWorkscategory()));
        workscategory.setText(WorkDataConverter.codesToCategoryNames(detailBean.getVisaType()));
        visacontant.setText(detailBean.getVisacontant());
    }

    @Override
    public void onClick(View v) {
        disabledClickView(v);

        switch (v.getId()) {
            // Reached only while the button keeps the listener from initListener, so it never
            // fires in revoke mode.
            case R.id.activity_visaapplydetail_review_btn:// 审核
                showReviewDialog();
                break;
        }

    }

    /**
     * A pass from the dialog goes to approveVisaApply and a rejection to overruleVisaApply, each
     * with the text the user typed.
     */
    private void showReviewDialog() {
        VerifyDialog reviewDialog = new VerifyDialog(this);
        reviewDialog.setReviewListener(new VerifyDialog.ReviewListener() {
            @Override
            public void onReviewResult(boolean isPass, String desc) {
                if (isPass) {
                    approveVisaApply(desc);
                } else {
                    overruleVisaApply(desc);
                }
            }
        });

        reviewDialog.show();
    }

    private void approveVisaApply(String s) {
        // A blank or whitespace-only comment, such as "  ", trims to empty; it is rejected with a
        // toast and no request is sent.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim())) {
            ToastUtil.showToast(this, "审核请填写内容");
            return;
        }

        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", detailBean.getId());
            jObj.put("description", s);
            jObj.put("approveSequence", detailBean.getApproveSequence());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgress(null);

        // Code 222 routes the reply to the approve case in handleEvent, which closes the screen on
        // success.
        VisaApplyHttp.INSTANCE.approve(this, jObj, 222);
    }

    private void overruleVisaApply(String s) {
        // The same blank-text check as approval, with a reject message.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim())) {
            ToastUtil.showToast(this, "驳回请填写内容");
            return;
        }

        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", detailBean.getId());
            jObj.put("description", s);
            jObj.put("approveSequence", detailBean.getApproveSequence());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgress(null);

        // Code 333 routes the reply to the reject case in handleEvent.
        VisaApplyHttp.INSTANCE.overrule(this, jObj, 333);
    }

    /**
     * 显示撤回对话框
     */
    private void showRevokeDialog() {
        CommonEditTextDialog mDialog = new CommonEditTextDialog(this);
        mDialog.setTitleText("撤回");
        mDialog.setHint("请输入撤回理由（必填，300字以内）");
        // The dialog limits the reason to 300 characters, matching the hint.
        mDialog.setMaxLength(300);
        mDialog.setOnConfirmListener(new CommonEditTextDialog.EditTextConfirmListener() {    //设置dialog的确定按钮
            @Override
            public void onConfirm(String text) {

                JSONObject jObj = new JSONObject();
                JsonUtils.putJsonValue(jObj, "description", text);
                JsonUtils.putJsonValue(jObj, "id", detailBean.getId());
                JsonUtils.putJsonValue(jObj, "approveSequence", detailBean.getApproveSequence());

                showProgress(null);

                // Code 1008 matches VisaEvent.EVENT_CODE_1008 in handleEvent, which confirms the
                // revoke and closes the screen.
                VisaApplyHttp.INSTANCE.revokeVisaApply(VisaApplyDetailActivity.this, jObj, 1008);
            }
        });
        mDialog.show();
    }

    @Override
    protected void showAttachmentOptions(final List<CommonFilesBean> attachments) {

        // Each of the dialog's two buttons dismisses it after its loop over the attachments.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
        customBuilder
                .setTitle("查看选项")
                .setMessage("是否需要显示施工单位项目经理姓名");

        customBuilder.setNegativeButton("显示",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        for (CommonFilesBean bean : attachments) {
                            if (TextUtils.equals(bean.getShowPmName(), "1")) {
                                break;
                            }
                        }
                        dialog.dismiss();

                    }
                });

        customBuilder.setPositiveButton("不显示",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        for (CommonFilesBean bean : attachments) {
                            if (TextUtils.equals(bean.getShowPmName(), "0")) {
                                break;
                            }
                        }
                        dialog.dismiss();

                    }
                });

        CustomDialog customDialog = customBuilder.create();
        customDialog.show();
    }

}
