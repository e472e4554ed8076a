/*
 * Lets the user reply to a supervision notice by editing a stored reply draft, then saving it
 * again as a draft or submitting it. The letter detail either comes in the "extraBean" intent
 * extra, which onPostInit uses to fill the form at once, or is requested with the "id" extra from
 * showPermissionChangedDialog when no bean was passed. submitReply checks the form through
 * buildReplyJson. uploadAndSendReply then uploads new attachments and sends the reply with state 3
 * for a draft or 2 for a submit. handleEvent closes the screen on a successful StatusEvent and
 * refills the form from a detail event.
 */
package com.alrebex.cooperate.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.StatusEvent;
import com.alrebex.cooperate.event.WorkLetterDetailEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.ImageUploader;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;
import com.alrebex.cooperate.model.photo.CommonAliCloudFile;
import com.alrebex.cooperate.ui.base.edit.CommonOssEditAttachmentActivity;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CustomDialog;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 编辑回复监理通知单草稿
 */
public class DraftEditSupervisionNoticeReplyLetterActivity extends CommonOssEditAttachmentActivity implements View.OnClickListener {

    private TextView projectNameTv;
    private TextView receiveUnitTv;
    private EditText contentEt;
    private EditText matterEt;
    /**
     * Letter detail, taken from the intent or from a detail request. While it is null nothing can
     * be filled or sent.
     */
    private WorkLetterDetail.DataBean workLetterDetail;
    private String workLetterId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_applysupervisionnoticeletter);
    }

    @Override
    protected void initData() {

        workLetterId = getIntent().getStringExtra("id");
        // An extra that is not a WorkLetterDetail.DataBean, including null, is ignored, so the
        // detail has to be requested later.
        Serializable bean=getIntent().getSerializableExtra("extraBean");
        if(bean instanceof WorkLetterDetail.DataBean){
            workLetterDetail=(WorkLetterDetail.DataBean)bean;
        }
    }

    @Override
    protected void initView() {
        titleTv.setText("回复监理通知单");
        rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_draft));
        rightIv.setVisibility(View.VISIBLE);

        photoGrid = (GridView) findViewById(R.id.common_photo_gridview);
        matterEt = (EditText) findViewById(R.id.activity_edit_supervisionnoticeletter_reply_matters_et);
        projectNameTv = (TextView) findViewById(R.id.activity_edit_applysupervisionnoticeletter_reply_projectname_tv);
        receiveUnitTv = (TextView) findViewById(R.id.activity_edit_supervisionnoticeletter_reply_reveiveunit_tv);
        contentEt = (EditText) findViewById(R.id.activity_edit_supervisionnoticeletter_reply_contents_et);
        otherListView = (ListView) findViewById(R.id.activity_editsupervisionnoticeletterreply_attachmentother_lv);
    }

    @Override
    protected EditText getEditText() {
        return matterEt;
    }

    private void fillViews() {

        // Document types 1 and 3 hide the draft icon, so those letters can be saved as drafts only
        // through the back dialog.
        String documentType = workLetterDetail.getWorkLetter().getDocumentType();
        if(documentType.equals("1") || documentType.equals("3") ){
            rightIv.setVisibility(View.GONE);
        }

        // The project name is cut at the first 工程 and 工程 is appended; for example, B栋工程回复 becomes
        // B栋工程.
        String projectName = workLetterDetail.getWorkLetter().getProjectName().split("工程")[0].trim() + "工程";
        projectNameTv.setText(projectName.trim());
        // The receiving unit is looked up from the contract number through UserUtil and given the
        // suffix 工程部; it is not read from the letter.
        String projectDeptName=UserUtil.getProjectName(this,workLetterDetail.getWorkLetter().getContractNo());
        receiveUnitTv.setText(projectDeptName + "工程部");
        matterEt.setText(workLetterDetail.getWorkLetter().getMatters());
        contentEt.setText(workLetterDetail.getWorkLetter().getContents());
        photoFiles = OssHelper.INSTANCE.getOssPhotoAttachment(workLetterDetail.getAttList());
        photoAdapter.setPhotos(photoFiles);
        photoAdapter.notifyDataSetChanged();
        otherFiles = OssHelper.INSTANCE.getOssOtherAttachment(workLetterDetail.getAttList());
        otherFiles = otherAdapter.updateFiles(otherFiles);
        otherAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onPostInit() {
        super.onPostInit();
        // Fills the form at once when the detail came with the intent; otherwise the form waits
        // for the detail event.
        if (workLetterDetail != null) {
            fillViews();
        }
    }

    @Override
    protected void initListener() {

        rightIv.setOnClickListener(this);
        findViewById(R.id.activity_edit_supervisionnoticeletterreply_submit_btn).setOnClickListener(this);
        findViewById(R.id.activity_edit_supervisionnoticeletter_reply_takephoto_btn).setOnClickListener(this);
        findViewById(R.id.activity_edit_applysupervisionnoticeletter_reply_projectname_tv).setOnClickListener(this);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), position, photoFiles);
            }
        });
    }

    @Override
    protected void showPermissionChangedDialog() {
        // A detail passed in the intent makes the network request unnecessary, so the request is
        // skipped.
        if(workLetterDetail!=null){
            return;
        }
        JSONObject postData = new JSONObject();
        try {
            postData.put("id", workLetterId);
            postData.put("roleId", SpMgr.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // handleEvent fills the form for a detail event whose count is
        // WorkLetterDetailEvent.EVENT_CODE_22.
        WorkLetterHttp.INSTANCE.requestWorkLetterDetail(this, postData, 22);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        super.handleEvent(event);
        // Every event hides the progress indicator, whatever its type or result.
        disShowProgress();

        if (event instanceof StatusEvent) {
            switch (event.getCount()) {
                // A failed submit returns without a toast, and the screen stays open.
                case StatusEvent.EVENT_CODE_2://提交
                    if (event.getResult() == EventResult.FAILED) return;
                    ToastUtil.showToast(this, "提交成功");
                    EventPoster.postEventThirteen();
                    EventPoster.postFirstEvent();
                    EventPoster.postBaseEvent();
                    finish();
                    break;
                // A failed draft save does nothing. A successful one sends only postEventThirteen
                // before closing, while a submit also sends postFirstEvent and postBaseEvent.
                case StatusEvent.EVENT_CODE_3://保存草稿
                    if (event.getResult() != EventResult.FAILED) {
                        ToastUtil.showToast(this, "保存草稿成功");
                        EventPoster.postEventThirteen();
                        finish();
                    }
                    break;

                default:
                    break;
            }
        }

        // This check runs after the status branch, so a detail event that arrives later replaces
        // the stored detail and refills the form.
        if (event instanceof WorkLetterDetailEvent
                && event.getCount() == WorkLetterDetailEvent.EVENT_CODE_22) {
            workLetterDetail = ((WorkLetterDetailEvent) event).getData();
            fillViews();
        }
    }

    @Override
    public void onClick(View v) {

        disabledClickView(v);
        switch (v.getId()) {
            case R.id.activity_edit_supervisionnoticeletterreply_submit_btn:
                submitReply(false);
                break;
                // The draft icon in the header; fillViews may hide it for document types 1 and 3.
                case R.id.common_header_right_iv:
                    submitReply(true);
                    break;
                case R.id.activity_edit_supervisionnoticeletter_reply_takephoto_btn:
                    initHeaderViews();
                    break;
            default:
                break;
        }
    }

    /**
     *
     * @param isDraft true 保存草稿，false 提交
     */
    private void submitReply(boolean isDraft) {
        // Without a loaded detail, nothing is shown or sent.
        if(workLetterDetail==null) {
            return;
        }
        showProgress(null);
        Logger.log("lq", "tryPostOneWorkLetter");

        // This call only checks the form. A null result means a field was empty and a toast was
        // shown. The object itself is thrown away and built again later.
        JSONObject postJson = buildReplyJson(isDraft);

        // The check failed, so the progress shown above is hidden again.
        if (postJson == null) {
            disShowProgress();
            return;
        }

        submitReplyWithCheck(isDraft);
    }

    private void submitReplyWithCheck(boolean isDraft) {

            // Passes the call straight to the upload step.
            uploadAndSendReply(isDraft);
    }
    /**
     * 上传有更换的图片文件到阿里oss，包括图片和其他文件，然后发送请求
     *
     * @param isDraft 是否保存草稿内容
     */
    private void uploadAndSendReply(boolean isDraft) {
        // Only attachments that need uploading are returned. When there are none, the reply is
        // sent at once.
        List<CommonAliCloudFile> imageItems = OssHelper.INSTANCE.getOssUploadPhotos(photoFiles, otherFiles);
        // State 3 marks a draft and 2 a submit; handleEvent matches them against
        // StatusEvent.EVENT_CODE_3 and EVENT_CODE_2.
        final int finalUploadState = isDraft ? 3 : 2;
        showProgress(null);
        if (imageItems != null && !imageItems.isEmpty()) {
            initEmptyViews();
            ImageUploader<CommonAliCloudFile> uploader = new ImageUploader<>();
            uploader.uploadFiles(imageItems, new ImageUploader.Callback2<CommonAliCloudFile>() {

                @Override
                public void onSuccess() {

                    // The JSON is rebuilt after the upload, so the form's current text is used.
                    // Its empty attachment array is replaced by one built from the lists after
                    // uploading.
                    JSONObject postJson = buildReplyJson(isDraft);
                    try {
                        postJson.put("attachmentInfos", OssHelper.INSTANCE.getAllPostOssJSONArray(
                                photoFiles,otherFiles));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WorkLetterHttp.INSTANCE.replyWorkLetter(DraftEditSupervisionNoticeReplyLetterActivity.this, postJson, finalUploadState);//3 保存草稿，2 提交
                }

                @Override
                public void onProgress(String text) {

                }

                @Override
                public void onResult(List<CommonAliCloudFile> result) {

                }

                @Override
                public void onFailure() {

                    // Upload failure hides the progress and writes a log line. No reply is sent,
                    // so the screen stays open.
                    disShowProgress();
                    Logger.log("lq", this + " 附件上传失败!");
                }
            });
        } else {
            WorkLetterHttp.INSTANCE.replyWorkLetter(DraftEditSupervisionNoticeReplyLetterActivity.this, buildReplyJson(isDraft), finalUploadState);
        }
    }


    /**
     * 构造发送请求的数据
     *
     * @param isDraft true 保存草稿，false 提交
     */
    private JSONObject buildReplyJson(boolean isDraft) {
        // Stays null unless all four fields are filled, and a draft needs them too. Each check
        // returns at the first empty field, so only one toast shows; for example, empty matters
        // and contents show only the matters toast.
        JSONObject postJson = null;
        if (TextUtils.isEmpty(projectNameTv.getText())) {
            ToastUtil.showToast(this, "请选择工程名称");
            return postJson;
        }
        if (TextUtils.isEmpty(receiveUnitTv.getText())) {
            ToastUtil.showToast(this, "请填写接收单位");
            return postJson;
        }
        if (TextUtils.isEmpty(matterEt.getText())) {
            ToastUtil.showToast(this, "请填写事宜");
            return postJson;
        }
        if (TextUtils.isEmpty(contentEt.getText())) {
            ToastUtil.showToast(this, "请填写内容");
            return postJson;
        }

        postJson = new JSONObject();
        try {
            // Project, contract and ids always come from the loaded detail; the project name on
            // screen is sent separately as projectName.
            postJson.put("projectId", workLetterDetail.getWorkLetter().getProjectId());
            postJson.put("contractNo", workLetterDetail.getWorkLetter().getContractNo());
            postJson.put("businessId", workLetterDetail.getWorkLetter().getBusinessId());
            postJson.put("id", workLetterDetail.getWorkLetter().getId());
            postJson.put("roleId", SpMgr.getZrole().trim());
            postJson.put("saveType", isDraft ? "0" : "1"); //保存草稿为0，提交为1
            // Attachments start as an empty array, and uploadAndSendReply replaces it only after
            // an upload.
            postJson.put("attachmentInfos", new JSONArray());

            // Document type 3 is sent for every reply, whatever type the loaded letter has.
            postJson.put("documentType", "3");
            postJson.put("projectName", projectNameTv.getText().toString().trim());
            postJson.put("receiveUnit", receiveUnitTv.getText().toString().trim());
            postJson.put("matters", matterEt.getText().toString().trim());
            postJson.put("contents", contentEt.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postJson;
    }

    /**
     * 是否保存选项
     */
    @Override
    public void onBackPressed() {
        // Back always asks whether to save instead of closing.
        showSaveDraftDialog();
    }

    private void showSaveDraftDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("提示")
                .setMessage("是否保存当前内容");
        // 确定 saves a draft. The screen closes only after a successful draft StatusEvent, and stays
        // open if a field is empty or no detail loaded.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitReply(true);
            }
        });

        // 取消 closes the screen without saving.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }
}
