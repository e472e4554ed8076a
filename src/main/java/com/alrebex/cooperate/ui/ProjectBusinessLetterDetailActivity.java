/*
 * Shows one work letter in detail and lets the user act on it. The data arrives either as the
 * "extraBean" intent extra or, when that is absent, from a detail request keyed by the "id" extra.
 * initEmptyViews fills the title, base info, both timelines and the attachments, and
 * updateBottomBar picks the bottom bar type and header icon from status, type, roles and the
 * intent flags. Bottom bar and header clicks open dialogs that send WorkLetterHttp requests.
 * handleEvent receives every result and reacts with toasts, change notifications or finish().
 * workLetterData is the shared state: every action handler dereferences it without a null check.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrebex.common.database.greendao.manager.impl.TaskManager;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonAttachmentOtherAdapter;
import com.alrebex.cooperate.adapter.CommonOssPhotoAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineHorizontialAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineVerticalAdapter;
import com.alrebex.cooperate.adapter.ShowTalkAdapter;
import com.alrebex.cooperate.event.WorkLetterDetailEvent;
import com.alrebex.cooperate.event.WorkLetterEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.DefaultEvent2;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.ui.base.BaseAlertActivity;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CommonExpandCheckBox;
import com.alrebex.cooperate.widget.CommonWorkLetterBottomBar;
import com.alrebex.cooperate.widget.HorizontialListView;
import com.alrebex.cooperate.widget.dialog.CommonEditTextDialog;
import com.alrebex.cooperate.widget.dialog.CommonHintDialog;
import com.alrebex.cooperate.widget.dialog.VerifyDialog;
import com.alrebex.cooperate.widget.dialog.WorkLetterTalkHintDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectBusinessLetterDetailActivity extends BaseAlertActivity implements View.OnClickListener {
    /**
     * Null until set from the intent extra in initData or from a successful detail response in
     * handleEvent.
     */
    private WorkLetterDetail.DataBean workLetterData;
    /**
     * Used only as the id of the detail request in showPermissionChangedDialog.
     */
    private String workLetterId;
    private boolean isTodo;
    private boolean isToRead;
    private boolean isPartB;
    private boolean isLinkJump;

    private int rightButtonMode = 0;
    private static final int turnTodoMode = 1;

    private CommonWorkLetterBottomBar bottomBar;
    private TextView titleTv2;

    /**
     * A final field with a constant initializer is a compile-time constant, so this value of 2 can
     * serve as a case label in handleEvent's switch.
     */
    private final int detailRequestCode = 1 + 1;
    private ListView timelineListView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_projectbusinessletter_detail);
    }

    @Override
    protected void initData() {
        isTodo = getIntent().getBooleanExtra("isTodoFragment", false);
        isToRead = getIntent().getBooleanExtra("isToReadFragment", false);
        workLetterId = getIntent().getStringExtra("id");
        getIntent().getBooleanExtra("isFromMe", false);
        isPartB = getIntent().getBooleanExtra("isPartB", false);
        // The instanceof test fails for both a missing extra (null) and an extra of another type,
        // so the cast only runs on a real DataBean.
        if (getIntent().getSerializableExtra("extraBean") instanceof WorkLetterDetail.DataBean) {
            workLetterData = (WorkLetterDetail.DataBean) getIntent().getSerializableExtra("extraBean");
        }
        isLinkJump = getIntent().getBooleanExtra("isLinkJump", false);
    }

    /**
     * 根据单据类型返回标题名称
     */
    private String getTypeLabel(WorkLetterDetail.DataBean.WorkLetterBean data) {

        // A null document type would make this string switch throw NullPointerException; type "2"
        // and any unlisted value give an empty title.
        switch (data.getDocumentType()) {
            case "0":
                return "工程业务联系单（甲方)";
            case "1":
                return "监理通知单";
            case "3":
                return "监理通知单回复单";
            case "4":
                return "工程业务联系单（乙方)";
            default:
                return "";
        }
    }

    @Override
    protected void initView() {
        // The title is set here only when the data came from the intent; on the fetch path
        // initEmptyViews sets it after the response.
        if (workLetterData != null) {
            titleTv.setText(getTypeLabel(workLetterData.getWorkLetter()));
        }
        // The icon is preloaded but hidden; updateBottomBar decides whether it shows and which
        // drawable it uses.
        rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_distribute));
        rightIv.setVisibility(View.GONE);
        timelineListView = (ListView) findViewById(R.id.activity_projectbusinessletterdetail_vertical_timeline_lv);
        ScrollView scrollView = (ScrollView) findViewById(R.id.activity_projectbusinessletter_sv);
        scrollView.smoothScrollTo(0, 0);
        bottomBar = (CommonWorkLetterBottomBar) findViewById(R.id.common_bottombar_id);

    }

    @Override
    protected void onPostInit() {
        // Only intent-supplied data is rendered here; fetched data is rendered from handleEvent
        // once the detail request succeeds.
        if (workLetterData != null) {
            initEmptyViews();
        }
    }

    @Override
    protected void initListener() {
        rightIv.setOnClickListener(this);
        // Maps each bottom bar button to its action; the talk button opens the talk dialog built
        // in initHeaderViews.
        bottomBar.setOnBottomBarClickListener(new CommonWorkLetterBottomBar.OnWorkLetterBottomBarClickListener() {
            @Override
            public void onTalk() {
                initHeaderViews();
            }

            @Override
            public void onCheck() {
                showApproveDialog();
            }

            @Override
            public void onReceive() {
                receiveWorkLetter();
            }

            @Override
            public void onRevoke() {
                revokeWorkLetter();
            }

            @Override
            public void onStop() {
                stopWorkLetter();
            }

            @Override
            public void onSubmitAgain() {
                gotoNoPassEdit();
            }

            @Override
            public void onDelete() {
                showDeleteDialog();
            }
        });
        // Expanding or collapsing this checkbox shows or hides the vertical timeline list.
        final CommonExpandCheckBox timeLineEcb = (CommonExpandCheckBox) findViewById(R.id.common_flow_checkbox);

        timeLineEcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    timelineListView.setVisibility(View.VISIBLE);
                } else {
                    timelineListView.setVisibility(View.GONE);
                }
            }
        });

        final CommonExpandCheckBox attachmentcb = (CommonExpandCheckBox) findViewById(R.id.common_attachment_checkbox);
        final View common_attachment_panel = findViewById(R.id.common_attachment_panel);
        // Expanding or collapsing this checkbox shows or hides the attachment panel.
        attachmentcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    common_attachment_panel.setVisibility(View.VISIBLE);
                } else {
                    common_attachment_panel.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initHeaderViews() {
        // Opens a talk dialog capped at 150 characters. Confirming sends the letter id and the
        // entered text with request code 18.
        final CommonEditTextDialog commonEditTextDialog = new CommonEditTextDialog(this);
        commonEditTextDialog.setTitleText("沟通");
        commonEditTextDialog.setHint("请输入沟通内容（必填，150个字以内）");
        commonEditTextDialog.setMaxLength(150);
        commonEditTextDialog.setOnConfirmListener(new CommonEditTextDialog.EditTextConfirmListener() {
            @Override
            public void onConfirm(String talk) {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putJsonValue(jsonObject, "id", workLetterData.getWorkLetter().getId());
                JsonUtils.putJsonValue(jsonObject, "description", talk);
                // The progress indicator is dismissed at the start of handleEvent, whatever event
                // arrives.
                showProgress(null);
                WorkLetterHttp.INSTANCE.talkWorkLetter(
                        ProjectBusinessLetterDetailActivity.this, jsonObject, 18);
            }
        });
        commonEditTextDialog.show();
    }

    @Override
    protected void showPermissionChangedDialog() {
        // Data passed in the intent makes the fetch unnecessary. The network check also stops the
        // request, with no progress shown.
        if (workLetterData != null) return;//nothing to do,current data is not null
        if (!checkNetwork()) return;
        showProgress(null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", workLetterId);
            // The current user id from SpMgr is sent under the key "roleId".
            jsonObject.put("roleId", SpMgr.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response comes back through handleEvent under the detailRequestCode case.
        WorkLetterHttp.INSTANCE.requestWorkLetterDetail(this, jsonObject, detailRequestCode);
    }

    /**
     * 处理事件
     */

    @Override
    protected void handleEvent(BaseEvent event) {
        // Runs first so the progress shown before each request is cleared even for events that no
        // branch below handles.
        disShowProgress();
        // A DefaultEvent2 closes the screen regardless of its result.
        if (event instanceof DefaultEvent2) {
            finish();
            return;
        }
        if (event instanceof WorkLetterDetailEvent) { // 详情相关
            switch (event.getCount()) {
                // A failed detail fetch leaves nothing to display, so it toasts and closes. On
                // success the data is stored and every section is rendered.
                case detailRequestCode: // request detail data
                    if (event.getResult() == EventResult.FAILED) {
                        ToastUtil.show(this, "" + event.getText());
                        finish();
                        return;
                    }
                    workLetterData = ((WorkLetterDetailEvent) event).getData();
                    initEmptyViews();
                    break;

                case WorkLetterDetailEvent.EVENT_CODE_1:// approve callback
                    if (event.getResult() == EventResult.FAILED) {
                        ToastUtil.show(this, "" + event.getText());
                        return;
                    }
                    boolean checked = ((WorkLetterDetailEvent) event).getChecked();
                    String result = checked ? "审核成功" : "驳回成功";
                    ToastUtil.showSuccess(this, result);
                    EventPoster.postTodoChanged();
                    finish();
                    break;
                // On a failed receive, the toast appears only when the server text is non-empty,
                // and the screen stays open so the user can retry.
                case WorkLetterDetailEvent.EVENT_CODE_23: //查收
                    if (event.getResult() == EventResult.FAILED) {
                        String text = event.getText();
                        if (!TextUtils.isEmpty(text)) {
                            ToastUtil.show(this, text);
                        }
                        return;
                    }
                    ToastUtil.showSuccess(this, "查收成功");
                    EventPoster.postTodoChanged();
                    EventPoster.postTaskChanged();
                    finish();
                    break;
            }
        }
        // A failed WorkLetterEvent of any code toasts its text and leaves the screen open.
        if (event instanceof WorkLetterEvent) {
            if (event.getResult() == EventResult.FAILED) {
                ToastUtil.show(this, "" + event.getText());
                return;
            }
            switch (event.getCount()) {
                case PagedEvent.EVENT_CODE_1005:
                    finish();
                    break;
                // A revoke keeps the screen open and switches the bar to stop, resubmit or delete,
                // so the creator can continue from the revoked state.
                case WorkLetterEvent.EVENT_CODE_16:
                    ToastUtil.show(this, "撤回成功");
                    EventPoster.postWorkLetterChanged();
                    EventPoster.postTaskChanged();
                    bottomBar.setType(CommonWorkLetterBottomBar.Type.STOP_SUBMITAGAIN_DELETE);
                    break;
                case WorkLetterEvent.EVENT_CODE_15:
                    ToastUtil.show(this, "删除成功");
                    EventPoster.postWorkLetterChanged();
                    EventPoster.postTaskChanged();
                    // Also removes the local task record with the same id before closing, because
                    // the letter no longer exists.
                    TaskManager.getInstance().deleteById(workLetterData.getWorkLetter().getId());
                    finish();
                    break;
                case WorkLetterEvent.EVENT_CODE_17:
                    ToastUtil.show(this, "终止成功");
                    EventPoster.postWorkLetterChanged();
                    EventPoster.postTaskChanged();
                    finish();
                    break;
                case WorkLetterEvent.EVENT_CODE_18:
                    ToastUtil.show(this, "沟通成功");
                    EventPoster.postWorkLetterChanged();
                    EventPoster.postTaskChanged();
                    finish();
                    break;

            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        intent.putExtra("new_state", 1);
        super.startActivity(intent);
    }

    private void initEmptyViews() {
        // Guards the fetch path. The order is title, unread handling, base info, timelines,
        // attachments, and finally the bottom bar, which depends on the loaded status and type.
        if (workLetterData == null) return;
        titleTv.setText(getTypeLabel(workLetterData.getWorkLetter()));
        if (isToRead) EventPoster.postTodoChanged();
        showUnreadComments();
        setupBaseInfoUI();
        setupHorizontalTimeline();
        setupVerticalTimeline();
        setupAttachments();
        updateBottomBar();
    }

    private void updateBottomBar() {
        // For link jumps both the bottom bar and the header icon stay as initView left them, with
        // the icon hidden.
        if (isLinkJump) return;
        String userId = SpMgr.getUserId();
        boolean isMyRoleIds = workLetterData.getWorkLetter().getApproveHandleId().contains(userId);

        boolean isCreateUserId = TextUtils.equals(workLetterData.getWorkLetter().getCreateUser(), userId);
        String documentStatus = workLetterData.getWorkLetter().getDocumentStatus();
        String documentType = workLetterData.getWorkLetter().getDocumentType();
        Logger.log("lq", "documentStatus==" + documentStatus);
        // At status "8" with type "0" or "4", the bar becomes TALK unless DOCUMENTER is the user's
        // only role. Roles {DOCUMENTER} fall through to the rules below, while {DOCUMENTER,
        // CONSTRUCTION_CREW} or an empty role set give TALK and return.
        if ("8".equals(documentStatus) && ("0".equals(documentType) || "4".equals(documentType))) {
            if (!roles.contains(Role.DOCUMENTER) || (roles.contains(Role.DOCUMENTER) && roles.size() > 1)) {
                bottomBar.setType(CommonWorkLetterBottomBar.Type.TALK);
                return;
            }
        }
        if (isTodo && (roles.contains(Role.CONSTRUCTION_CREW) || roles.contains(Role.PARTY_B_MANAGER)) && !UserUtil.isCurrentUser(workLetterData.getWorkLetter().getCreateUser())) { // 拥有转办角色
            rightButtonMode = turnTodoMode;
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zhuanban));
        } else {
            rightButtonMode = 0;
            rightIv.setVisibility(View.GONE);
        }

        // At status "9" or "10", only users listed in the approve handler ids get
        // STOP_SUBMITAGAIN_DELETE; other users keep whatever bar type was already set.
        if (TextUtils.equals("9", workLetterData.getWorkLetter().getDocumentStatus()) || TextUtils.equals("10", workLetterData.getWorkLetter().getDocumentStatus())) {
            if (isMyRoleIds) {
                bottomBar.setType(CommonWorkLetterBottomBar.Type.STOP_SUBMITAGAIN_DELETE);
            }
        } else if (TextUtils.equals("11", workLetterData.getWorkLetter().getDocumentStatus())) {
            bottomBar.setType(CommonWorkLetterBottomBar.Type.NONE);
        } else {
            // The creator on a party-B view may revoke at any status reached here except "8";
            // status "8" can still arrive here for a documenter-only user or for other document
            // types.
            if (!TextUtils.equals("8", workLetterData.getWorkLetter().getDocumentStatus()) && isCreateUserId && isPartB && isCreateUserId) {//乙方详情页面可以撤回
                bottomBar.setType(CommonWorkLetterBottomBar.Type.REVOKE);
            } else {
                if (isTodo && roles.contains(Role.PARTY_B_MANAGER) && TextUtils.equals("1", workLetterData.getWorkLetter().getDocumentStatus())) {
                    bottomBar.setType(CommonWorkLetterBottomBar.Type.CHECK);
                } else if (isTodo && roles.contains(Role.CONSTRUCTION_CREW) && TextUtils.equals("2", workLetterData.getWorkLetter().getDocumentStatus())) {
                    bottomBar.setType(CommonWorkLetterBottomBar.Type.RECEIVE);
                } else if (isTodo && roles.contains(Role.DOCUMENTER) && TextUtils.equals("7" , workLetterData.getWorkLetter().getDocumentStatus()) && !TextUtils.equals("3",workLetterData.getWorkLetter().getDocumentType()) && !TextUtils.equals("4", workLetterData.getWorkLetter().getDocumentType())) {
                    // Mode 2 is handled in onClick, where it routes to gotoDispatch.
                    rightButtonMode = 2;
                    rightIv.setVisibility(View.VISIBLE);
                    rightIv.setImageDrawable(ContextCompat.getDrawable(ProjectBusinessLetterDetailActivity.this, R.drawable.nav_distribute));
                } else {
                    rightButtonMode = 0;
                    rightIv.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setupAttachments() {
        // The other-attachments list is filled only when there are photo attachments, since both
        // read the same getAttList() result.
        boolean showOtherAttachment = setupPhotoAttachments();
        if (showOtherAttachment) {
            setupOtherAttachments();
        }
    }

    private boolean setupPhotoAttachments() {
        List<CommonFilesBean> fileBeanList = workLetterData.getAttList();
        // A null or empty attachment list leaves both attachment views unfilled.
        if (fileBeanList == null || fileBeanList.isEmpty()) return false;

        final GridView photoGridView = (GridView) findViewById(R.id.activity_projectbusinessletterdetail_attachmentphoto_gv);

        final CommonOssPhotoAdapter adapter = new CommonOssPhotoAdapter(this);
        adapter.setDeletable(false);


        // The attachment list is converted into a photo list; that same list is handed to the
        // image browser so grid positions and browser indexes line up.
        final List ossPhotoList = OssHelper.INSTANCE.getOssPhotoAttachment(fileBeanList);
        adapter.setData(ossPhotoList);
        photoGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), i, ossPhotoList);
            }
        });

        return true;
    }

    /**
     * 水平时间轴
     */
    private void setupHorizontalTimeline() {
        HorizontialListView listView = (HorizontialListView) findViewById(R.id.activity_projectbusinessletterdetail_horizontial_lv);
        CommonTimeLineHorizontialAdapter adapter = new CommonTimeLineHorizontialAdapter(this);
        // The horizontal adapter takes its node layout from the document type and its progress
        // from the approve list.
        adapter.setNodeStatus(workLetterData.getWorkLetter().getDocumentType());
        adapter.setWorkLetterApproves(workLetterData.getApproveList());
        listView.setAdapter(adapter);
        // The item height is measured only after the adapter is attached, because it depends on
        // the adapter's rows.
        ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(listView);
        String documentStatus = workLetterData.getWorkLetter().getDocumentStatus();
        // Status "8" marks the timeline finished and "11" hides the progress marker; any other
        // status sets neither.
        if (TextUtils.equals(documentStatus, "8")) {
            adapter.setFinished(true);
        } else if (TextUtils.equals(documentStatus, "11")) {
            adapter.setSpeedHidden(true);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * 竖直时间轴
     */
    private void setupVerticalTimeline() {
        CommonTimeLineVerticalAdapter adapter = new CommonTimeLineVerticalAdapter(this);
        // The vertical adapter gets the whole DataBean. Status "8" highlights every node and "11"
        // hides the current progress, mirroring the horizontal timeline.
        adapter.setWorkLetterItems(workLetterData);
        timelineListView.setAdapter(adapter);
        String documentStatus = workLetterData.getWorkLetter().getDocumentStatus();
        if (TextUtils.equals(documentStatus, "8")) {
            adapter.setHighlightAll(true);
        } else if (TextUtils.equals(documentStatus, "11")) {
            adapter.setHideCurrentSpeed(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void setupOtherAttachments() {
        final CommonExpandCheckBox attachmentcb = (CommonExpandCheckBox) findViewById(R.id.common_attachment_checkbox);
        ListView otherListView = (ListView) findViewById(R.id.activity_projectbusinessletterdetail_attachmentother_lv);
        CommonAttachmentOtherAdapter adapter = new CommonAttachmentOtherAdapter(this);
        // Passes the full attachment list together with the attachment checkbox to the base-class
        // helper.
        this.setAdapterAndTv(otherListView, adapter, workLetterData.getAttList(), attachmentcb, false);
    }

    public void setupBaseInfoUI() {
        WorkLetterDetail.DataBean.WorkLetterBean data = workLetterData.getWorkLetter();
        TextView serialNumberTv = (TextView) findViewById(R.id.activity_projectbusinessletterdetail_serialnumber_tv);//流水号
        TextView projectNameTv = (TextView) findViewById(R.id.activity_projectbusinessletterdetail_projectname_tv);//项目名称
        TextView receiverUnitTv = (TextView) findViewById(R.id.activity_projectbusinessletterdetail_receiverunit_tv);//接收单位
        TextView signPeopleTv = (TextView) findViewById(R.id.activity_projectbusinessletterdetail_signpeople_tv);//签收人
        TextView signDateTv = (TextView) findViewById(R.id.activity_projectbusinessletterdetail_signdate_tv);//签收日期
        TextView sendUnitTv = (TextView) findViewById(R.id.activity_projectbusinessletterdetail_sendunit_tv);//发送单位
        TextView sendPersonTv = (TextView) findViewById(R.id.activity_projectbusinessletterdetail_sendperson_tv);//致谢人
        TextView sendDateTv = (TextView) findViewById(R.id.activity_projectbusinessletterdetail_senddate_tv);//日期
        TextView somethingTv = (TextView) findViewById(R.id.activity_projectbusinessletterdetail_something_tv);//事项
        TextView contentTv = (TextView) findViewById(R.id.activity_projectbusinessletterdetail_content_tv);//内容

        serialNumberTv.setText(data.getSerialNumber());
        projectNameTv.setText(data.getProjectName());
        receiverUnitTv.setText(data.getReceiveUnit());
        sendUnitTv.setText(data.getSendUnit());
        sendPersonTv.setText(data.getRespectsPeople());
        sendDateTv.setText(data.getSendDate());
        somethingTv.setText(data.getMatters());
        contentTv.setText(data.getContents());
        // The isEmpty test runs first so trim() is never called on null. A value such as "  "
        // trims to empty and hides the whole signer row instead of showing blanks.
        if (TextUtils.isEmpty(data.getSignPeople()) || TextUtils.isEmpty(data.getSignPeople().trim())) {
            findViewById(R.id.activity_projectbusinessletterdetail_signpeople_bar).setVisibility(View.GONE);
        } else {
            signPeopleTv.setText(data.getSignPeople());
        }
        // Same rule as the signer row: a null, empty or whitespace-only sign date hides its row.
        if (TextUtils.isEmpty(data.getSignDate()) || TextUtils.isEmpty(data.getSignDate().trim())) {
            findViewById(R.id.activity_projectbusinessletterdetail_signdate_bar).setVisibility(View.GONE);
        } else {
            signDateTv.setText(data.getSignDate());
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the header right icon is handled; with rightButtonMode 0 the click does
            // nothing.
            case R.id.common_header_right_iv:
                switch (rightButtonMode) {
                    case turnTodoMode: // turn todo mode
                        gotoTurnTodo();
                        break;
                    case 2:
                        gotoDispatch();
                        break;
                }
                break;
        }
    }

    private void gotoTurnTodo() {
        Intent intent = new Intent(this, TurnTodoActivity.class);
        intent.putExtra("turnTodoType", TurnTodoActivity.TYPE_WORK_LETTER);
        intent.putExtra("extraBean", workLetterData);
        startActivity(intent);
    }

    /**
     * 查收
     */
    private void receiveWorkLetter() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", workLetterData.getWorkLetter().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgress(null);
        // Sends the letter id with request code 23; the result is handled in handleEvent.
        WorkLetterHttp.INSTANCE.receiveWorkLetter(this, jsonObject, 23);
    }

    /**
     * 撤回
     */
    private void revokeWorkLetter() {
        final CommonEditTextDialog commonEditTextDialog = new CommonEditTextDialog(this);
        commonEditTextDialog.setTitleText("撤回");
        commonEditTextDialog.setHint("请输入撤回理由（必填，150字以内）");
        commonEditTextDialog.setMaxLength(150);
        commonEditTextDialog.setOnConfirmListener(new CommonEditTextDialog.EditTextConfirmListener() {
            @Override
            public void onConfirm(String editText) {
                //撤回
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putJsonValue(jsonObject, "description", editText);
                JsonUtils.putJsonValue(jsonObject, "id", workLetterData.getWorkLetter().getId());
                showProgress(null);
                // Sends the reason and the letter id with request code 16. The success case is the
                // revoke branch, which keeps this screen open.
                WorkLetterHttp.INSTANCE.revokeWorkLetter(ProjectBusinessLetterDetailActivity.this, jsonObject, 16);
            }
        });
        commonEditTextDialog.show();
    }

    /**
     * 跳转至再次编辑
     */
    private void gotoNoPassEdit() {
        Intent intent = new Intent(this, NoPassEditProjectBusinessLetterActivity.class);
        intent.putExtra("id", workLetterData.getWorkLetter().getId());
        startActivity(intent);
        // This screen closes after launching the re-edit screen, so back does not return to the
        // stale detail.
        finish();

    }

    /**
     * 终止
     */
    private void stopWorkLetter() {
        final CommonEditTextDialog commonEditTextDialog = new CommonEditTextDialog(this);
        commonEditTextDialog.setTitleText("终止");
        commonEditTextDialog.setHint("请输入终止理由（必填，150字以内）");
        commonEditTextDialog.setMaxLength(150);
        commonEditTextDialog.setOnConfirmListener(new CommonEditTextDialog.EditTextConfirmListener() {
            @Override
            public void onConfirm(String editText) {
                //终止
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putJsonValue(jsonObject, "description", editText);
                JsonUtils.putJsonValue(jsonObject, "id", workLetterData.getWorkLetter().getId());
                showProgress(null);
                // Sends the reason and the letter id with request code 17; success closes this
                // screen.
                WorkLetterHttp.INSTANCE.stopWorkLetter(ProjectBusinessLetterDetailActivity.this, jsonObject, 17);
            }
        });
        commonEditTextDialog.show();
    }

    /**
     * 删除
     */
    private void showDeleteDialog() {
        final CommonHintDialog commonHintDialog = new CommonHintDialog(this);
        commonHintDialog.setContentText("删除任务后，所有流程中的人都将看不到该任务的任何信息，是否确定删除？");

        commonHintDialog.setOnConfirmListener(new CommonHintDialog.HintConfirmListener() {
            @Override
            public void onConfirm(String editText) {
                showProgress(null);
                String id = workLetterData.getWorkLetter().getId();
                // Sends the id with the fixed arguments -1000 and 15. A success also deletes the
                // local task record in handleEvent.
                WorkLetterHttp.INSTANCE.deleteWorkLetter(ProjectBusinessLetterDetailActivity.this, id, -1000, 15);
            }
        });
        commonHintDialog.show();
    }

    private void gotoDispatch() {
        Intent intent = new Intent(this, DispatchWorkLetterActivity.class);
        intent.putExtra("extraBean", workLetterData.getWorkLetter());
        startActivity(intent);

    }

    /**
     * 通过 和 驳回
     */
    private void showApproveDialog() {
        final VerifyDialog dialog = new VerifyDialog(this);
        dialog.setReviewListener(new VerifyDialog.ReviewListener() {
            @Override
            public void onReviewResult(boolean pass, String comment) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", workLetterData.getWorkLetter().getId());
                    // Maps pass to "1" and reject to "2". The same pass flag is given to approve,
                    // and handleEvent reads it back via getChecked for the toast text.
                    jsonObject.put("approveResult", pass ? "1" : "2");
                    jsonObject.put("description", comment);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showProgress(null);
                WorkLetterHttp.INSTANCE.approve(ProjectBusinessLetterDetailActivity.this, jsonObject, pass);
            }
        });
        dialog.show();
    }


    /**
     * 查看未读消息
     */
    private void showUnreadComments() {
        // Runs only for the to-read entry point and stays silent when the unread list is null or
        // empty; otherwise it lists the unread comments in a dialog.
        if (!isToRead) return;
        List<WorkLetterDetail.DataBean.UnreadCommentListBean> unreadCommentList = workLetterData.getUnreadCommentList();
        if (unreadCommentList == null || unreadCommentList.isEmpty()) return;
        WorkLetterTalkHintDialog Dialog = new WorkLetterTalkHintDialog(this);
        Dialog.setTitle("最新消息");
        ListView listView = Dialog.getListView();
        ShowTalkAdapter showTalkAdapter = new ShowTalkAdapter(this);
        showTalkAdapter.setData(unreadCommentList);
        listView.setAdapter(showTalkAdapter);
        showTalkAdapter.notifyDataSetChanged();
        Dialog.show();
    }


}
