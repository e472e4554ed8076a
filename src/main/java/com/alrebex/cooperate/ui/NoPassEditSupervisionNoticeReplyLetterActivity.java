/*
 * Edit screen for replying to a supervision notice letter, with photo and other attachments. The
 * letter id comes in the "id" intent extra. showPermissionChangedDialog requests the letter detail
 * from WorkLetterHttp, and handleEvent hands a good result to fillWorkLetter, which fills the
 * form, the vertical timeline and both attachment lists. Submitting checks four fields and builds
 * a JSON body from the loaded detail plus the edited text. If there are files it uploads them to
 * OSS before sending the reply. Server replies come back as events to handleEvent, which shows a
 * toast, posts refresh events and closes the screen.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonTimeLineVerticalAdapter;
import com.alrebex.cooperate.event.WorkLetterDetailEvent;
import com.alrebex.cooperate.event.WorkLetterEvent;
import com.alrebex.cooperate.event.StatusEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.ImageUploader;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.model.photo.CommonAliCloudFile;
import com.alrebex.cooperate.ui.base.edit.CommonOssEditAttachmentActivity;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CommonExpandCheckBox;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：回复监理通知单(包含拍照附件)
 */
public class NoPassEditSupervisionNoticeReplyLetterActivity extends CommonOssEditAttachmentActivity implements View.OnClickListener {

    //事宜
    private EditText mattersEt;
    //内容
    private EditText contentsEt;
    //工程名称
    private TextView projectNameTv;
    //接收单位
    private TextView receiveUnitTv;

    /**
     * Id of the letter being replied to, read from the "id" intent extra; showPermissionChangedDialog
     * sends it to load the detail.
     */
    private String workLetterId;
    /**
     * Holds the detail from the request in showPermissionChangedDialog and is null until a
     * successful detail event arrives. fillWorkLetter, submitReply and gotoTurnTodo all read it.
     */
    private WorkLetterDetail.DataBean workLetterDetail;
    /**
     * True only when the caller put a true "isTodoFragment" extra in the intent, and false by
     * default. It is one of three conditions fillWorkLetter needs before it shows the header icon.
     */
    private boolean isTodoFragment;
    private ListView timelineListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_applysupervisionnoticeletter);
    }

    @Override
    protected void initData() {
        workLetterId = getIntent().getStringExtra("id");
        isTodoFragment = getIntent().getBooleanExtra("isTodoFragment", false);
    }

    @Override
    protected void initView() {
        titleTv.setText("回复监理通知单");

        rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_draft));
        // The draft drawable is set and then hidden at once, so the header icon stays invisible
        // unless fillWorkLetter shows it with another drawable.
        rightIv.setVisibility(View.GONE);

        photoGrid = (GridView) findViewById(R.id.common_photo_gridview);

        mattersEt = (EditText) findViewById(R.id.activity_edit_supervisionnoticeletter_reply_matters_et);
        projectNameTv = (TextView) findViewById(R.id.activity_edit_applysupervisionnoticeletter_reply_projectname_tv);
        receiveUnitTv = (TextView) findViewById(R.id.activity_edit_supervisionnoticeletter_reply_reveiveunit_tv);
        contentsEt = (EditText) findViewById(R.id.activity_edit_supervisionnoticeletter_reply_contents_et);
        otherListView = (ListView) findViewById(R.id.activity_editsupervisionnoticeletterreply_attachmentother_lv);
        timelineListView = (ListView) findViewById(R.id.activity_edit_supervisionnoticereplyletter_vertical_timeline_lv);
    }

    @Override
    protected EditText getEditText() {
        return mattersEt;
    }

    private void fillWorkLetter() {
        //若有多个工程名称，只显示第一个
        String value = workLetterDetail.getWorkLetter().getProjectName().split("工程")[0].trim() + "工程";
        // Splitting on "工程" and adding it back keeps the text up to the first occurrence. For
        // example, "A工程 B工程" splits into "A" and " B", which gives "A工程". A name with no "工程"
        // keeps all its text and gets "工程" added to the end.
        projectNameTv.setText((value).trim());
        //接收单位为合同编号对应的工程部
        String name = UserUtil.getProjectName(this, workLetterDetail.getWorkLetter().getContractNo());
        // The unit shown is the project name that UserUtil finds for the contract number, followed
        // by "工程部".
        receiveUnitTv.setText(name + "工程部");
        mattersEt.setText(workLetterDetail.getWorkLetter().getMatters());
        contentsEt.setText(workLetterDetail.getWorkLetter().getContents());
        // The flow panel that holds the timeline is made visible only here, after the detail has
        // loaded.
        findViewById(R.id.common_flow_panel).setVisibility(View.VISIBLE);

        // A new adapter is built from the detail on each load, so the timeline shows the latest
        // response rather than adding to an old one.
        CommonTimeLineVerticalAdapter timeLineVerticalAdapter = new CommonTimeLineVerticalAdapter(this);
        timeLineVerticalAdapter.setWorkLetterItems(workLetterDetail);
        timelineListView.setAdapter(timeLineVerticalAdapter);
        timeLineVerticalAdapter.notifyDataSetChanged();

        //初始化列表
        this.photoFiles = OssHelper.INSTANCE.getOssPhotoAttachment(workLetterDetail.getAttList());
        photoAdapter.setPhotos(photoFiles);
        photoAdapter.notifyDataSetChanged();
        // Photo and other files are both picked out of the same attachment list. The other-file
        // field takes whatever updateFiles returns, and submitReply reads that field when it
        // uploads.
        this.otherFiles = OssHelper.INSTANCE.getOssOtherAttachment(workLetterDetail.getAttList());
        otherFiles = otherAdapter.updateFiles(otherFiles);
        otherAdapter.notifyDataSetChanged();

        // The header icon shows with the zhuanban drawable only when all three conditions hold:
        // the screen was opened from the to-do list, the user lacks the DOCUMENTER role, and the
        // current user did not create the letter. Because the icon starts hidden, gotoTurnTodo can
        // only be reached after the detail has loaded.
        if (isTodoFragment && !roles.contains(Role.DOCUMENTER) && !UserUtil.isCurrentUser(workLetterDetail.getWorkLetter().getCreateUser())) {
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zhuanban));
        }
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
    }

    @Override
    protected void initListener() {
        rightIv.setOnClickListener(this);
        findViewById(R.id.activity_edit_supervisionnoticeletterreply_submit_btn).setOnClickListener(this);
        findViewById(R.id.activity_edit_supervisionnoticeletter_reply_takephoto_btn).setOnClickListener(this);
        findViewById(R.id.activity_edit_applysupervisionnoticeletter_reply_projectname_tv).setOnClickListener(this);
        // Tapping a photo opens the OSS image browser at that position in the current photoFiles
        // list.
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), i, photoFiles);
            }
        });
        ((CommonExpandCheckBox) findViewById(R.id.common_flow_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the timeline list. Unchecked sets it to GONE, so it takes no space
                // in the layout.
                if (b)
                    timelineListView.setVisibility(View.VISIBLE);
                else
                    timelineListView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 拉取数据
     */
    @Override
    protected void showPermissionChangedDialog() {
        // Builds the detail request from workLetterId, sending the user id as roleId, and tags it
        // 22. handleEvent fills the form when a WorkLetterDetailEvent with count EVENT_CODE_22
        // arrives.
        JSONObject jso = new JSONObject();
        try {
            jso.put("id", workLetterId);
            jso.put("roleId", SpMgr.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WorkLetterHttp.INSTANCE.requestWorkLetterDetail(this, jso, 22);
    }

    /**
     * 处理Http请求结果的方法
     *
     * @param event
     */
    @Override
    protected void handleEvent(BaseEvent event) {
        super.handleEvent(event);
        // Progress is hidden before any branch runs, so failed replies and unrelated events also
        // clear the spinner.
        disShowProgress();
        if (event instanceof StatusEvent) {
            // submitReply sends type 2 for a submit and 3 for a draft, and these two cases handle
            // the reply to each.
            switch (event.getCount()) {
                case StatusEvent.EVENT_CODE_2://提交
                    // A failed submit shows nothing here and leaves the screen open with the
                    // entered text.
                    if (event.getResult() == EventResult.FAILED) {
                        return;
                    }
                    ToastUtil.show(this, "提交成功");
                    // A successful submit posts three events through EventPoster before closing. A
                    // draft save posts only postEventThirteen.
                    EventPoster.postEventThirteen();
                    EventPoster.postFirstEvent();
                    EventPoster.postBaseEvent();
                    finish();
                    break;
                case StatusEvent.EVENT_CODE_3://保存草稿
                    if (event.getResult() != EventResult.FAILED) {
                        ToastUtil.show(this, "保存草稿成功");
                        EventPoster.postEventThirteen();
                        finish();
                    }
                    break;
            }
        }
        if (event instanceof WorkLetterDetailEvent) {
            if (event.getCount() == WorkLetterDetailEvent.EVENT_CODE_22) {
                // Without the detail there is nothing to edit, so a failed load shows the server
                // text and closes the screen.
                if (event.getResult() == EventResult.FAILED) {
                    ToastUtil.showError(this, event.getText());
                    finish();
                    return;
                }
                workLetterDetail = ((WorkLetterDetailEvent) event).getData();
                fillWorkLetter();
            }
        }
        // A WorkLetterEvent closes the screen only when it succeeds with count EVENT_CODE_1005.
        // All other counts are ignored.
        if (event instanceof WorkLetterEvent) {
            if (event.getResult() == EventResult.FAILED) {
                return;
            }
            if (event.getCount() == PagedEvent.EVENT_CODE_1005) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        disabledClickView(view);
        switch (view.getId()) {
            case R.id.activity_edit_supervisionnoticeletter_reply_takephoto_btn:
                initHeaderViews();
                break;
            case R.id.common_header_right_iv:
                gotoTurnTodo();
                break;
            case R.id.activity_edit_supervisionnoticeletterreply_submit_btn:
                // The submit button always sends with isDraft false, which means saveType "1" and
                // request type 2.
                submitReply(false);
                break;
        }
    }

    /**
     * Checks the project name, receiving unit, matters and contents in that order, and stops with
     * a toast at the first empty one. The body copies ids from the loaded detail, so
     * workLetterDetail must already be set when this runs.
     */
    private void submitReply(boolean isDraft) {
        if (TextUtils.isEmpty(projectNameTv.getText())) {
            ToastUtil.show(this, "请选择工程名称");
            return;
        }
        if (TextUtils.isEmpty(receiveUnitTv.getText())) {
            ToastUtil.show(this, "请填写接收单位");
            return;
        }
        if (TextUtils.isEmpty(mattersEt.getText())) {
            ToastUtil.show(this, "请填写事宜");
            return;
        }
        if (TextUtils.isEmpty(contentsEt.getText())) {
            ToastUtil.show(this, "请填写内容");
            return;
        }
        final JSONObject jso = new JSONObject();
        try {
            jso.put("projectId", workLetterDetail.getWorkLetter().getProjectId());
            jso.put("contractNo", workLetterDetail.getWorkLetter().getContractNo());
            jso.put("businessId", workLetterDetail.getWorkLetter().getBusinessId());
            jso.put("id", workLetterDetail.getWorkLetter().getId());
            // roleId here comes from getZrole and is trimmed, while the detail request used
            // getUserId.
            jso.put("roleId", SpMgr.getZrole().trim());
            // saveType "0" marks a draft and "1" a submission. type then picks the matching
            // request count: 3 for a draft, 2 for a submit.
            jso.put("saveType", isDraft ? "0" : "1");
            jso.put("documentType", "3");
            /**--------送审专有属性-------*/
            jso.put("projectName", projectNameTv.getText().toString().trim());
            jso.put("receiveUnit", receiveUnitTv.getText().toString().trim());
            jso.put("matters", mattersEt.getText().toString().trim());
            jso.put("contents", contentsEt.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final int type = isDraft ? 3 : 2;
        showProgress(null);
        //添加附件
        List<CommonAliCloudFile> dataLists = OssHelper.INSTANCE.getOssUploadPhotos(photoFiles, otherFiles);
        // The upload list is collected from both the photo and other lists. When it is null or
        // empty, the reply is sent at once with no attachmentInfos field.
        if (null != dataLists && !dataLists.isEmpty()) {
            initEmptyViews();
            final int REPLY_WORKLETTER_LIST_TYPE = type;
            ImageUploader<CommonAliCloudFile> imageUploader = new ImageUploader<>();
            // The reply is sent from onSuccess, so attachmentInfos is added to jso only after the
            // uploader reports success. It is rebuilt from photoFiles and otherFiles as they are
            // after the upload.
            imageUploader.uploadFiles(dataLists, new ImageUploader.Callback2<CommonAliCloudFile>() {
                @Override
                public void onSuccess() {
                    //遍历集合，重新组装上传数据
                    try {
                        jso.put("attachmentInfos", OssHelper.INSTANCE.getAllPostOssJSONArray(photoFiles, otherFiles));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WorkLetterHttp.INSTANCE.replyWorkLetter(NoPassEditSupervisionNoticeReplyLetterActivity.this, jso, REPLY_WORKLETTER_LIST_TYPE);
                }

                @Override
                public void onFailure() {
                    // If the upload fails, only the spinner is hidden and a debug line is logged.
                    // No reply is sent.
                    disShowProgress();
                    Logger.debug("dev", this + " 附件上传失败!");
                }

                @Override
                public void onProgress(String progressDesc) {

                }

                @Override
                public void onResult(List<CommonAliCloudFile> results) {

                }
            });
        } else {
            WorkLetterHttp.INSTANCE.replyWorkLetter(this, jso, type);
        }
    }

    /**
     * Opens TurnTodoActivity with the work-letter type and the whole loaded detail as extraBean.
     * Its only caller is the header icon, which is shown only after the detail has loaded.
     */
    private void gotoTurnTodo() {
        Intent intent = new Intent(this, TurnTodoActivity.class);
        intent.putExtra("turnTodoType", TurnTodoActivity.TYPE_WORK_LETTER);
        intent.putExtra("extraBean", workLetterDetail);
        startActivity(intent);
    }


}
