/*
 * Shows one completion application, loaded by the "id" intent extra, and lets the user approve,
 * overrule, revoke, terminate or hand it over, and open its linked work letter and work item. Each
 * server call goes through an Http singleton with this activity as receiver, and replies are
 * handled in handleEvent, which branches on the event's class and count. The detail reply stores
 * the bean in detail and then binds the header, both timelines, attachments, buttons and the
 * evidence history. The history loads each group's note lazily on expand and caches it in
 * evidenceDetails by group position. Revoke, terminate, hand-over and the work item link all read
 * detail, so they assume it has been loaded.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonAttachmentOtherAdapter;
import com.alrebex.cooperate.adapter.CommonDmsPhotoAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineHorizontialAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineVerticalAdapter;
import com.alrebex.cooperate.adapter.SharedEvidenceAdapter;
import com.alrebex.cooperate.event.VisaNativeNoteEvent;
import com.alrebex.cooperate.event.WorkItemEvent;
import com.alrebex.cooperate.event.WorkLetterDetailEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.CompletedDetailEvent;
import com.alrebex.cooperate.event.CompletedEvent;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.CompletedApplyHttp;
import com.alrebex.cooperate.http.manager.impl.VisaNativeNoteHttp;
import com.alrebex.cooperate.http.manager.impl.WorkItemHttp;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.CompletedApplyDetail;
import com.alrebex.cooperate.model.gson.VisaNativeNoteDetail;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.ui.base.BaseAlertActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.widget.CommonExpandCheckBox;
import com.alrebex.cooperate.widget.FlagCheckBox;
import com.alrebex.cooperate.widget.HorizontialListView;
import com.alrebex.cooperate.widget.dialog.CommonEditTextDialog;
import com.alrebex.cooperate.widget.dialog.VerifyDialog;
import com.alrebex.cooperate.widget.stretchview.StretchExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:完工申请详情
 */
public class CompletedApplyDetailActivity extends BaseAlertActivity implements View.OnClickListener {

    /**
     * Starts as the approve action routed to this activity's onClick. bindButtons may relabel it
     * as revoke or terminate and replace its listener, after which onClick's apply_btn case no
     * longer runs for it.
     */
    private TextView applyButton;

    private GridView appPhotoGridView;

    /**
     * Replaced in bindAttachments. The grid click listener reads this field at click time, so the
     * image browser gets the list that was last bound, and its positions match the grid.
     */
    private ArrayList<CommonFilesBean> appPhotoFiles;
    private CommonDmsPhotoAdapter appPhotoAdapter;

    private GridView pcPhotoGridView;

    private ArrayList<CommonFilesBean> pcPhotoFiles;
    private CommonDmsPhotoAdapter pcPhotoAdapter;

    private ListView attachmentListView;
    private CommonAttachmentOtherAdapter attachmentAdapter;

    private StretchExpandableListView historyListView;
    private SharedEvidenceAdapter historyAdapter;

    private ListView flowListView;

    /**
     * Group list of the history view. loadHistoryNote uses a group position directly as an index
     * into this list, so it must be the same list the adapter was last given.
     */
    private List<VisaNativeNoteDetail.DataBean.EvidencesListBean> evidences = new ArrayList<>();

    /**
     * Note details keyed by group position. An entry exists only after that group's note was
     * fetched successfully, and loadHistoryNote skips any group that already has one.
     */
    private final SparseArray<VisaNativeNoteDetail.DataBean> evidenceDetails = new SparseArray<>();

    /**
     * Sets only the initial visibility of applyButton. bindButtons later sets the button from the
     * loaded detail on every path, regardless of this flag.
     */
    private boolean isApprover;

    private String applyId;

    /**
     * Null until a successful CompletedDetailEvent EVENT_CODE_3 reply. requestWorkLetter checks
     * for null; the other readers assume it is set.
     */
    private CompletedApplyDetail.DataBean detail;

    private FlagCheckBox flagCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completeapplydetail);
    }

    @Override
    protected void initData() {
        // Null or empty when the extra is missing; showPermissionChangedDialog then sends no
        // detail request and the screen stays unbound.
        applyId = getIntent().getStringExtra("id");

        boolean isTodoFragment = getIntent().getBooleanExtra("isTodoFragment", false);

        boolean isB = Role.PARTY_B_MANAGER.code.equals(SpMgr.getZrole());

        // Both conditions are required: the isTodoFragment extra must be true and the stored role
        // code must equal the PARTY_B_MANAGER code.
        isApprover = isTodoFragment && isB;
    }

    @Override
    protected void initView() {
        titleTv.setText("完工申请");

        flagCheckBox = (FlagCheckBox) findViewById(R.id.activity_completedapplydetail_flagcheckbox);
        // Checked by default, so the history list starts visible. The listener added in
        // initListener reacts only to later changes.
        flagCheckBox.setChecked(true);

        historyListView = (StretchExpandableListView) findViewById(R.id.activity_completedapplydetail_history_lv);
        historyAdapter = new SharedEvidenceAdapter(this, evidences, evidenceDetails);
        historyListView.setAdapter(historyAdapter);

        historyListView.expandGroup(0);

        ScrollView scrollView = (ScrollView) findViewById(R.id.activity_completedapplydetail_sv);
        scrollView.smoothScrollTo(0, 0);

        appPhotoGridView = (GridView) findViewById(R.id.activity_completedapplydetail_appphoto_gridview);
        pcPhotoGridView = (GridView) findViewById(R.id.activity_completedapplydetail_pcphoto_gridview);
        attachmentListView = (ListView) findViewById(R.id.activity_completedapplydetail_attachmentother_lv);

        applyButton = (TextView) findViewById(R.id.activity_completedapplydetail_apply_btn);
        flowListView = (ListView) findViewById(R.id.activity_completedapplydetail_vertical_lv);

        if (isApprover) {
            applyButton.setVisibility(View.VISIBLE);
        } else {
            applyButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostInit() {
        // Adapters start empty and are filled by bindAttachments once the detail arrives. The
        // grids and list must already have been found in initView, otherwise setAdapter throws a
        // NullPointerException.
        appPhotoFiles = new ArrayList<>();
        appPhotoAdapter = new CommonDmsPhotoAdapter(this);
        appPhotoGridView.setAdapter(appPhotoAdapter);

        pcPhotoFiles = new ArrayList<>();
        pcPhotoAdapter = new CommonDmsPhotoAdapter(this);
        pcPhotoGridView.setAdapter(pcPhotoAdapter);

        attachmentAdapter = new CommonAttachmentOtherAdapter(this);
        attachmentListView.setAdapter(attachmentAdapter);
    }

    @Override
    protected void initListener() {
        applyButton.setOnClickListener(this);

        flagCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    historyListView.setVisibility(View.VISIBLE);
                } else {
                    historyListView.setVisibility(View.GONE);
                }
            }
        });

        // Toggles only the approval flow list; its content is bound separately in bindFlowList.
        CommonExpandCheckBox flowExpandCheckBox = (CommonExpandCheckBox) findViewById(R.id.common_flow_checkbox);
        flowExpandCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    flowListView.setVisibility(View.VISIBLE);
                } else {
                    flowListView.setVisibility(View.GONE);
                }
            }
        });

        // bindAttachments looks up this same checkbox again and passes it to setAdapterAndTv
        // together with the file list.
        final CommonExpandCheckBox attachmentExpandCheckBox = (CommonExpandCheckBox) findViewById(R.id.common_attachment_checkbox);
        final View attachmentPanel = findViewById(R.id.common_attachment_panel);
        attachmentExpandCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    attachmentPanel.setVisibility(View.VISIBLE);
                } else {
                    attachmentPanel.setVisibility(View.GONE);
                }
            }
        });

        // Opens the image browser at the tapped position over the app photo list. Positions line
        // up because bindAttachments gives the adapter the same list it stores in the field.
        appPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, appPhotoFiles);
            }
        });

        pcPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, pcPhotoFiles);
            }
        });

        // bindButtons shows this icon when detail.isTurnOthers() is true; a tap routes through
        // onClick to turnTodo.
        rightIv.setOnClickListener(this);

        // Fires for every expand, including expandGroup calls made from code. Groups whose note is
        // already cached return immediately inside loadHistoryNote.
        historyListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                loadHistoryNote(groupPosition);
            }
        });

        findViewById(R.id.activity_completedapplydetail_workletter_tv).setOnClickListener(this);
        findViewById(R.id.activity_completedapplydetail_workitem_tv).setOnClickListener(this);
    }

    /**
     * Example: expanding group 1 sends a request with code 4 and index 1. Once handleEvent stores
     * the reply under key 1, expanding group 1 again returns at the cache check and sends nothing.
     */
    private void loadHistoryNote(int groupPosition) {
        if (evidenceDetails.get(groupPosition) != null) {
            return;
        }

        if (!checkNetwork()) {
            return;
        }

        // Code 4 and groupPosition are passed so the reply can be matched. handleEvent's
        // VisaNativeNoteEvent branch checks count 4 and stores the data under getIndex().
        VisaNativeNoteHttp.INSTANCE.requestHistoryChildNativeNote(this, evidences.get(groupPosition).getId(), 4, groupPosition);
    }

    @Override
    protected void showPermissionChangedDialog() {
        // With an applyId this issues the detail request. The path that binds the screen is the
        // CompletedDetailEvent EVENT_CODE_3 branch of handleEvent.
        if (!TextUtils.isEmpty(applyId)) {
            if (!checkNetwork()) {
                return;
            }

            CompletedApplyHttp.INSTANCE.requestCompletedApplyDetail(this, applyId);
        }
    }

    @Override
    protected void handleEvent(BaseEvent baseEvent) {
        // Runs first for every event type, so any request that called showProgress has its
        // indicator dismissed whichever event arrives.
        disShowProgress();

        if (baseEvent instanceof WorkItemEvent) {
            // 16 is the code passed by onClick's work item branch; other WorkItemEvent counts are
            // ignored.
            if (baseEvent.getCount() == WorkItemEvent.EVENT_CODE_16) {
                RouteHelper.gotoWorkItemDetailActivity(this, ((WorkItemEvent) baseEvent).getWorkItemDetail(), true);
            }
        }

        if (baseEvent instanceof CompletedDetailEvent) {
            switch (baseEvent.getCount()) {
                // Codes 1 and 2 share one path. The event text is always shown, success also
                // toasts and closes the screen, and the group event is posted whether or not the
                // call failed.
                case CompletedDetailEvent.EVENT_CODE_1:
                case CompletedDetailEvent.EVENT_CODE_2:
                    ToastUtil.showToast(this, baseEvent.getText());

                    if (baseEvent.getResult() != EventResult.FAILED) {
                        ToastUtil.showToast(this, "操作成功");
                        finish();
                    }

                    EventPoster.postGroupEvent();
                    break;
                case CompletedDetailEvent.EVENT_CODE_3:
                    // A failed detail load closes the screen, because nothing can be bound without
                    // detail. On success the bean is stored before initHeaderViews runs, since
                    // every bind method reads the field.
                    if (baseEvent.getResult() == EventResult.FAILED) {
                        ToastUtil.showError(this, baseEvent.getText());
                        finish();
                        return;
                    }

                    detail = ((CompletedDetailEvent) baseEvent).getData();

                    initHeaderViews();

                    break;
            }
        }

        if (baseEvent instanceof CompletedEvent) {
            // Failure toasts and returns before the switch, so a failed revoke or terminate leaves
            // the screen open for another attempt.
            if (baseEvent.getResult() == EventResult.FAILED) {
                ToastUtil.showToast(this, baseEvent.getText());
                return;
            }

            switch (baseEvent.getCount()) {
                // Paired by name with the 1022 code sent by showTerminateDialog. Group and base
                // events are both posted before the screen closes.
                case CompletedEvent.EVENT_CODE_1022:
                    ToastUtil.showToast(this, "终止成功");

                    EventPoster.postGroupEvent();
                    EventPoster.postBaseEvent();
                    finish();

                    break;

                case CompletedEvent.EVENT_CODE_1011:
                    ToastUtil.showToast(this, "撤回成功");

                    EventPoster.postGroupEvent();
                    EventPoster.postBaseEvent();
                    finish();

                    break;

                // Closes the screen without a toast and without posting any events.
                case PagedEvent.EVENT_CODE_1005:
                    finish();
                    break;
            }
        }

        if (baseEvent instanceof VisaNativeNoteEvent) {
            // Any failed note event closes the whole screen, including a failed fetch for a single
            // history group.
            if (baseEvent.getResult() == EventResult.FAILED) {
                ToastUtil.showError(this, baseEvent.getText());

                finish();

                return;
            }

            if (baseEvent.getCount() == 4 && baseEvent.getResult() != EventResult.FAILED) {
                VisaNativeNoteDetail.DataBean data = ((VisaNativeNoteEvent) baseEvent).getData();

                // Stores the note under the index sent by loadHistoryNote, then passes the current
                // evidences and map to the adapter again so the expanded group can show its
                // children.
                evidenceDetails.put(baseEvent.getIndex(), data);
                historyAdapter.setData(evidences, evidenceDetails);
                historyAdapter.notifyDataSetChanged();
            }
        }

        if (baseEvent instanceof WorkLetterDetailEvent) {
            // Failures are dropped silently, so a failed work letter lookup only dismisses the
            // progress indicator.
            if (baseEvent.getResult() == EventResult.FAILED) {
                return;
            }

            // requestWorkLetter passes 2 as its code. This branch opens the letter screen with the
            // returned data.
            if (baseEvent.getCount() == WorkLetterDetailEvent.EVENT_CODE_2) {
                WorkLetterDetail.DataBean dataBean = ((WorkLetterDetailEvent) baseEvent).getData();

                openWorkLetterDetail(dataBean);
            }
        }
    }

    /**
     * Binds every section that depends on detail in one pass. Each bind replaces earlier adapters
     * or data rather than appending to them.
     */
    private void initHeaderViews() {
        bindHeader();

        bindTimeLine();

        bindFlowList();

        bindAttachments();

        bindButtons();

        initEmptyViews();
    }

    private void initEmptyViews() {
        // Task type "3" hides the whole evidence history. Any other value shows it, but it is
        // refilled only when the detail carries a non-empty evidence list; otherwise the adapter
        // keeps its previous data.
        if (TextUtils.equals(detail.getTaskType(), "3")) {
            flagCheckBox.setVisibility(View.GONE);
            historyListView.setVisibility(View.GONE);
        } else {
            flagCheckBox.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.VISIBLE);

            List<VisaNativeNoteDetail.DataBean.EvidencesListBean> evidenceList = detail.getEvidencesList();

            if (evidenceList != null && !evidenceList.isEmpty()) {
                evidences = evidenceList;

                historyAdapter.setData(evidences, evidenceDetails);
                historyAdapter.notifyDataSetChanged();

                // expandGroup fires the group-expand listener set in initListener, so this
                // immediately loads the note for the first evidence.
                historyListView.expandGroup(0);
            }
        }
    }

    private void bindButtons() {
        boolean isB = Role.PARTY_B_MANAGER.code.equals(SpMgr.getZrole());
        boolean selfApply = TextUtils.equals(SpMgr.getUserName(), detail.getSbumitUserName());

        // Status "8" hides both the action button and the hand-over icon and skips every check
        // below.
        if (TextUtils.equals(detail.getStatus(), "8")) {
            applyButton.setVisibility(View.GONE);
            rightIv.setVisibility(View.GONE);
            return;
        }

        if (detail.isTurnOthers()) {
            rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zhuanban));
            rightIv.setVisibility(View.VISIBLE);
        }

        // isApproveing keeps the button as the approve action wired to onClick. Otherwise revoke
        // takes precedence over terminate when both flags are set, and with neither flag the
        // button stays hidden.
        if (detail.isApproveing()) {
            applyButton.setVisibility(View.VISIBLE);
        } else {
            applyButton.setVisibility(View.GONE);

            if (detail.isRetract()) {
                applyButton.setVisibility(View.VISIBLE);
                applyButton.setText("撤回");
                // Replaces the listener set in initListener, so neither onClick nor its
                // disabledClickView call runs for this button any more.
                applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRevokeDialog();
                    }
                });
            } else if ((detail.isTermination())) {
                applyButton.setVisibility(View.VISIBLE);
                applyButton.setText("终止");
                applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showTerminateDialog();
                    }
                });
            }
        }
    }

    /**
     * The entered reason and detail's id form the request body. 1011 is passed as the code;
     * handleEvent's CompletedEvent branch handles EVENT_CODE_1011 with a revoke toast and then
     * closes the screen.
     */
    private void showRevokeDialog() {
        CommonEditTextDialog commonEditTextDialog = new CommonEditTextDialog(this);
        commonEditTextDialog.setTitleText("撤回");
        commonEditTextDialog.setHint("请输入撤回理由（必填，300字以内）");
        commonEditTextDialog.setMaxLength(300);
        commonEditTextDialog.setOnConfirmListener(new CommonEditTextDialog.EditTextConfirmListener() {
            @Override
            public void onConfirm(String text) {
                JSONObject object = new JSONObject();
                JsonUtils.putJsonValue(object, "description", text);
                JsonUtils.putJsonValue(object, "id", detail.getId());


                showProgress(null);
                CompletedApplyHttp.INSTANCE.revokeCompletedApply(CompletedApplyDetailActivity.this, object, 1011);
            }
        });
        commonEditTextDialog.show();
    }

    /**
     * Builds the same body as the revoke dialog but sends it through stopCompletedApply with code
     * 1022, which the EVENT_CODE_1022 branch of handleEvent handles.
     */
    private void showTerminateDialog() {
        CommonEditTextDialog commonEditTextDialog = new CommonEditTextDialog(this);
        commonEditTextDialog.setTitleText("终止");
        commonEditTextDialog.setHint("请输入终止理由（必填，300字以内）");
        commonEditTextDialog.setMaxLength(300);
        commonEditTextDialog.setOnConfirmListener(new CommonEditTextDialog.EditTextConfirmListener() {
            @Override
            public void onConfirm(String text) {
                JSONObject object = new JSONObject();
                JsonUtils.putJsonValue(object, "description", text);
                JsonUtils.putJsonValue(object, "id", detail.getId());

                showProgress(null);
                CompletedApplyHttp.INSTANCE.stopCompletedApply(CompletedApplyDetailActivity.this, object, 1022);
            }
        });
        commonEditTextDialog.show();
    }

    private void bindAttachments() {
        // Both photo lists are rebuilt from the detail and stored in the fields the grid click
        // listeners read. setDeletable(false) makes them read-only.
        appPhotoFiles = DmsHelper.INSTANCE.getDmsPhotoAttachment(detail.getAppFiles());
        appPhotoAdapter.setData(appPhotoFiles);
        appPhotoAdapter.setDeletable(false);
        appPhotoAdapter.notifyDataSetChanged();

        pcPhotoFiles = DmsHelper.INSTANCE.getDmsPhotoAttachment(detail.getPcFiles());
        pcPhotoAdapter.setData(pcPhotoFiles);
        pcPhotoAdapter.setDeletable(false);
        pcPhotoAdapter.notifyDataSetChanged();

        final CommonExpandCheckBox attachmentExpandCheckBox = (CommonExpandCheckBox) findViewById(R.id.common_attachment_checkbox);
        // Other files go through the inherited setAdapterAndTv helper together with the attachment
        // expand box.
        setAdapterAndTv(attachmentListView, attachmentAdapter, detail.getFiles(), attachmentExpandCheckBox, false);
    }

    private void bindFlowList() {

        CommonTimeLineVerticalAdapter flowAdapter = new CommonTimeLineVerticalAdapter(this);
        flowAdapter.setCompletedApplyItems(detail.getApproveDetails());
        flowListView.setAdapter(flowAdapter);

        // Status "4" highlights every step of the flow and status "8" hides the current-step
        // marker. Any other status keeps the adapter's defaults.
        if ("4".equals(detail.getStatus())) {
            flowAdapter.setHighlightAll(true);
            flowAdapter.setHighlightAll(true);
        }

        flowAdapter.setHideCurrentSpeed(TextUtils.equals("8", detail.getStatus()));

        flowAdapter.notifyDataSetChanged();
    }

    private void bindTimeLine() {
        HorizontialListView timeLine = (HorizontialListView) findViewById(R.id.activity_completedapplydetail_horizontial_lv);
        CommonTimeLineHorizontialAdapter timeLineAdapter = new CommonTimeLineHorizontialAdapter(timeLine.getContext());
        timeLineAdapter.setCompletedApproves(detail.getApproves());
        timeLine.setAdapter(timeLineAdapter);
        timeLineAdapter.notifyDataSetChanged();

        // Uses the same status rules as bindFlowList: "4" marks the timeline finished and "8"
        // hides the progress marker.
        if ("4".equals(detail.getStatus())) {
            timeLineAdapter.setFinished(true);
        }

        ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(timeLine);

        timeLineAdapter.setSpeedHidden(TextUtils.equals("8", detail.getStatus()));
    }

    private void bindHeader() {
        TextView subjectNameTv = (TextView) findViewById(R.id.common_subjectname_tv);
        TextView subjcetNoTv = (TextView) findViewById(R.id.common_subjectno_tv);
        TextView agreementNameTv = (TextView) findViewById(R.id.activity_completedapplydetail_agreementname_tv);
        TextView workletterTv = (TextView) findViewById(R.id.activity_completedapplydetail_workletter_tv);
        TextView completedContentTv = (TextView) findViewById(R.id.activity_completedapplydetail_completedcontent_tv);
        TextView isConfirmNativeNoteTv = (TextView) findViewById(R.id.activity_completedapplydetail_isconfirmnativenote_tv);
        TextView workItemTv = (TextView) findViewById(R.id.activity_completedapplydetail_workitem_tv);

        subjectNameTv.setText(detail.getProjectName());
        subjcetNoTv.setText(detail.getProjectId());

        agreementNameTv.setText(detail.getContractName());
        workletterTv.setText(detail.getWorkLetterName());
        completedContentTv.setText(detail.getRemarks());
        // Shows 是 (yes) or 否 (no). A confirmed application also hides the work letter row, so its
        // link can only be tapped when isConfirm() is false.
        isConfirmNativeNoteTv.setText(detail.isConfirm() ? "是" : "否");
        workItemTv.setText(detail.getWorkItemName());

        final View workletterPanel = findViewById(R.id.activity_completedapplydetail_workletter_panel);

        if (detail.isConfirm()) {
            workletterPanel.setVisibility(View.GONE);
        } else {
            workletterPanel.setVisibility(View.VISIBLE);
        }

        // The blue text marks the work item as tappable. onClick applies the same check, so the
        // link acts only for statuses "4" and "8".
        if (isCompletedOrTerminated(detail)) {
            workItemTv.setTextColor(ContextCompat.getColor(this, R.color.actionsheet_blue));
        }
    }

    private void openWorkLetterDetail(WorkLetterDetail.DataBean dataBean) {
        RouteHelper.INSTANCE.gotoWorkLetterDetailActivityFromLink(this, dataBean);
    }

    /**
     * Guards against taps that arrive before the detail reply. The body sends the work letter id
     * plus the current user id under roleId.
     */
    private void requestWorkLetter() {
        if (detail == null) {
            return;
        }

        if (!checkNetwork()) {
            return;
        }

        showProgress(null);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", detail.getWorkLetterId());
            jsonObject.put("roleId", SpMgr.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 2 is the count that the WorkLetterDetailEvent branch of handleEvent checks before
        // opening the letter.
        WorkLetterHttp.INSTANCE.requestWorkLetterDetail(this, jsonObject, 2);
    }

    @Override
    public void onClick(View v) {
        disabledClickView(v);
        switch (v.getId()) {
            case R.id.activity_completedapplydetail_apply_btn: {
                showVerifyDialog();
                break;
            }

            case R.id.activity_completedapplydetail_workletter_tv: {
                requestWorkLetter();
                break;
            }

            case R.id.common_header_right_iv:
                turnTodo();

                break;

            // For any other status the tap does nothing. Otherwise the work item is fetched with
            // code 16 and opened from the WorkItemEvent branch.
            case R.id.activity_completedapplydetail_workitem_tv:
                if (isCompletedOrTerminated(detail)) {
                    if (!checkNetwork()) {
                        return;
                    }

                    showProgress(null);

                    WorkItemHttp.INSTANCE.requestWorkItemDetail(this, detail.getWorkItemId(), 16);
                }

                break;
        }
    }

    /**
     * True only for status "4" or "8". TextUtils.equals returns false for a null status instead of
     * throwing.
     */
    private boolean isCompletedOrTerminated(CompletedApplyDetail.DataBean detail) {
        return TextUtils.equals(detail.getStatus(), "4") || TextUtils.equals(detail.getStatus(), "8");
    }

    /**
     * Uses applyId from the intent rather than detail, so it does not depend on the detail having
     * loaded. pass sends approve and anything else sends overrule; both carry the reviewer's text
     * as description.
     */
    private void showVerifyDialog() {
        VerifyDialog verifyDialog = new VerifyDialog(this);
        verifyDialog.setMaxLength(300);
        verifyDialog.setReviewListener(new VerifyDialog.ReviewListener() {
            @Override
            public void onReviewResult(boolean pass, String reviewContent) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", applyId);
                    jsonObject.put("description", reviewContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                showProgress(null);
                if (pass) {
                    CompletedApplyHttp.INSTANCE.approve(CompletedApplyDetailActivity.this, jsonObject);
                } else {
                    CompletedApplyHttp.INSTANCE.overrule(CompletedApplyDetailActivity.this, jsonObject);
                }
            }
        });
        verifyDialog.show();
    }

    /**
     * Passes the whole detail bean as the extraBean extra along with the completed-apply type, so
     * detail should already be loaded.
     */
    private void turnTodo() {
        Intent intent = new Intent(this, TurnTodoActivity.class);
        intent.putExtra("turnTodoType", TurnTodoActivity.TYPE_COMPLETED_APPLY);
        intent.putExtra("extraBean", detail);
        startActivity(intent);
    }
}
