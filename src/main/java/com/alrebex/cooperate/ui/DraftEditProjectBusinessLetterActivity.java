/*
 * Lets the user reopen a saved project business contact letter draft, edit its project, receiving
 * unit, matters, contents and attachments, then save it again as a draft or submit it. The draft
 * id arrives in the "id" intent extra. showPermissionChangedDialog uses that id to request the
 * letter detail, and handleEvent fills the form from the reply. Tapping the project name opens
 * SelectContractActivity; a later ContractEvent replaces the project name and receiving unit and
 * is kept for the next post. submitWorkLetter uploads any new attachments first and then posts the
 * edited letter, and the StatusEvent that follows shows a toast, posts events through EventPoster
 * and closes the screen.
 */
package com.alrebex.cooperate.ui;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.alrebex.cooperate.event.ContractEvent;
import com.alrebex.cooperate.event.StatusEvent;
import com.alrebex.cooperate.event.WorkLetterDetailEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.ImageUploader;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.Contract;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;
import com.alrebex.cooperate.model.photo.CommonAliCloudFile;
import com.alrebex.cooperate.ui.base.edit.CommonOssEditAttachmentActivity;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CustomDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 编辑联系单草稿
 */
public class DraftEditProjectBusinessLetterActivity extends CommonOssEditAttachmentActivity implements View.OnClickListener {

    private TextView projectNameTv;
    private TextView receiveUnitTv;
    private EditText contentEt;
    private EditText matterEt;
    /**
     * Id of the draft to load, read from the intent and sent in the detail request.
     */
    private String workLetterId;
    /**
     * Loaded letter detail. It stays null until the detail event arrives, and submitWorkLetter
     * sends nothing while it is null.
     */
    private WorkLetterDetail.DataBean workLetterDetail;
    /**
     * Contract picked on the selection screen. When set, its ids and name replace the draft's own
     * projectId and contractNo in the post.
     */
    private Contract.DataBean.ItemsBean selectedContract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprojectbusinessletter);
    }

    @Override
    protected void initData() {
        // Only the id is read here; the rest of the letter is fetched by
        // showPermissionChangedDialog.
        workLetterId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView() {
        titleTv.setText("起草工程业务联系单");
        rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_draft));
        rightIv.setVisibility(View.VISIBLE);
        projectNameTv = (TextView) findViewById(R.id.activity_editprojectbusinessletter_projectname_tv);
        receiveUnitTv = (TextView) findViewById(R.id.activity_editprojectbusinessletter_receiverunit_spinner);
        matterEt = (EditText) findViewById(R.id.activity_editprojectbusinessletter_matter_et);
        contentEt = (EditText) findViewById(R.id.activity_editprojectbusinessletter_content_et);
        photoGrid = (GridView) findViewById(R.id.activity_edit_projectbusinessletter_selectedphoto_gridview);
        otherListView = (ListView) findViewById(R.id.activity_editprojectbusinessletter_attachmentother_lv);
    }

    @Override
    protected EditText getEditText() {
        return matterEt;
    }

    /**
     * Copies the loaded detail into the form and splits its attachment list into photo files and
     * other files through OssHelper. It needs workLetterDetail to be set.
     */
    private void fillViews() {
        projectNameTv.setText(workLetterDetail.getWorkLetter().getProjectName());
        receiveUnitTv.setText(workLetterDetail.getWorkLetter().getReceiveUnit());
        matterEt.setText(workLetterDetail.getWorkLetter().getMatters());
        contentEt.setText(workLetterDetail.getWorkLetter().getContents());
        photoFiles = OssHelper.INSTANCE.getOssPhotoAttachment(workLetterDetail.getAttList());
        photoAdapter.setPhotos(photoFiles);
        photoAdapter.notifyDataSetChanged();
        otherFiles = OssHelper.INSTANCE.getOssOtherAttachment(workLetterDetail.getAttList());
        // otherFiles is replaced by the list updateFiles returns, not the one passed in.
        otherFiles = otherAdapter.updateFiles(otherFiles);
        otherAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onPostInit() {
        super.onPostInit();
    }

    @Override
    protected void initListener() {

        findViewById(R.id.activity_editprojectbusinessletter_takephoto_btn).setOnClickListener(this);
        findViewById(R.id.activity_editprojectbusinessletter_submit_btn).setOnClickListener(this);
        projectNameTv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the image browser at the tapped position over the current photoFiles list.
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), position, photoFiles);
            }
        });
    }

    @Override
    protected void showPermissionChangedDialog() {
        // Builds a detail request for the draft: the draft id plus the user id sent as roleId. No
        // dialog is shown here.
        JSONObject postData = new JSONObject();
        try {
            postData.put("id", workLetterId);
            postData.put("roleId", SpMgr.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // handleEvent fills the form only for a detail event whose count is
        // WorkLetterDetailEvent.EVENT_CODE_MINUS_23.
        WorkLetterHttp.INSTANCE.requestWorkLetterDetail(this, postData, -23);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        super.handleEvent(event);
        // Every event, whatever its type or result, hides the progress indicator first.
        disShowProgress();

        if (event instanceof WorkLetterDetailEvent
                && event.getCount() == WorkLetterDetailEvent.EVENT_CODE_MINUS_23) {
            workLetterDetail = ((WorkLetterDetailEvent) event).getData();
            fillViews();
        }


        if (event instanceof ContractEvent) {

            // A failed contract selection leaves the current project name and receiving unit
            // unchanged.
            if (event.getResult() != EventResult.FAILED) {
                selectedContract = ((ContractEvent) event).getData();
                // Keeps the text before the first 工程 and appends 工程 again. For example, A区工程施工合同
                // gives A区 and then A区工程; a name without 工程 gets 工程 appended to the whole name.
                String projectName = selectedContract.getZhtmc().split("工程")[0] + "工程";
                projectNameTv.setText(projectName.trim());
                // The receiving unit is the contract's project name, trimmed, plus 工程部.
                receiveUnitTv.setText(selectedContract.getZprojName().trim() + "工程部");
            }
        }else if(event instanceof StatusEvent){

            // A failed save or submit shows the event's text and keeps the screen open.
            if(event.getResult()==EventResult.FAILED){
                ToastUtil.showToast(this,event.getText());
            }else{
                switch(event.getCount()){
                    // A successful draft posts one event through EventPoster and closes the
                    // screen.
                    case StatusEvent.EVENT_CODE_MINUS_1://草稿
                        ToastUtil.showToast(this,"草稿保存成功");
                        EventPoster.postEventThirteen();
                        finish();
                        break;
                    // A successful submit posts two other events instead of the draft one before
                    // closing.
                    case StatusEvent.EVENT_CODE_1://提交成功
                        ToastUtil.showToast(this,"提交成功");
                        EventPoster.postFirstEvent();
                        EventPoster.postBaseEvent();
                        finish();
                        break;
                        default:
                            break;
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        disabledClickView(v);
        switch (v.getId()) {
            case R.id.activity_editprojectbusinessletter_submit_btn:
                submitWorkLetter(false);
                break;

            case R.id.activity_editprojectbusinessletter_takephoto_btn:
                initHeaderViews();
                break;

            // The header's right icon, shown in initView with the draft image, saves the letter as
            // a draft.
            case R.id.common_header_right_iv:
                submitWorkLetter(true);
                break;

            case R.id.activity_editprojectbusinessletter_projectname_tv:
                gotoSelectContract();
                break;

            default:
                break;
        }
    }

    private void gotoSelectContract() {
        // Started without a request code, so no activity result is read; a chosen contract is
        // handled in handleEvent's ContractEvent branch.
        startActivity(new Intent(this, SelectContractActivity.class));
    }

    /**
     * @param isDraft 提交则为false，保存草稿为true
     */
    private void submitWorkLetter(boolean isDraft) {
        // Nothing is sent until the detail has loaded, because the ids come from it.
        if (workLetterDetail == null) return;
        // For a submit, the first empty field shows a toast and stops. For a draft, each empty
        // field still shows its toast but the letter is saved anyway; for example, empty matters
        // and contents give two toasts and then a draft post.
        if (TextUtils.isEmpty(projectNameTv.getText())) { ToastUtil.showToast(this, "请选择工程名称"); if (!isDraft) return; }
        if (TextUtils.isEmpty(receiveUnitTv.getText())) { ToastUtil.showToast(this, "请填写接收单位"); if (!isDraft) return; }
        if (TextUtils.isEmpty(matterEt.getText())) { ToastUtil.showToast(this, "请填写事宜"); if (!isDraft) return; }
        if (TextUtils.isEmpty(contentEt.getText())) { ToastUtil.showToast(this, "请填写内容"); if (!isDraft) return; }

        final JSONObject postJson = new JSONObject();

        try {
            // The draft's own id and businessId identify the letter being edited.
            postJson.put("id", workLetterDetail.getWorkLetter().getId());
            postJson.put("businessId", workLetterDetail.getWorkLetter().getBusinessId());
            postJson.put("id", workLetterDetail.getWorkLetter().getId());
            // roleId here is the stored role, trimmed, not the user id used in the detail request.
            postJson.put("roleId", SpMgr.getZrole().trim());

                // A newly picked contract overrides the draft's project and contract. Otherwise
                // the draft's values are kept and no contractName is sent.
                if(selectedContract!=null){
                    postJson.put("projectId", selectedContract.getZxthtbh());
                    postJson.put("contractNo", selectedContract.getZprojNo());
                    postJson.put("contractName", selectedContract.getZprojName());
                }else{
                    postJson.put("projectId", workLetterDetail.getWorkLetter().getProjectId());
                    postJson.put("contractNo", workLetterDetail.getWorkLetter().getContractNo());
                }
            postJson.put("documentType", "4"); //工程业务联系单
            postJson.put("projectName", projectNameTv.getText().toString().trim());
            postJson.put("receiveUnit", receiveUnitTv.getText().toString().trim());
            postJson.put("matters", matterEt.getText().toString().trim());
            postJson.put("contents", contentEt.getText().toString().trim());
            postJson.put("saveType", isDraft?"0":"1"); //保存草稿为0,提交为1
            // The attachment array is built from the current lists and built again after an
            // upload.
            postJson.put("attachmentInfos", OssHelper.INSTANCE.getAllPostOssJSONArray(photoFiles, otherFiles));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request state is -1 for a draft and 1 for a submit; handleEvent tells results apart
        // by StatusEvent.EVENT_CODE_MINUS_1 and EVENT_CODE_1.
        final int uploadState=isDraft?-1:1;
        showProgress(null);
        // Only files that need uploading are returned here. When there are none, the letter is
        // posted at once.
        List<CommonAliCloudFile> imageItems = OssHelper.INSTANCE.getOssUploadPhotos(photoFiles, otherFiles);
        if (imageItems != null && !imageItems.isEmpty()) {
            initEmptyViews();
            ImageUploader<CommonAliCloudFile> uploader = new ImageUploader<>();
            final int finalUploadState = uploadState;
            uploader.uploadFiles(imageItems, new ImageUploader.Callback2<CommonAliCloudFile>() {

                @Override
                public void onSuccess() {

                    try {
                        // The attachment array is rebuilt from the lists after the upload has
                        // finished, so the post reflects them at that point.
                        postJson.put("attachmentInfos",OssHelper.INSTANCE.getAllPostOssJSONArray(photoFiles,otherFiles));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WorkLetterHttp.INSTANCE.postEditWorkLetter(DraftEditProjectBusinessLetterActivity.this, postJson, finalUploadState);
                }

                @Override
                public void onProgress(String text) {

                }

                @Override
                public void onResult(List<CommonAliCloudFile> result) {

                }

                @Override
                public void onFailure() {

                    // On upload failure the progress is hidden and only a log line is written. No
                    // post is made, so the screen stays open.
                    disShowProgress();
                    Logger.log("lq", this + " 附件上传失败!");
                }
            });
        } else {
            WorkLetterHttp.INSTANCE.postEditWorkLetter(DraftEditProjectBusinessLetterActivity.this, postJson, uploadState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it first asks whether to save.
        showSaveDraftDialog();
    }

    /**
     * 是否保存选项
     */
    private void showSaveDraftDialog() {
        CustomDialog.Builder builder = new com.alrebex.cooperate.widget.CustomDialog.Builder(mContext);
        builder.setTitle("提示")
                .setMessage("是否保存当前内容");
        // The negative button, labelled 确定, saves a draft. The screen closes only when the draft
        // StatusEvent succeeds; if the detail never loaded, nothing is sent and the screen stays.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitWorkLetter(true);
            }
        });

        // The positive button, labelled 取消, closes the screen without saving.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }
}
