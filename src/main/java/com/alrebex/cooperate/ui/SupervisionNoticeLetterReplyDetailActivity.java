/*
 * Shows the detail screen of one supervision notice reply letter and lets the current user act on
 * it. The letter arrives either as a WorkLetterDetail.DataBean extra or, when that extra is
 * missing, is loaded by WorkLetterHttp. That request's result comes back through handleEvent,
 * which stores it in detailBean. initHeaderViews then fills the base fields, two timelines and the
 * attachments, and picks the bottom bar actions from the document status, the user's roles and
 * whether the user created the letter. Bottom bar callbacks open dialogs that send receive,
 * approve, revoke, stop or delete requests, and handleEvent reacts to their results by showing
 * toasts, posting events, changing the bar or closing the screen.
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
import android.widget.TextView;

import com.alrebex.common.database.greendao.manager.impl.TaskManager;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonAttachmentOtherAdapter;
import com.alrebex.cooperate.adapter.CommonOssPhotoAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineHorizontialAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineVerticalAdapter;
import com.alrebex.cooperate.event.WorkLetterDetailEvent;
import com.alrebex.cooperate.event.WorkLetterEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.DefaultEvent2;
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

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost every helper below dereferences detailBean, so the views and actions only work once it is
 * set from the intent or from a successful detail load.
 */
public class SupervisionNoticeLetterReplyDetailActivity extends BaseAlertActivity implements View.OnClickListener {
    /**
     * Letter id read from the "id" extra; it is sent as "id" in the detail request when no bean
     * was passed.
     */
    private String letterId;
    /**
     * Stays null until it comes from the intent or from an EVENT_CODE_2 detail event;
     * showPermissionChangedDialog uses null as its signal to request the detail.
     */
    private WorkLetterDetail.DataBean detailBean;
    /**
     * Together with the role and creator checks in initEmptyViews, decides whether the header
     * right icon for TurnTodoActivity is shown.
     */
    private boolean isTodoFragment;
    /**
     * Only matters in initEmptyViews, where a creator with this flag set gets the REVOKE bar
     * unless the status is "8", "9", "10" or "11".
     */
    private boolean isPartB;
    private CommonWorkLetterBottomBar bottomBar;
    /**
     * When true, initEmptyViews returns at once, so no right icon is shown and no bottom bar type
     * is set for a letter opened through a link.
     */
    private boolean isLinkJump;
    private TextView letterNoLinkView;
    private ListView timelineListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_supervisionnoticeletterreplydetail);
    }

    @Override
    protected void initData() {
        letterId = getIntent().getStringExtra("id");
        isTodoFragment = getIntent().getBooleanExtra("isTodoFragment", false);
        // instanceof is false for a null extra as well as for a bean of another type, so
        // detailBean stays null in both cases and the data has to be requested.
        Serializable serializable = getIntent().getSerializableExtra("extraBean");
        if (serializable instanceof WorkLetterDetail.DataBean) {
            detailBean = (WorkLetterDetail.DataBean) serializable;
        }
        isLinkJump = getIntent().getBooleanExtra("isLinkJump", false);
        // The value read here is not stored.
        getIntent().getBooleanExtra("isFromMe", false);
        isPartB = getIntent().getBooleanExtra("isPartB", false);
    }

    @Override
    protected void initView() {
        titleTv.setText("监理通知回复单");
        bottomBar = (CommonWorkLetterBottomBar) findViewById(R.id.common_bottombar_id);
        timelineListView = (ListView) findViewById(R.id.activity_supervisionnoticeletterreplydetail_vertical_timeline_lv);
        letterNoLinkView = (TextView) findViewById(R.id.activity_supervisionnoticeletterreplydetail_letterno_link_tv);
    }

    @Override
    protected void onPostInit() {
        // A detail bean passed in the intent is shown directly without a request
        if (detailBean != null) {
            initHeaderViews();
            return;
        }
    }

    @Override
    protected void initListener() {
        CommonExpandCheckBox expandCheckBox = (CommonExpandCheckBox) findViewById(R.id.common_flow_checkbox);
        bottomBar.setOnBottomBarClickListener(new CommonWorkLetterBottomBar.OnWorkLetterBottomBarClickListener() {
            @Override
            public void onReceive() {
                receiveLetter();
            }

            @Override
            public void onDelete() {
                showDeleteDialog();
            }

            @Override
            public void onSubmitAgain() {
                openReEdit();
            }

            @Override
            public void onStop() {
                showStopDialog();
            }

            @Override
            public void onRevoke() {
                showRevokeDialog();
            }

            @Override
            public void onCheck() {
                showApproveDialog();
            }

            @Override
            public void onTalk() {

            }
        });
        // Ticking the flow checkbox shows the vertical timeline list and unticking it removes the
        // list from the layout (GONE, not INVISIBLE).
        expandCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    timelineListView.setVisibility(View.VISIBLE);
                } else {
                    timelineListView.setVisibility(View.GONE);
                }
            }
        });
        CommonExpandCheckBox attachmentCheckBox = (CommonExpandCheckBox) findViewById(R.id.common_attachment_checkbox);
        final View attachmentPanel = findViewById(R.id.common_attachment_panel);
        // The attachment checkbox toggles the attachment panel the same way, with GONE freeing its
        // space.
        attachmentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    attachmentPanel.setVisibility(View.VISIBLE);
                } else {
                    attachmentPanel.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void showPermissionChangedDialog() {
        // Requests nothing if a bean came from the intent or there is no network; in the latter
        // case the progress indicator is never shown.
        if (detailBean != null) return;
        if (!checkNetwork()) return;
        showProgress(null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", letterId);
            // The "roleId" key is filled with the value of SpMgr.getUserId().
            jsonObject.put("roleId", SpMgr.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WorkLetterHttp.INSTANCE.requestWorkLetterDetail(this, jsonObject, 2);
    }

    @Override
    protected void handleEvent(BaseEvent baseEvent) {
        // Progress is hidden for every incoming event first, because each request path in this
        // class shows progress before it sends.
        disShowProgress();
        // A DefaultEvent2 closes the screen whatever its result.
        if (baseEvent instanceof DefaultEvent2) {
            finish();
            return;
        }
        if (baseEvent instanceof WorkLetterDetailEvent) {
            switch (baseEvent.getCount()) {
                case WorkLetterDetailEvent.EVENT_CODE_1:
                    // A failed approval returns without a toast and leaves the screen open, so the
                    // user can try again.
                    if (baseEvent.getResult() == EventResult.FAILED) {
                        return;
                    }
                    // getChecked chooses between the two success toasts, so it has to reflect the
                    // passed flag given to approve in showApproveDialog.
                    String msg = ((WorkLetterDetailEvent) baseEvent).getChecked() ? "审核成功" : "驳回成功";
                    ToastUtil.showLong(this, msg);
                    EventPoster.postFirstEvent();
                    finish();
                    break;
                case WorkLetterDetailEvent.EVENT_CODE_2:
                    // A failed detail load shows the server text and closes the screen, since
                    // there is no letter to display.
                    if (baseEvent.getResult() == EventResult.FAILED) {
                        ToastUtil.showLong(this, baseEvent.getText());
                        finish();
                        return;
                    }
                    // The loaded bean replaces the null field before initHeaderViews, which needs
                    // it for every view.
                    detailBean = ((WorkLetterDetailEvent) baseEvent).getData();
                    initHeaderViews();
                    break;
            }
        }
        if (baseEvent instanceof WorkLetterEvent) {
            // Any failed WorkLetterEvent only shows its text; concatenating with "" turns a null
            // text into the literal "null" instead of passing null to the toast.
            if (baseEvent.getResult() == EventResult.FAILED) {
                ToastUtil.showShort(this,   baseEvent.getText() + "");
                return;
            }
            int count = baseEvent.getCount();
            // The counts match the request codes passed in this class: 15 from showDeleteDialog,
            // 16 from showRevokeDialog and 17 from showStopDialog.
            switch (count) {
                case 1005:
                    finish();
                    break;
                case 15: // 删除
                    ToastUtil.showShort(this, "删除成功");
                    EventPoster.postEventThirteen();
                    EventPoster.postBaseEvent();
                    // Once the server delete succeeds, the locally stored task with the same
                    // letter id is removed, and only then does the screen close.
                    TaskManager.getInstance().deleteById(detailBean.getWorkLetter().getId());
                    finish();
                    break;
                case 16: // 撤回
                    ToastUtil.showShort(this, "撤回成功");
                    EventPoster.postEventThirteen();
                    EventPoster.postBaseEvent();
                    // A revoked letter stays on screen, with the bar switched to stop, submit
                    // again and delete instead of closing.
                    bottomBar.setType(CommonWorkLetterBottomBar.Type.STOP_SUBMITAGAIN_DELETE);
                    break;
                case 17: // 终止
                    ToastUtil.showShort(this, "终止成功");
                    EventPoster.postEventThirteen();
                    EventPoster.postBaseEvent();
                    finish();
                    break;
            }
        }
    }

    /**
     * Base info, timelines and attachments are filled first, and the bottom bar and header icon
     * are set last; setupAttachmentUI already calls setupPhotoGallery before the direct call that
     * follows it.
     */
    private void initHeaderViews() {
        setupBaseInfoUI();
        setupHorizontalTimeline();
        setupVerticalTimeline();
        setupAttachmentUI();
        setupPhotoGallery();
        initEmptyViews();
    }

    /**
     * Despite its name, this sets up the header right icon and the bottom bar type from the letter
     * status, the user id and the roles.
     */
    private void initEmptyViews() {
        if (isLinkJump){
            return;
        }
        Logger.debug("lq", "documentStatus==" + detailBean.getWorkLetter().getDocumentStatus());
        String userId = SpMgr.getUserId();
        // String.contains makes the user a checker whenever their id appears anywhere inside the
        // approveHandleId text.
        boolean isCheckUser = detailBean.getWorkLetter().getApproveHandleId().contains(userId);
        boolean isCreator = TextUtils.equals(detailBean.getWorkLetter().getCreateUser(), userId);
        if (isTodoFragment && !roles.contains(Role.DOCUMENTER) && !UserUtil.isCurrentUser(detailBean.getWorkLetter().getCreateUser())) {
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zhuanban));
            rightIv.setOnClickListener(this);
        }
        // Checked in order: "10" or "9" gives STOP_SUBMITAGAIN_DELETE to checkers only; "11" gives
        // NONE; otherwise, unless the status is "8", a part B creator gets REVOKE. Example: status
        // "1", creator, isPartB true gives REVOKE, and the CHECK branch is never reached even for
        // a PARTY_B_MANAGER.
        if (TextUtils.equals("10", detailBean.getWorkLetter().getDocumentStatus())
                || TextUtils.equals("9", detailBean.getWorkLetter().getDocumentStatus())) {
            if (isCheckUser) {
                bottomBar.setType(CommonWorkLetterBottomBar.Type.STOP_SUBMITAGAIN_DELETE);
            }
        } else if (TextUtils.equals("11", detailBean.getWorkLetter().getDocumentStatus())) {
            bottomBar.setType(CommonWorkLetterBottomBar.Type.NONE);
        } else if (!TextUtils.equals("8", detailBean.getWorkLetter().getDocumentStatus()) && isCreator && isPartB) {
            bottomBar.setType(CommonWorkLetterBottomBar.Type.REVOKE);
        } else {
            // 审核人
            if (roles.contains(Role.PARTY_B_MANAGER) && TextUtils.equals("1", detailBean.getWorkLetter().getDocumentStatus())) {
                bottomBar.setType(CommonWorkLetterBottomBar.Type.CHECK);
            }
        }
    }

    /**
     * Returns false for a null or empty attachment list, so setupAttachmentUI skips the attachment
     * list as well.
     */
    private boolean setupPhotoGallery() {
        List<CommonFilesBean> fileBeanList = detailBean.getAttList();
        if (fileBeanList == null || fileBeanList.isEmpty()) {
            return false;
        }
        GridView photoGridView = (GridView) findViewById(R.id.activity_supervisionnoticeletterreplydetail_photo_gv);
        CommonOssPhotoAdapter photoAdapter = new CommonOssPhotoAdapter(this);
        // final so the click listener can pass the whole converted list, with the tapped position,
        // to the image browser.
        final List ossPhotos = OssHelper.INSTANCE.getOssPhotoAttachment(fileBeanList);
        photoAdapter.setData(ossPhotos);
        // Deletion is turned off because this screen only shows the attachments.
        photoAdapter.setDeletable(false);
        photoGridView.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetChanged();
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(SupervisionNoticeLetterReplyDetailActivity.this, position, ossPhotos);
            }
        });
        return true;
    }

    private void setupHorizontalTimeline() {
        HorizontialListView horizontialListView = (HorizontialListView) findViewById(R.id.activity_supervisionnoticeletterreplydetail_horizontial_lv);
        CommonTimeLineHorizontialAdapter adapter = new CommonTimeLineHorizontialAdapter(this);
        // The node layout comes from the document type, and the nodes are filled from the approve
        // list.
        adapter.setNodeStatus(detailBean.getWorkLetter().getDocumentType());
        adapter.setWorkLetterApproves(detailBean.getApproveList());
        horizontialListView.setAdapter(adapter);
        // Item height is set after the adapter is attached, so the helper works on a list that
        // already has its adapter.
        ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(horizontialListView);
        adapter.notifyDataSetChanged();
        String currentStatus = detailBean.getWorkLetter().getDocumentStatus();
        // Status "8" marks the whole flow finished and "11" hides the progress marker; any other
        // status leaves both defaults.
        if (TextUtils.equals(currentStatus, "8")) {
            adapter.setFinished(true);
        } else if (TextUtils.equals(currentStatus, "11")) {
            adapter.setSpeedHidden(true);
        }
        // -1 means the adapter found no current node; otherwise the list scrolls so that node is
        // shown.
        if(adapter.getCurrentIndex() != -1) {
            horizontialListView.setSelection(adapter.getCurrentIndex());
        }
    }

    /**
     * Uses the same status mapping as the horizontal timeline: "8" highlights every item and "11"
     * hides the current marker. notifyDataSetChanged runs after the flags so the list draws with
     * them.
     */
    private void setupVerticalTimeline() {
        CommonTimeLineVerticalAdapter verticalAdapter = new CommonTimeLineVerticalAdapter(this);
        verticalAdapter.setWorkLetterItems(detailBean);
        timelineListView.setAdapter(verticalAdapter);
        String currentStatus = detailBean.getWorkLetter().getDocumentStatus();
        if (TextUtils.equals(currentStatus, "8")) {
            verticalAdapter.setHighlightAll(true);
        } else if (TextUtils.equals(currentStatus, "11")) {
            verticalAdapter.setHideCurrentSpeed(true);
        }
        verticalAdapter.notifyDataSetChanged();
    }

    public void setupAttachmentUI() {
        // The list is only filled when setupPhotoGallery found attachments, so the same getAttList
        // result feeds both the grid and the list.
        if (setupPhotoGallery()) {
            setupAttachmentList();
        }
    }

    private void setupAttachmentList() {
        CommonExpandCheckBox attachmentCheckBox = (CommonExpandCheckBox) findViewById(R.id.common_attachment_checkbox);
        ListView attachmentListView = (ListView) findViewById(R.id.activity_supervisionnoticeletterreplydetail_attachmentother_lv);
        CommonAttachmentOtherAdapter attachmentAdapter = new CommonAttachmentOtherAdapter(this);
        setAdapterAndTv(attachmentListView, attachmentAdapter, detailBean.getAttList(), attachmentCheckBox, false);
    }

    public void setupBaseInfoUI() {
        WorkLetterDetail.DataBean.WorkLetterBean letterBean = detailBean.getWorkLetter();
        TextView snumberTv = (TextView) findViewById(R.id.activity_supervisionnoticeletterreplydetail_snumber_tv);
        TextView projectNamTv = (TextView) findViewById(R.id.activity_supervisionnoticeletterreplydetail_projectname_tv);
        TextView revceiverUnitTV = (TextView) findViewById(R.id.activity_supervisionnoticeletterreplydetail_revceiverunit_tv);
        TextView revceiverPersonTV = (TextView) findViewById(R.id.activity_supervisionnoticeletterreplydetail_revceiverperson_tv);
        TextView revceiverDateTV = (TextView) findViewById(R.id.activity_supervisionnoticeletterreplydetail_revceiverdate_tv);
        TextView sendUnitTv = (TextView) findViewById(R.id.activity_supervisionnoticeletterreplydetail_sendunit_tv);
        TextView sendPersonNameTv = (TextView) findViewById(R.id.activity_supervisionnoticeletterreplydetail_sendpersonname_tv);
        TextView sendDateTv = (TextView) findViewById(R.id.activity_supervisionnoticeletterreplydetail_senddate_tv);
        TextView thingTv = (TextView) findViewById(R.id.activity_supervisionnoticeletterreplydetail_thing_tv);
        TextView contentTv = (TextView) findViewById(R.id.activity_supervisionnoticeletterreplydetail_content_tv);

        snumberTv.setText(letterBean.getSerialNumber());
        projectNamTv.setText(letterBean.getProjectName());
        revceiverUnitTV.setText(letterBean.getReceiveUnit());
        sendUnitTv.setText(letterBean.getSendUnit());
        sendPersonNameTv.setText(letterBean.getRespectsPeople());
        sendDateTv.setText(letterBean.getSendDate());
        thingTv.setText(letterBean.getMatters());
        contentTv.setText(letterBean.getContents());
        // isEmpty is checked before trim, so a null name never reaches trim(); a name like "   "
        // trims to "" and hides the whole receiver bar instead of showing blanks.
        if (TextUtils.isEmpty(letterBean.getSignPeople()) || TextUtils.isEmpty(letterBean.getSignPeople().trim())) {
            findViewById(R.id.activity_supervisionnoticeletterreplydetail_reveiveperson_bar).setVisibility(View.GONE);
        } else {
            revceiverPersonTV.setText(letterBean.getSignPeople());
        }
        // Applies the same null, empty or whitespace-only rule to the sign date row.
        if (TextUtils.isEmpty(letterBean.getSignDate()) || TextUtils.isEmpty(letterBean.getSignDate().trim())) {
            findViewById(R.id.activity_supervisionnoticeletterreplydetail_reveivedate_bar).setVisibility(View.GONE);
        } else {
            revceiverDateTV.setText(letterBean.getSignDate());
        }
        String referenceSerialNumber = detailBean.getReferenceWorkLetterSerialNumber();
        // The link bar is made visible only for a non-empty reference serial number.
        if (!TextUtils.isEmpty(referenceSerialNumber)) {
            letterNoLinkView.setText(referenceSerialNumber);
            findViewById(R.id.activity_supervisionnoticeletterreplydetail_letterlink_bar).setVisibility(View.VISIBLE);
        }
        letterNoLinkView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The link text and the header right icon share this listener and are told apart by view
        // id.
        switch (view.getId()) {
            case R.id.activity_supervisionnoticeletterreplydetail_letterno_link_tv:
                openLinkedLetter();
                break;
            case R.id.common_header_right_iv:
                openTurnTodo();
                break;
        }
    }

    /**
     * Hands the whole detailBean to TurnTodoActivity as "extraBean", marked with TYPE_WORK_LETTER.
     */
    private void openTurnTodo() {
        Intent intent = new Intent(this, TurnTodoActivity.class);
        intent.putExtra("turnTodoType", TurnTodoActivity.TYPE_WORK_LETTER);
        intent.putExtra("extraBean", detailBean);
        startActivity(intent);
    }

    /**
     * Opens the linked letter by its businessId rather than by this letter's id, and sets
     * isLinkJump on the new screen.
     */
    private void openLinkedLetter() {
        String businessId = detailBean.getWorkLetter().getBusinessId();
        Intent intent = new Intent(this, SupervisionNoticeLetterDetailActivity.class);
        intent.putExtra("id", businessId);
        intent.putExtra("isLinkJump", true);
        startActivity(intent);
    }

    private void showApproveDialog() {
        VerifyDialog dialog = new VerifyDialog(this);
        dialog.setReviewListener(new VerifyDialog.ReviewListener() {
            @Override
            public void onReviewResult(boolean passed, String desc) {
                JSONObject object = new JSONObject();
                try {
                    object.put("id", detailBean.getWorkLetter().getId());
                    // approveResult is "1" when passed and "2" when rejected; passed is also given
                    // to approve, and handleEvent later reads getChecked to choose the toast.
                    object.put("approveResult", passed ? "1" : "2");
                    object.put("description", desc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showProgress(null);
                WorkLetterHttp.INSTANCE.approve(SupervisionNoticeLetterReplyDetailActivity.this, object, passed);
            }
        });
        dialog.show();
    }

    private void receiveLetter() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", detailBean.getWorkLetter().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgress(null);
        // The request is sent with code 23, which none of the WorkLetterEvent cases in handleEvent
        // matches.
        WorkLetterHttp.INSTANCE.receiveWorkLetter(this, object, 23);
    }

    private void showRevokeDialog() {
        CommonEditTextDialog dialog = new CommonEditTextDialog(this);
        dialog.setTitleText("撤回");
        dialog.setHint("请输入撤回理由（必填，150字以内）");
        // The 150 limit matches the limit stated in the hint text; the same holds in
        // showStopDialog.
        dialog.setMaxLength(150);
        dialog.setOnConfirmListener(new CommonEditTextDialog.EditTextConfirmListener() {
            @Override
            public void onConfirm(String text) {
                JSONObject object = new JSONObject();
                JsonUtils.putJsonValue(object, "description", text);
                JsonUtils.putJsonValue(object, "id", detailBean.getWorkLetter().getId());
                showProgress(null);
                // Code 16 comes back to the revoke case in handleEvent, which keeps the screen
                // open and switches the bar.
                WorkLetterHttp.INSTANCE.revokeWorkLetter(SupervisionNoticeLetterReplyDetailActivity.this, object, 16);
            }
        });
        dialog.show();
    }

    private void openReEdit() {
        Intent intent = new Intent(this, NoPassEditSupervisionNoticeReplyLetterActivity.class);
        intent.putExtra("id", detailBean.getWorkLetter().getId());
        startActivity(intent);
        // Finishing here takes this detail screen off the back stack once the edit screen is
        // opened.
        finish();
    }

    private void showStopDialog() {
        CommonEditTextDialog dialog = new CommonEditTextDialog(this);
        dialog.setTitleText("终止");
        dialog.setHint("请输入终止理由（必填，150字以内）");
        dialog.setMaxLength(150);
        dialog.setOnConfirmListener(new CommonEditTextDialog.EditTextConfirmListener() {
            @Override
            public void onConfirm(String text) {
                JSONObject object = new JSONObject();
                JsonUtils.putJsonValue(object, "description", text);
                JsonUtils.putJsonValue(object, "id", detailBean.getWorkLetter().getId());
                showProgress(null);
                // Code 17 comes back to the stop case, which posts events and closes the screen.
                WorkLetterHttp.INSTANCE.stopWorkLetter(SupervisionNoticeLetterReplyDetailActivity.this, object, 17);
            }
        });
        dialog.show();
    }

    private void showDeleteDialog() {
        CommonHintDialog dialog = new CommonHintDialog(this);
        dialog.setContentText("删除任务后，所有流程中的人都将看不到该任务的任何信息，是否确定删除？");
        dialog.setOnConfirmListener(new CommonHintDialog.HintConfirmListener() {
            @Override
            public void onConfirm(String msg) {
                showProgress(null);
                String id = detailBean.getWorkLetter().getId();
                // Code 15 is the delete case in handleEvent, which also removes the local task by
                // this same id.
                WorkLetterHttp.INSTANCE.deleteWorkLetter(SupervisionNoticeLetterReplyDetailActivity.this, id, -1000, 15);
            }
        });
        dialog.show();
    }

    private void openDispatch() {
        Intent intent = new Intent(this, DispatchWorkLetterActivity.class);
        intent.putExtra("extraBean", detailBean.getWorkLetter());
        startActivity(intent);
    }
}
