/*
 * Lets the user draft or submit a project business letter with photo and file attachments. Tapping
 * the project name opens the contract picker, and a later ContractEvent fills the project name and
 * default receiving unit. Submit and save-draft both validate the form through buildRequestJson,
 * upload any pending OSS attachments with ImageUploader, then post the JSON through WorkLetterHttp
 * with 1 for submit or -1 for draft. A successful StatusEvent closes the screen, and the back key
 * asks whether to keep unfinished input as a draft.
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
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.ImageUploader;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.Contract;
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
 * 工程业务联系单编辑、提交界面
 */
public class NewEditProjectBusinessLetterActivity extends CommonOssEditAttachmentActivity implements View.OnClickListener {

    private TextView receiverUnitView;
    private TextView projectNameView;
    private EditText matterEdit;
    private EditText contentEdit;

    /**
     * Stays null until a ContractEvent arrives; buildRequestJson refuses to build a request while
     * it is null.
     */
    private Contract.DataBean.ItemsBean selectedContract; // 合同信息

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprojectbusinessletter);
    }

    @Override
    protected void initView() {
        titleTv.setText("起草工程业务联系单");
        rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_draft));
        rightIv.setVisibility(View.VISIBLE);

        projectNameView = (TextView) findViewById(R.id.activity_editprojectbusinessletter_projectname_tv);
        receiverUnitView = (TextView) findViewById(R.id.activity_editprojectbusinessletter_receiverunit_spinner);
        matterEdit = (EditText) findViewById(R.id.activity_editprojectbusinessletter_matter_et);
        contentEdit = (EditText) findViewById(R.id.activity_editprojectbusinessletter_content_et);
        photoGrid = (GridView) findViewById(R.id.activity_edit_projectbusinessletter_selectedphoto_gridview);
        otherListView = (ListView) findViewById(R.id.activity_editprojectbusinessletter_attachmentother_lv);
    }

    @Override
    protected EditText getEditText() {
        return matterEdit;
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.activity_editprojectbusinessletter_takephoto_btn).setOnClickListener(this);
        findViewById(R.id.activity_editprojectbusinessletter_submit_btn).setOnClickListener(this);
        projectNameView.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the OSS image browser at the tapped index over the inherited photoFiles
                // list.
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), position, photoFiles);
            }
        });
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        super.handleEvent(event);
        // The progress indicator is hidden for every event, including ones this method otherwise
        // ignores.
        disShowProgress();
        if (event instanceof ContractEvent) {
            if (event.getResult() != EventResult.FAILED
                    && event.getCount() == ContractEvent.EVENT_CODE_100) {
                selectedContract = ((ContractEvent) event).getData();
                // Keeps the text before the first "工程" and appends "工程" again, so "A工程B" becomes
                // "A工程"; a name without "工程" gets it appended, and one starting with it becomes
                // just "工程".
                String projectName = selectedContract.getZhtmc().split("工程")[0] + "工程";
                projectNameView.setText(projectName.trim());
                // 设置默认接收单位
                receiverUnitView.setText(selectedContract.getZprojName().trim() + "工程部");
            }
        } else if (event instanceof StatusEvent) {
            // Any failed status event only shows its text and leaves the screen open so the user
            // can retry.
            if (event.getResult() == EventResult.FAILED) {
                ToastUtil.showError(this, event.getText());
                return;
            }

            switch (event.getCount()) {
                // A successful submit posts submit-success and refresh events before closing; a
                // successful draft save below only closes.
                case StatusEvent.EVENT_CODE_1:
                    ToastUtil.showSuccess(this, "提交成功");
                    EventPoster.postSubmitSuccess();
                    EventPoster.postRefresh();
                    finish();
                    break;
                case StatusEvent.EVENT_CODE_MINUS_1:
                    ToastUtil.showSuccess(this, "草稿保存成功");
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        disabledClickView(v);    // 每次只能点击一个
        switch (v.getId()) {
            case R.id.common_header_right_iv:
                saveDraft();
                break;
            case R.id.activity_editprojectbusinessletter_projectname_tv:
                selectContract();
                break;
            case R.id.activity_editprojectbusinessletter_submit_btn:
                submitLetter();
                break;
            case R.id.activity_editprojectbusinessletter_takephoto_btn:
                initHeaderViews();
                break;
            default:
                break;
        }
    }

    /* 保存草稿 */
    private void saveDraft() {
        // Validation runs before the progress indicator is shown, so a rejected form never leaves
        // a spinner up.
        final JSONObject json = buildRequestJson(true);
        if (json == null) return;

        showProgress(null);
        // 上传oss图片
        List<CommonAliCloudFile> images = OssHelper.INSTANCE.getOssUploadPhotos(photoFiles, otherFiles);
        if (images == null || images.isEmpty()) {
            // With nothing to upload, the JSON goes out without an attachmentInfos field.
            WorkLetterHttp.INSTANCE.postEditWorkLetter(this, json, -1);    // 没有图片上传
        } else {
            clearPendingRestart();
            new ImageUploader<CommonAliCloudFile>().uploadFiles(images, new ImageUploader.Callback2<CommonAliCloudFile>() {
                @Override
                public void onSuccess() {
                    try {
                        // The attachment array is built only after every upload succeeded; a
                        // JSONException is printed and the request is still posted, just without
                        // attachments.
                        json.put("attachmentInfos", OssHelper.INSTANCE.getAllPostOssJSONArray(photoFiles, otherFiles));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    WorkLetterHttp.INSTANCE.postEditWorkLetter(NewEditProjectBusinessLetterActivity.this, json, -1);
                }

                @Override
                public void onFailure() {
                    // A failed draft upload only hides the progress and logs; unlike submit, no
                    // error toast is shown.
                    disShowProgress();
                    Logger.e("lq", this + " 附件上传失败!");
                }

                @Override
                public void onProgress(String s) {
                }

                @Override
                public void onResult(List<CommonAliCloudFile> commonAliCloudFiles) {
                }
            });
        }
    }

    // 选择工程
    private void selectContract() {
        // No result is requested; selectedContract is filled only by a ContractEvent handled in
        // handleEvent.
        Intent intent = new Intent(this, SelectContractActivity.class);
        startActivity(intent);
    }

    /* 发送联系函 */
    private void submitLetter() {
        final JSONObject json = buildRequestJson(false);
        if (json == null) return;
        showProgress(null);
        // 上传oss图片
        List<CommonAliCloudFile> images = OssHelper.INSTANCE.getOssUploadPhotos(photoFiles, otherFiles);
        if (images == null || images.isEmpty()) {
            // This branch builds a fresh request with the same validation instead of reusing json,
            // so the same fields are posted.
            WorkLetterHttp.INSTANCE.postEditWorkLetter(this, buildRequestJson(false), 1);
        } else {
            clearPendingRestart();
            new ImageUploader<CommonAliCloudFile>().uploadFiles(images, new ImageUploader.Callback2<CommonAliCloudFile>() {
                @Override
                public void onSuccess() {
                    try {
                        json.put("attachmentInfos", OssHelper.INSTANCE.getAllPostOssJSONArray(photoFiles, otherFiles));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    WorkLetterHttp.INSTANCE.postEditWorkLetter(NewEditProjectBusinessLetterActivity.this, json, 1);
                }

                @Override
                public void onFailure() {
                    // On upload failure nothing is posted and the screen stays open with the
                    // user's input intact.
                    disShowProgress();
                    ToastUtil.showError(NewEditProjectBusinessLetterActivity.this, "附件上传失败!");
                }

                @Override
                public void onProgress(String s) {
                }

                @Override
                public void onResult(List<CommonAliCloudFile> commonAliCloudFiles) {
                }
            });
        }
    }

    private JSONObject buildRequestJson(boolean isDraft) {
        // Checks run in order and stop at the first failure, showing only that field's message; a
        // null return tells both callers to abort before any network work.
        if (selectedContract == null) {
            ToastUtil.showError(this, "请选择工程");
            return null;
        }
        if (TextUtils.isEmpty(projectNameView.getText())) {
            ToastUtil.showError(this, "请选择工程名称");
            return null;
        }
        if (TextUtils.isEmpty(receiverUnitView.getText())) {
            ToastUtil.showError(this, "请填写接收单位");
            return null;
        }
        if (TextUtils.isEmpty(matterEdit.getText())) {
            ToastUtil.showError(this, "请填写事宜");
            return null;
        }
        if (TextUtils.isEmpty(contentEdit.getText())) {
            ToastUtil.showError(this, "请填写内容");
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            // The role comes from stored login data, while the project id, name and number all
            // come from the selected contract rather than from the edited text.
            json.put("roleId", SpMgr.getZrole().trim());
            json.put("projectId", selectedContract.getZxthtbh());// 工程id
            json.put("contractName", selectedContract.getZprojName());
            json.put("contractNo", selectedContract.getZprojNo());
            json.put("documentType", "4");
            // The text fields are trimmed here, so a field of spaces passes the emptiness checks
            // above yet posts an empty string.
            json.put("projectName", projectNameView.getText().toString().trim());
            json.put("receiveUnit", receiverUnitView.getText().toString().trim());
            json.put("matters", matterEdit.getText().toString().trim());
            json.put("contents", contentEdit.getText().toString().trim());
            json.put("saveType", isDraft ? "0" : "1"); // 1:正常/0:暂存
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; confirmExit decides whether to close at once or ask first.
        confirmExit();
    }

    // 确认退出
    private void confirmExit() {
        List<CommonAliCloudFile> images = OssHelper.INSTANCE.getOssUploadPhotos(photoFiles, otherFiles);
        // Leaves without asking only when all four fields are empty and there are no pending
        // attachments.
        if (TextUtils.isEmpty(projectNameView.getText())
                && TextUtils.isEmpty(receiverUnitView.getText())
                && TextUtils.isEmpty(matterEdit.getText())
                && TextUtils.isEmpty(contentEdit.getText()) && images.size() == 0) {
            finish();
            return;
        }
        CustomDialog.Builder mBuilder = new CustomDialog.Builder(mContext);
        mBuilder.setTitle("提示").setMessage("是否保存当前内容");
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();
                // Choosing to save does not close the screen by itself: it closes only on the
                // draft-success event, and a validation failure keeps it open with a toast.
                saveDraft();
            }
        });
        mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();
                // Cancel discards the input and closes without saving.
                finish();
            }
        });
        CustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    @Override
    protected void showPermissionChangedDialog() {

    }
}
