/*
 * Shows one visa original record: it reads launch extras, fetches the record's detail over HTTP
 * and fills the base info, approval progress, vertical timeline, photo grids, other attachments
 * and a lazily loaded exchange history. Responses arrive in handleEvent as events, and the numeric
 * code passed with each request (3 for detail, 4 for a history child, 16 for a work item, 2 for a
 * work letter, 101 and 102 for revoke and terminate) picks the branch that handles the result. The
 * detail field is set from the code-3 response, and the click handlers, dialogs and navigation
 * read it after that. The evidences list and the evidenceDetails cache are shared with the history
 * adapter and are re-bound whenever either changes.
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
import com.alrebex.cooperate.event.HistoryListEvent;
import com.alrebex.cooperate.event.WorkItemEvent;
import com.alrebex.cooperate.event.WorkLetterDetailEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.VisaNativeNoteHttp;
import com.alrebex.cooperate.http.manager.impl.WorkItemHttp;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.VisaNativeNoteDetail;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.ui.base.BaseAlertActivity;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.ToastUtil;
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
 * 签证原始记录详情
 */

public class VisaNativeNoteDetailActivity extends BaseAlertActivity implements View.OnClickListener {

    /**
     * Assigned only in setupDetailUI from the code-3 response; initEmptyViews, setupBaseInfo, the
     * revoke and terminate dialogs, the work item click and gotoTurnTodo all read it after that.
     */
    private VisaNativeNoteDetail.DataBean detail;

    /**
     * Toggles the visibility of the history list, and is hidden along with it when the record's
     * task type is "3".
     */
    private FlagCheckBox flagCheckBox;

    //往来记录
    private StretchExpandableListView historyList;
    /**
     * Built over the evidences list and the evidenceDetails cache; because setupHistory replaces
     * the evidences reference, setData must be called again so the adapter sees the new list.
     */
    private SharedEvidenceAdapter historyAdapter;

    //时间轴
    private ListView timelineList;
    /**
     * Replaced by a fresh instance in setupDetailUI on every detail load, so the one created in
     * onPostInit only shows an empty timeline until data arrives.
     */
    private CommonTimeLineVerticalAdapter timelineAdapter;

    //APP签证照片
    private GridView appPhotoGrid;
    /**
     * Set to non-deletable in onPostInit; its data is swapped in setupAttachments.
     */
    private CommonDmsPhotoAdapter appPhotoAdapter;

    //PC端签证照片
    private GridView pcPhotoGrid;
    private CommonDmsPhotoAdapter pcPhotoAdapter;

    //其他附件
    private ListView attachmentOtherList;
    /**
     * Filled through setAdapterAndTv in setupAttachments with the detail's general files.
     */
    private CommonAttachmentOtherAdapter attachmentOtherAdapter;

    /**
     * Its starting visibility comes from canOperate, and initEmptyViews may change it after
     * loading; in the revoke or terminate case its click listener is replaced, so those clicks no
     * longer reach onClick.
     */
    private TextView reviewButton;

    //签证原始记录ID
    private String noteId;
    //可审核标识（乙方负责人、从待办进入且非链接跳转）
    private boolean canOperate;

    //app签证照片Adapter数据
    private ArrayList<CommonFilesBean> appFiles = new ArrayList<>();

    //PC端签证照片Adapter数据
    private ArrayList<CommonFilesBean> pcFiles = new ArrayList<>();
    /**是否是从待办跳转过来的*/
    boolean fromTodo = false;

    /**
     * Group data for the history list; replaced only when a loaded detail carries a non-empty
     * evidences list.
     */
    private List<VisaNativeNoteDetail.DataBean.EvidencesListBean> evidences = new ArrayList<>();

    /**往来记录子项列表，按分组位置缓存*/
    private final SparseArray<VisaNativeNoteDetail.DataBean> evidenceDetails = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visanativenote_detail);
    }

    @Override
    protected void initData() {
        // Compares the role code saved in preferences with the party-B manager code.
        boolean isPartyBManager = Role.PARTY_B_MANAGER.code.equals(SpMgr.getZrole());
        fromTodo = getIntent().getBooleanExtra("isTodoFragment", false);
        boolean isLinkJump = getIntent().getBooleanExtra("isLinkJump", false);
        noteId = getIntent().getStringExtra("id");
        canOperate = fromTodo && isPartyBManager && !isLinkJump;
    }

    @Override
    protected void initView() {
        titleTv.setText("签证原始记录");
        flagCheckBox = (FlagCheckBox) findViewById(R.id.activity_visanativenotedetail_flagcheckbox);
        // Checked before initListener attaches its listener, so this does not fire the toggle; it
        // only makes the box agree with the history list, which starts out visible.
        flagCheckBox.setChecked(true);
        historyList = (StretchExpandableListView) findViewById(R.id.activity_visanativenotedetail_history_lv);
        historyAdapter = new SharedEvidenceAdapter(this,evidences,evidenceDetails);
        historyList.setAdapter(historyAdapter);
        timelineList = (ListView) findViewById(R.id.activity_visa_detail_tocheck_timeline_lv);
        ScrollView sv = (ScrollView) findViewById(R.id.activity_visa_sv);
        // Scrolls the outer scroll view back to the top so the screen opens at its header.
        sv.smoothScrollTo(0,0);

        attachmentOtherList = (ListView) findViewById(R.id.activity_visanativenotedetail_attachmentother_lv);
        reviewButton = (TextView) findViewById(R.id.activity_reviewvisanativenote_btn);
        //APP照片
        appPhotoGrid = (GridView) findViewById(R.id.activity_visanativenotedetail_appphoto_gridview);

        //PC照片
        pcPhotoGrid = (GridView) findViewById(R.id.activity_visanativenotedetail_pcphoto_gridview);
        // Reads canOperate, which only initData sets, so the button stays hidden unless initData
        // ran first.
        if (canOperate) {
            reviewButton.setVisibility(View.VISIBLE);
        } else {
            reviewButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostInit() {
        timelineAdapter = new CommonTimeLineVerticalAdapter(this);
        timelineList.setAdapter(timelineAdapter);

        attachmentOtherAdapter = new CommonAttachmentOtherAdapter(this);
        attachmentOtherList.setAdapter(attachmentOtherAdapter);

        // Starts empty so a photo click before loading opens an empty browse list;
        // setupAttachments later replaces this reference.
        appFiles = new ArrayList<>();
        appPhotoAdapter = new CommonDmsPhotoAdapter(this);
        appPhotoGrid.setAdapter(appPhotoAdapter);
        appPhotoAdapter.setDeletable(false);

        pcFiles = new ArrayList<>();
        pcPhotoAdapter = new CommonDmsPhotoAdapter(this);
        pcPhotoGrid.setAdapter(pcPhotoAdapter);
        pcPhotoAdapter.setDeletable(false);
    }

    @Override
    protected void initListener() {
        reviewButton.setOnClickListener(this);
        // The header right icon is the transfer entry; onClick sends it to gotoTurnTodo through
        // the common_header_right_iv id.
        rightIv.setOnClickListener(this);
        // The history list is shown exactly while the flag box is checked.
        flagCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    historyList.setVisibility(View.VISIBLE);
                } else {
                    historyList.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.activity_visanativenotedetail_workletter_tv).setOnClickListener(this);

        //时间轴
        CommonExpandCheckBox timeLine = (CommonExpandCheckBox) findViewById(R.id.common_flow_checkbox);
        timeLine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    timelineList.setVisibility(View.VISIBLE);
                } else {
                    timelineList.setVisibility(View.GONE);
                }
            }
        });

        //附件
        final CommonExpandCheckBox toCheckCheckBox = (CommonExpandCheckBox) findViewById(R.id.common_attachment_checkbox);
        final View attachmentPanel = findViewById(R.id.common_attachment_panel);
        toCheckCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    attachmentPanel.setVisibility(View.VISIBLE);
                } else {
                    attachmentPanel.setVisibility(View.GONE);
                }
            }
        });

        appPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the appFiles field at click time, so after setupAttachments swaps the
                // list, position i indexes the loaded files.
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), i, appFiles);
            }
        });

        pcPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), i, pcFiles);
            }
        });

        // Each group expansion, including the programmatic one in setupHistory, asks
        // loadHistoryChild to fetch that group's child detail.
        historyList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                loadHistoryChild(groupPosition);
            }
        });
        findViewById(R.id.activity_visanativenotedetail_workitem_tv).setOnClickListener(this);
    }

    /**
     * Loads a history group's child detail once: a cached entry or no network returns early,
     * otherwise a code-4 request carries the group position as its index, and handleEvent stores
     * the reply under that index. Example: the first expansion of group 2 requests
     * evidences.get(2); a later expansion finds evidenceDetails.get(2) set and sends nothing. A
     * reply with null data stores null, so the next expansion requests again.
     */
    private void loadHistoryChild(int groupPosition) {
        VisaNativeNoteDetail.DataBean childDetail = evidenceDetails.get(groupPosition);
        if (childDetail != null) {
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        // Group positions line up with the evidences list because the adapter was given that same
        // list.
        VisaNativeNoteHttp.INSTANCE.requestHistoryChildNativeNote(this,evidences.get(groupPosition).getId(), 4,groupPosition);
    }

    /**
     * Fetches the record detail with request code 3, but only when an id came in the launch
     * intent.
     */
    @Override
    protected void showPermissionChangedDialog() {
        if (!checkNetwork()) {
            return;
        }
        showProgress(null);
        if (!TextUtils.isEmpty(noteId)) {
            VisaNativeNoteHttp.INSTANCE.requestVisaNativeNoteDetail(this, noteId, 3);
        }
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Hides the progress indicator for every event type before any branch runs.
        disShowProgress();
        // Code 16 answers the work item request sent from onClick; on success it opens that work
        // item's detail.
        if (event instanceof WorkItemEvent && event.getCount() == WorkItemEvent.EVENT_CODE_16) {
            RouteHelper.gotoWorkItemDetailActivity(this,((WorkItemEvent)event).getWorkItemDetail(),true);
        }
        if (event instanceof VisaNativeNoteEvent) {
            // A failure of any code closes the screen, including a failed history child load; the
            // toast appears only when there is text and the app is in the foreground.
            if (event.getResult() == EventResult.FAILED) {
                if (!TextUtils.isEmpty(event.getText()) && AppManager.isAppForeground(this)) {
                    ToastUtil.showToast(this, event.getText());
                }
                finish();
                return;
            }
            switch (event.getCount()) {
                // Codes 1 and 2 show the server's message, post a plan event and close the screen.
                case 1:
                case 2:
                    ToastUtil.showToast(this, event.getText());
                    if (event.getResult() != EventResult.FAILED) {
                        EventPoster.postPlanEvent();
                        finish();
                    }
                    break;
                case 3:
                    setupDetailUI(event);
                    break;
                case 4:
                    if (event.getResult() != EventResult.FAILED){
                        VisaNativeNoteDetail.DataBean childData = ((VisaNativeNoteEvent)event).getData();
                        // Caches the child under the group index carried by the event, then
                        // re-binds so the expanded group can draw it.
                        evidenceDetails.put(event.getIndex(),childData);
                        historyAdapter.setData(evidences,evidenceDetails);
                        historyAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
        if (event instanceof WorkLetterDetailEvent) {
            if (event.getResult() == EventResult.FAILED) {
                return;
            }
            // Code 2 answers requestWorkLetter and opens the work letter's detail.
            if (event.getCount() == WorkLetterDetailEvent.EVENT_CODE_2) {
                gotoWorkLetterDetail(((WorkLetterDetailEvent)event).getData());
            }
        }
        if (event instanceof HistoryListEvent) {
            if (event.getResult() == EventResult.FAILED) {
                return;
            }
            switch (event.getCount()) {
                // 101 matches the revoke request sent from showStopDialog; both 101 and 102 toast,
                // post the plan and base events, and close.
                case 101:
                    //撤回成功
                    ToastUtil.showToast(this, "撤回成功");
                    EventPoster.postPlanEvent();
                    EventPoster.postBaseEvent();
                    finish();
                    break;
                case 102:
                    //终止成功
                    ToastUtil.showToast(this, "终止成功");
                    EventPoster.postPlanEvent();
                    EventPoster.postBaseEvent();
                    finish();
                    break;
                // For this paged-event code the screen simply closes.
                case PagedEvent.EVENT_CODE_1005:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 根据记录状态设置审批、撤回、终止按钮和转办入口
     */
    private void initEmptyViews() {
        // Decides the action controls after loading: status "8" hides both the review button and
        // the header icon and stops; otherwise turnOthers shows the transfer icon, an approving
        // record shows the review button, and if it is not approving, revoke is offered before
        // terminate, with neither leaving the button hidden.
        boolean isPartyBManager = Role.PARTY_B_MANAGER.code.equals(SpMgr.getZrole());
        boolean isCreater = TextUtils.equals(SpMgr.getUserName(), detail.getSbumitUserName());
        if (TextUtils.equals(detail.getStatus(), String.valueOf(8))) {
            reviewButton.setVisibility(View.GONE);
            rightIv.setVisibility(View.GONE);
            return;
        }

        // When turnOthers is false the icon keeps whatever visibility it already had.
        if (detail.isTurnOthers()) {
            rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zhuanban));
            rightIv.setVisibility(View.VISIBLE);
        }
        if (detail.isApproveing()) {
            reviewButton.setVisibility(View.VISIBLE);
        } else {
            reviewButton.setVisibility(View.GONE);
            if (detail.isRetract()) {
                reviewButton.setVisibility(View.VISIBLE);
                reviewButton.setText("撤回");
                // Replaces the listener set in initListener, so this button opens the revoke
                // dialog and not the verify dialog.
                reviewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showStopDialog();
                    }
                });
            } else if (detail.isTermination()) {
                reviewButton.setVisibility(View.VISIBLE);
                reviewButton.setText("终止");
                reviewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setupStopDialogTerminate();
                    }
                });
            }

        }
    }

    /**
     * Collects a revoke reason of at most 300 characters and sends it with the loaded record's id
     * under request code 101, which handleEvent's HistoryListEvent branch finishes on.
     */
    private void showStopDialog() {
        CommonEditTextDialog dialog = new CommonEditTextDialog(this);
        dialog.setTitleText("撤回");
        dialog.setHint("请输入撤回理由（必填，300字以内）");
        dialog.setMaxLength(300);
        dialog.setOnConfirmListener(new CommonEditTextDialog.EditTextConfirmListener() {
            @Override
            public void onConfirm(String s) {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putJsonValue(jsonObject, "description", s);
                JsonUtils.putJsonValue(jsonObject, "id", detail.getId());
                showProgress(null);
                VisaNativeNoteHttp.INSTANCE.revokeNativeNote(VisaNativeNoteDetailActivity.this, jsonObject, 101);
            }
        });
        dialog.show();
    }

    /**
     * Same flow as the revoke dialog, but calls the terminate endpoint with request code 102.
     */
    private void setupStopDialogTerminate() {
        CommonEditTextDialog dialog = new CommonEditTextDialog(this);
        dialog.setTitleText("终止");
        dialog.setHint("请输入终止理由（必填，300字以内）");
        dialog.setMaxLength(300);
        dialog.setOnConfirmListener(new CommonEditTextDialog.EditTextConfirmListener() {
            @Override
            public void onConfirm(String s) {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putJsonValue(jsonObject, "description", s);
                JsonUtils.putJsonValue(jsonObject, "id", detail.getId());
                showProgress(null);
                VisaNativeNoteHttp.INSTANCE.stopNativeNote(VisaNativeNoteDetailActivity.this, jsonObject, 102);

            }
        });
        dialog.show();
    }

    /**
     * Fills the whole screen from a detail response; a missing detail or an empty status closes
     * the screen. Control state is set first, then the horizontal approval strip, base info, the
     * rebuilt timeline, attachments and history.
     */
    public void setupDetailUI(BaseEvent event) {
        detail = (VisaNativeNoteDetail.DataBean) event.getData();
        if (detail == null || TextUtils.isEmpty(detail.getStatus())) {
            finish();
            return;
        }
        initEmptyViews();

        List<VisaNativeNoteDetail.DataBean.ApprovesBean> approveRoles = detail.getApproves();
        HorizontialListView visaListView = (HorizontialListView) findViewById(R.id.activity_visanativenotedetail_horizontial_lv);
        CommonTimeLineHorizontialAdapter visaListAdapter = new CommonTimeLineHorizontialAdapter(visaListView.getContext());
        visaListAdapter.setVisaApproves(approveRoles);
        visaListView.setAdapter(visaListAdapter);
        visaListAdapter.notifyDataSetChanged();
        // Measures item height only after the adapter is attached, since the rows must exist
        // first.
        ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(visaListView);

        setupBaseInfo(detail);

        // A new adapter each load keeps the highlight and hide flags of an earlier load from
        // carrying over.
        timelineAdapter = new CommonTimeLineVerticalAdapter(this);
        // Statuses "4" and "5" mark the approval strip finished and highlight every timeline
        // entry.
        if ("4".equals(detail.getStatus()) || "5".equals(detail.getStatus())) {
            visaListAdapter.setFinished(true);
            timelineAdapter.setHighlightAll(true);
        }
        timelineAdapter.setVisaApproveItems(detail.getApproveDetails());
        timelineAdapter.notifyDataSetChanged();
        timelineList.setAdapter(timelineAdapter);

        // Status "8" hides the current-progress marker in both the strip and the timeline.
        boolean isTerminated = TextUtils.equals("8", detail.getStatus());
        visaListAdapter.setSpeedHidden(isTerminated);
        timelineAdapter.setHideCurrentSpeed(isTerminated);

        setupAttachments();
        setupHistory();
    }

    private void setupHistory() {
        // Task type "3" has no exchange history, so both the flag box and the list are hidden.
        if (TextUtils.equals(detail.getTaskType(), "3")){
            flagCheckBox.setVisibility(View.GONE);
            historyList.setVisibility(View.GONE);
            return;
        }
        flagCheckBox.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.VISIBLE);
        List<VisaNativeNoteDetail.DataBean.EvidencesListBean> childrenList = detail.getEvidencesList();
        // With no children the previous evidences list and adapter data are left as they were.
        if (childrenList == null || childrenList.isEmpty()) {
            return;
        }
        evidences = childrenList;

        historyAdapter.setData(evidences, evidenceDetails);
        historyAdapter.notifyDataSetChanged();
        // Expanding group 0 fires the expand listener, so the first record's child detail starts
        // loading right away.
        historyList.expandGroup(0);
    }

    private void setupAttachments() {
        // App files are shown as delivered, while PC files go through DmsHelper to get the photo
        // attachments.
        appFiles = detail.getAppFiles();
        appPhotoAdapter.setData(appFiles);
        appPhotoAdapter.notifyDataSetChanged();

        pcFiles = DmsHelper.INSTANCE.getDmsPhotoAttachment(detail.getPcFiles());
        pcPhotoAdapter.setData(pcFiles);
        pcPhotoAdapter.notifyDataSetChanged();

        final CommonExpandCheckBox toCheckCheckBox = (CommonExpandCheckBox) findViewById(R.id.common_attachment_checkbox);
        // Fills the other-attachments list from the detail's files, together with the attachment
        // toggle box.
        setAdapterAndTv(attachmentOtherList,attachmentOtherAdapter,detail.getFiles(),toCheckCheckBox,false);
    }

    /**
     * Copies the detail's text fields into the info rows; a confirmed record hides the work letter
     * row, and for operable statuses the work item name is colored to show it can be tapped.
     */
    public void setupBaseInfo(VisaNativeNoteDetail.DataBean detail) {
        TextView workItemNameTv = (TextView) findViewById(R.id.activity_visanativenotedetail_workitem_tv);
        TextView projectNameTv = (TextView) findViewById(R.id.common_subjectname_tv);
        TextView projectNumberTv = (TextView) findViewById(R.id.common_subjectno_tv);
        TextView projectContractNameTv = (TextView) findViewById(R.id.activity_visanativenotedetail_agreement_tv);
        TextView workLetterTv = (TextView) findViewById(R.id.activity_visanativenotedetail_workletter_tv);
        TextView remarksTv = (TextView) findViewById(R.id.activity_visanativenotedetail_content_tv);
        TextView workloadTv = (TextView) findViewById(R.id.activity_visanativenotedetail_projectsize_tv);
        TextView isConfirmNativeNoteTv = (TextView) findViewById(R.id.activity_visanativenotedetail_isconfirmnativenote_tv);

        projectNameTv.setText(detail.getProjectName());
        projectNumberTv.setText(detail.getProjectId());
        projectContractNameTv.setText(detail.getContractName());
        workLetterTv.setText(detail.getWorkLetterName());
        workloadTv.setText(detail.getWorkload());
        remarksTv.setText(detail.getRemarks());
        isConfirmNativeNoteTv.setText(detail.isIsConfirm()?"是":"否");
        workItemNameTv.setText(detail.getWorkItemName());

        View workLetterPanel = findViewById(R.id.activity_visanativenotedetail_workletter_panel);
        if (detail.isIsConfirm()) {
            workLetterPanel.setVisibility(View.GONE);
        } else {
            workLetterPanel.setVisibility(View.VISIBLE);
        }

        // Checks the field, not the parameter; the only caller passes that same field, so both
        // refer to one object.
        if (isOperableStatus(this.detail)) {
            workItemNameTv.setTextColor(ContextCompat.getColor(this,R.color.actionsheet_blue));
        }
    }

    @Override
    public void onClick(View v) {
        disabledClickView(v);
        switch (v.getId()) {
            case R.id.activity_reviewvisanativenote_btn://审批
                showVerifyDialog();
                break;
            case R.id.activity_visanativenotedetail_workletter_tv://工作联系函
                requestWorkLetter();
                break;
            case R.id.activity_visanativenotedetail_workitem_tv:
                // The work item opens only for statuses "4", "5" and "8", the same ones
                // setupBaseInfo colors.
                if (isOperableStatus(detail)) {
                    if (!checkNetwork()) {
                        return;
                    }
                    showProgress(null);
                    WorkItemHttp.INSTANCE.requestWorkItemDetail(this, detail.getWorkItemId(), 16);
                }
                break;
            case R.id.common_header_right_iv:
                //转办
                gotoTurnTodo();
                break;
        }
    }

    /**
     * True only for status "4", "5" or "8"; for example "6" or a null status gives false, since
     * TextUtils.equals treats null as unequal to any of them.
     */
    private boolean isOperableStatus(VisaNativeNoteDetail.DataBean detail) {
        return TextUtils.equals(detail.getStatus(), "4")
                || TextUtils.equals(detail.getStatus(), "5")
                || TextUtils.equals(detail.getStatus(), "8");
    }

    /**
     * Hands the whole loaded detail to the transfer screen, along with the visa-original-record
     * type constant.
     */
    private void gotoTurnTodo() {
        Intent intent = new Intent(this, TurnTodoActivity.class);
        intent.putExtra("turnTodoType", TurnTodoActivity.TYPE_VISA_NATIVE_NOTE);
        intent.putExtra("extraBean", detail);
        startActivity(intent);
    }

    private void requestWorkLetter() {
        if (!checkNetwork()) {
            return;
        }
        showProgress(null);
        JSONObject jsonObject = new JSONObject();
        try {
            // The current user id is sent under the key "roleId"; a JSONException is only printed
            // and the request is still sent.
            jsonObject.put("id", detail.getWorkLetterId());
            jsonObject.put("roleId", SpMgr.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WorkLetterHttp.INSTANCE.requestWorkLetterDetail(this,jsonObject,2);
    }

    private void gotoWorkLetterDetail(WorkLetterDetail.DataBean data) {
        RouteHelper.INSTANCE.gotoWorkLetterDetailActivityFromLink(this,data);
    }

    /**
     * 审核对话框
     */
    private void showVerifyDialog() {
        // The review body uses noteId from the intent, not the loaded detail's id, so it can be
        // sent before the detail has arrived.
        VerifyDialog dialog = new VerifyDialog(this);
        dialog.setMaxLength(300);
        dialog.setReviewListener(new VerifyDialog.ReviewListener() {
            @Override
            public void onReviewResult(boolean isPass, String remark) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", noteId);
                    jsonObject.put("description",remark);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showProgress(null);
                // isPass chooses the pass or no-pass endpoint; both are sent with the same id and
                // remark body.
                if (isPass) {
                    VisaNativeNoteHttp.INSTANCE.postApplyPass(VisaNativeNoteDetailActivity.this, jsonObject);
                } else {
                    VisaNativeNoteHttp.INSTANCE.postApplyNoPass(VisaNativeNoteDetailActivity.this, jsonObject);
                }
            }
        });
        dialog.show();
    }
}
