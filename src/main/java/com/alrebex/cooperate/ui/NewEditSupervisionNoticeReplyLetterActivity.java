/*
 * Lets a user answer a supervision notice with a reply letter. The letter being answered arrives
 * in the launching Intent and the header fields are prefilled from it; the user then edits matters
 * and contents and may attach photos and other files. The draft button and the submit button both
 * validate the text, upload any pending attachments through ImageUploader, add the uploaded
 * attachment list to a JSON body, and send it with WorkLetterHttp.replyWorkLetter, passing 3 for a
 * draft and 2 for a submission. The server answer comes back as a StatusEvent in handleEvent,
 * which closes the screen on success. The contentChanged flag, shared by the text watchers and the
 * click handler, decides whether leaving needs confirmation.
 */
package com.alrebex.cooperate.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.StatusEvent;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建监理回复单
 */
public class NewEditSupervisionNoticeReplyLetterActivity extends CommonOssEditAttachmentActivity implements View.OnClickListener
{
    private EditText matters, contents;
    private TextView projectName, receiveUnit;
    /**
     * Set by either text watcher or by the add-photo button, and never cleared. While it is true,
     * the header back button asks for confirmation before leaving.
     */
    private boolean contentChanged = false;
    /**
     * The letter being replied to, taken from the "extraBean" Intent extra. initView and both JSON
     * builders dereference it, so it must be present before initView runs.
     */
    private WorkLetterDetail.DataBean.WorkLetterBean workLetterBean;
    /**
     * Identifier from the "id" Intent extra, sent as businessId in both the draft and the submit
     * bodies.
     */
    private String businessId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_applysupervisionnoticeletter);
    }

    @Override
    protected void initData()
    {
        businessId = getIntent().getStringExtra("id");
        workLetterBean = (WorkLetterDetail.DataBean.WorkLetterBean) getIntent().getSerializableExtra("extraBean");
    }

    @Override
    protected void initView()
    {
        titleTv.setText("回复监理通知单");
        rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_draft));
        rightIv.setVisibility(View.VISIBLE);

        photoGrid = (GridView) findViewById(R.id.common_photo_gridview);
        otherListView = (ListView) findViewById(R.id.activity_editsupervisionnoticeletterreply_attachmentother_lv);
        matters = (EditText) findViewById(R.id.activity_edit_supervisionnoticeletter_reply_matters_et);
        projectName = (TextView) findViewById(R.id.activity_edit_applysupervisionnoticeletter_reply_projectname_tv);
        receiveUnit = (TextView) findViewById(R.id.activity_edit_supervisionnoticeletter_reply_reveiveunit_tv);
        contents = (EditText) findViewById(R.id.activity_edit_supervisionnoticeletter_reply_contents_et);
        // 截取到"工程"为止的工程名称
        String newProjectName = workLetterBean.getProjectName().split("工程")[0].trim() + "工程";
        // Keeps the text before the first "工程" and appends "工程" again. For example, "Harbor Road
        // 工程 Phase II" becomes "Harbor Road工程". A name without "工程" keeps its whole trimmed text
        // with "工程" appended.
        projectName.setText(newProjectName.trim());

        //设置接收单位
        String projectId = UserUtil.getProjectName(this, workLetterBean.getContractNo());
        // The unit text is looked up by UserUtil from the letter's contract number and given the
        // suffix "工程部".
        receiveUnit.setText(projectId + "工程部");

        // Prefills matters with a sentence quoting the original notice's serial number, so matters
        // is non-empty unless the user clears it.
        matters.setText("我方接到编号为" + workLetterBean.getSerialNumber() + "的监理通知单后，已按要求完成了工作，现报上，请予以复查。");
        String documentType = workLetterBean.getDocumentType();
        // Letters of document type "1" or "3" get no draft button, so only submission is offered
        // for them.
        if (documentType.equals("1") || documentType.equals("3"))
            rightIv.setVisibility(View.GONE);
    }

    @Override
    protected EditText getEditText()
    {
        // Hands the matters field to the base class.
        return matters;
    }

    @Override
    protected void onPostInit()
    {
        super.onPostInit();
    }

    @Override
    protected void initListener()
    {
        leftFrame.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        findViewById(R.id.activity_edit_supervisionnoticeletterreply_submit_btn).setOnClickListener(this);
        findViewById(R.id.activity_edit_supervisionnoticeletter_reply_takephoto_btn).setOnClickListener(this);
        findViewById(R.id.activity_edit_applysupervisionnoticeletter_reply_projectname_tv).setOnClickListener(this);
        // 点击图片进入图片浏览
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Opens the image browser at the tapped position over the photoFiles list.
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), position, photoFiles);
            }
        });
        matters.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Any edit to matters marks the form as changed, including text set after this
                // watcher is attached.
                contentChanged = true;
            }
        });
        contents.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Same rule for the contents field.
                contentChanged = true;
            }
        });
    }

    @Override
    protected void handleEvent(BaseEvent baseEvent)
    {
        super.handleEvent(baseEvent);

        // The progress indicator is dismissed for every event before the result is checked,
        // including events that are not handled below.
        disShowProgress();
        // On failure, only the event's text is shown, and only when it is non-empty. The screen
        // stays open so the user can try again.
        if (baseEvent.getResult() == EventResult.FAILED)
        {
            String text = baseEvent.getText();
            if (!TextUtils.isEmpty(text))
                ToastUtil.showToast(this, text);

            return;
        }
        // 状态请求结果
        if (baseEvent instanceof StatusEvent)
        {
            switch (baseEvent.getCount())
            {
                case StatusEvent.EVENT_CODE_2://回复提交
                {
                    // A successful submission posts two events through EventPoster before closing.
                    // A draft save under EVENT_CODE_3 only shows a toast and closes.
                    ToastUtil.showToast(this, "提交成功");
                    EventPoster.postFirstEvent();
                    EventPoster.postBaseEvent();
                    finish();
                }
                break;
                case StatusEvent.EVENT_CODE_3://回复保存草稿
                {
                    ToastUtil.showToast(this, "保存草稿成功");
                    finish();
                }
                break;
            }
        }
    }


    @Override
    protected void showPermissionChangedDialog()
    {

    }

    @Override
    public void onClick(View v)
    {
        // disabledClickView runs before the dispatch, for every view id.
        disabledClickView(v);
        switch (v.getId())
        {
            case R.id.common_header_left_iv:
                // Leaves directly only when nothing has changed; otherwise the confirm dialog
                // decides.
                if (contentChanged)
                    showExitConfirmDialog();
                else onBackPressed();
                break;
            case R.id.common_header_right_iv:
                //保存草稿
                saveDraft();
                break;
            case R.id.activity_edit_supervisionnoticeletterreply_submit_btn:
                //回复监理通知单
                submitReply();
                break;
            case R.id.activity_edit_supervisionnoticeletter_reply_takephoto_btn://添加图片
                // Tapping the add-photo button counts as a change even if the user then picks
                // nothing.
                contentChanged = true;
                initHeaderViews();
                break;
        }
    }

    //保存草稿
    private void saveDraft()
    {
        // buildSaveJson shows a toast and returns null when matters or contents is empty. The
        // progress indicator is shown only after this check, so nothing needs hiding on that path.
        final JSONObject jo = buildSaveJson(true);
        if (jo == null)
            return;

        showProgress(null);
        // Collects the photos and other files that still need uploading. When there are none, the
        // draft is sent at once without attachmentInfos.
        List<CommonAliCloudFile> ossFiles = OssHelper.INSTANCE.getOssUploadPhotos(photoFiles, otherFiles);
        if (ossFiles == null || ossFiles.isEmpty())
        {
            WorkLetterHttp.INSTANCE.replyWorkLetter(this, jo, 3);
        } else
        {
            initEmptyViews();
            new ImageUploader<CommonAliCloudFile>().uploadFiles(ossFiles, new ImageUploader.Callback2<CommonAliCloudFile>()
            {
                @Override
                public void onResult(List<CommonAliCloudFile> imageFiles)
                {
                }

                @Override
                public void onProgress(String progress)
                {
                }

                @Override
                public void onFailure()
                {
                    // On upload failure, the progress indicator is hidden and the failure is only
                    // logged; no request is sent. Inside this callback, `this` is the callback
                    // object, not the activity.
                    disShowProgress();

                    Logger.print("lq", this + " 附件上传失败!");
                }

                @Override
                public void onSuccess()
                {
                    try
                    {
                        // attachmentInfos is built from both photoFiles and otherFiles after the
                        // upload. If put throws, the draft is still sent without it.
                        jo.put("attachmentInfos", OssHelper.INSTANCE.getAllPostOssJSONArray(photoFiles, otherFiles));
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    WorkLetterHttp.INSTANCE.replyWorkLetter(NewEditSupervisionNoticeReplyLetterActivity.this, jo, 3);
                }
            });
        }
    }

    /**
     * Validates only matters and contents, then builds the draft body with documentType "4".
     * saveType is "0" when isCaoGao is true and "1" otherwise; the only caller passes true. A
     * JSONException is caught and printed, so a partly filled object can still be returned.
     */
    private JSONObject buildSaveJson(boolean isCaoGao)
    {
        // 请检查事宜
        if (TextUtils.isEmpty(matters.getText())) {
            ToastUtil.showToast(this, "请填写事宜");
            return null;
        }

        if (TextUtils.isEmpty(contents.getText())) {
            ToastUtil.showToast(this, "请填写内容");
            return null;
        }

        JSONObject jo = new JSONObject();
        try
        {
            jo.put("businessId",businessId);
            // The role string is trimmed, so SpMgr.getZrole() must not return null here or a
            // NullPointerException ends the build.
            jo.put("roleId", SpMgr.getZrole().trim());
            jo.put("projectId",workLetterBean.getContractNo());
            jo.put("contractNo",workLetterBean.getProjectId());
            jo.put("documentType","4");
            jo.put("projectName", projectName.getText().toString().trim());
            jo.put("receiveUnit", receiveUnit.getText().toString().trim());
            jo.put("matters", matters.getText().toString().trim());
            jo.put("contents", contents.getText().toString().trim());
            String status = isCaoGao ? "0" : "1";
            jo.put("saveType", status);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jo;
    }

    //回复单提交
    private void submitReply()
    {
        // Unlike saveDraft, the progress indicator is shown before validation, so the
        // failed-validation branch must hide it again.
        showProgress(null);
        Logger.print("lq", "tryPostOneWorkLetter");
        // This call only validates and shows the matching toast. Its object is dropped, and the
        // body is rebuilt when the request is actually sent.
        JSONObject jObj = buildSubmitJson();
        if (jObj == null)
        {
            disShowProgress();
            return;
        }

        // tryPostLetters and startSubmit only forward to uploadPhotosAndSubmit.
        tryPostLetters();
    }

    private void tryPostLetters()
    {
        startSubmit();
    }

    private void startSubmit()
    {
        uploadPhotosAndSubmit();
    }

    private void uploadPhotosAndSubmit()
    {
        final List<CommonAliCloudFile> ossFiles = OssHelper.INSTANCE.getOssUploadPhotos(photoFiles, otherFiles);
        if (ossFiles == null || ossFiles.isEmpty())
        {
            // With no files to upload, the body is built again from the current fields and sent
            // with code 2 and no attachmentInfos.
            WorkLetterHttp.INSTANCE.replyWorkLetter(this, buildSubmitJson(), 2);
        } else
        {
            showProgress(null);
            initEmptyViews();
            new ImageUploader<CommonAliCloudFile>().uploadFiles(ossFiles, new ImageUploader.Callback2<CommonAliCloudFile>()
            {
                @Override
                public void onResult(List<CommonAliCloudFile> imageFiles)
                {
                }

                @Override
                public void onProgress(String progress)
                {
                }

                @Override
                public void onFailure()
                {
                    disShowProgress();

                    Logger.print("lq", this + " 附件上传失败!");
                }

                @Override
                public void onSuccess()
                {
                    // The body is rebuilt after the upload finishes, so it reflects the field
                    // values at that moment rather than at the click.
                    JSONObject jo = buildSubmitJson();

                    try
                    {
                        jo.put("attachmentInfos", OssHelper.INSTANCE.getAllPostOssJSONArray(photoFiles, otherFiles));
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    WorkLetterHttp.INSTANCE.replyWorkLetter(NewEditSupervisionNoticeReplyLetterActivity.this, jo, 2);
                }
            });
        }
    }

    /**
     * Checks project name, receive unit, matters and contents in that order, stopping at the first
     * empty one with its own toast and returning null. The body always carries saveType "1" and
     * documentType "3", unlike the draft body's "4".
     */
    private JSONObject buildSubmitJson()
    {
        // 检查工程名称
        if (TextUtils.isEmpty(projectName.getText())) {
            ToastUtil.showToast(this, "请选择工程名称");
            return null;
        }

        if (TextUtils.isEmpty(receiveUnit.getText())) {
            ToastUtil.showToast(this, "请填写接收单位");
            return null;
        }
        // 请检查事宜
        if (TextUtils.isEmpty(matters.getText())) {
            ToastUtil.showToast(this, "请填写事宜");
            return null;
        }

        if (TextUtils.isEmpty(contents.getText())) {
            ToastUtil.showToast(this, "请填写内容");
            return null;
        }

        JSONObject jo = new JSONObject();
        try
        {
            jo.put("projectId", workLetterBean.getContractNo());
            jo.put("contractNo", workLetterBean.getProjectId());
            jo.put("businessId", businessId);
            jo.put("roleId", SpMgr.getZrole().trim());
            jo.put("saveType", "1");
            jo.put("documentType", "3");
            jo.put("projectName", projectName.getText().toString().trim());
            jo.put("receiveUnit", receiveUnit.getText().toString().trim());
            jo.put("matters", matters.getText().toString().trim());
            jo.put("contents", contents.getText().toString().trim());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jo;
    }

    private void showExitConfirmDialog()
    {
        CustomDialog.Builder cBuilder = new CustomDialog.Builder(mContext);

        cBuilder.setTitle("提示").setMessage("数据未提交，退出将清空，是否确定返回");

        // Confirm dismisses the dialog and then leaves through onBackPressed. Cancel only
        // dismisses it, keeping the entered content.
        cBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                onBackPressed();
            }
        });
        cBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        cBuilder.create().show();
    }
}
