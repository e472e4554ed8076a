/*
 * Lists the locally stored questions of task type "1000", the type the rectify screen saves into,
 * and lets the user check and submit them. Loading happens only when online, reads local storage,
 * and is shown by the count 29 branch after a task type check. Submitting follows a chain through
 * handleEvent: photos needing upload get the rectify business type and go to OSS (ApproveEvent 7),
 * the uploaded files are posted (tag 50), then the rectify list is sent (tag 34). After that, the
 * checked items are deleted locally and the screen closes. Each step reads the checked items from
 * the adapter again.
 */
package com.alrebex.cooperate.ui.finishapply;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.event.ApproveEvent;
import com.alrebex.cooperate.http.manager.impl.FinishApplyHttp;
import com.alrebex.cooperate.http.manager.impl.OssFileHttp;
import com.alrebex.cooperate.model.QuestionItem;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.finishapply.bean.FinishApplyItem;
import com.alrebex.cooperate.ui.finishapply.adapter.QuestionListAdapter;
import com.alrebex.cooperate.ui.finishapply.db.FinishApplyManager;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 竣工验收：待提交问题列表
 */
public class QuestionListToSubmitActivity extends HeaderActivity
        implements View.OnClickListener {

    private RecyclerView recyclerView;
    private QuestionListAdapter adapter; // 问题整改列表

    private CheckBox allCheckBox; // 全选按钮

    /**
     * Task type of the local to-submit store; list events with another task type are ignored.
     */
    private final String taskType = "1000";
    /**
     * Backing list for the single adapter created in initView; it is cleared and refilled on each
     * load.
     */
    private final List<FinishApplyItem> questionWrappers = new ArrayList<>();

    @Override
    public boolean releaseInstance() {
        return super.releaseInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionlist_toeditlist);
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        titleTv.setText("待提交");

        recyclerView = (RecyclerView) findView(R.id.activity_questionlist_toedit_rv);
        adapter = new QuestionListAdapter(this, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        allCheckBox = (CheckBox) findView(R.id.activity_questionlist_toedit_allcheckbox);
        // The save button is hidden, and onClick has no branch for it, so only submit acts.
        findView(R.id.activity_questionlist_toedit_save_btn).setVisibility(View.GONE);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void initListener() {
        findViewById(R.id.activity_questionlist_toedit_save_btn).setOnClickListener(this);
        findViewById(R.id.activity_questionlist_toedit_submit_btn).setOnClickListener(this);

        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.setAllChecked(isChecked);
            }
        });
    }

    @Override
    protected void showPermissionChangedDialog() {
        // Offline, nothing is loaded at all, and the list stays as initView built it.
        if (!checkNetwork()) {
            return;
        }
        showProgress(null);
        // Reads local rows only; the count 29 branch in handleEvent shows them after checking the
        // task type.
        FinishApplyManager.INSTANCE.loadQuestionListByTaskTypeAsync(taskType);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress is dismissed for every event first; a branch that starts the next step shows it
        // again.
        disShowProgress();

        if (event.getResult() == EventResult.FAILED) {
            return;
        }
        if (event instanceof CheckBuildingEvent) {

            switch (event.getCount()) {
                // The task type check keeps lists loaded for other task types from replacing this
                // one.
                case 29: // 本地问题列表加载完成
                    CheckBuildingEvent presentEvent = (CheckBuildingEvent) event;
                    if (TextUtils.equals(taskType, presentEvent.getTaskType())) {
                        List<QuestionItem> questions = presentEvent.getQuestions();
                        showQuestionList(questions);
                    }
                    break;

                case 34: // 提交成功后删除已提交
                    if (!TextUtils.isEmpty(event.getText()) && !"null".equalsIgnoreCase(event.getText())) {
                        ToastUtil.show(this, event.getText());
                    } else {
                        ToastUtil.show(this, "提交成功");
                    }
                    // The checked items are read and deleted before finish, while the adapter
                    // still holds them; then the to-submit count change is announced.
                    FinishApplyManager.INSTANCE.delete(adapter.getCheckedQuestionItems());
                    FinishApplyManager.INSTANCE.notifyToSubmitCountChanged();
                    finish();
                    break;
                case 50: // 照片信息已提交到服务端，提交整改
                    // Runs after initHeaderViews posted the uploaded photos with tag 50; the
                    // submission is built from the current checked items.
                    submitRectifyList(adapter.getCheckedQuestions());

                    break;
                case 36: // 单据已被提交，删除本地过期数据
                    ToastUtil.show(this, "单据已经被提交，正在删除本地过期数据");
                    // Stale records are deleted by the ids and task type carried on the event.
                    FinishApplyManager.INSTANCE.deleteSubmitedQuestionListAsync(((CheckBuildingEvent) event).getSubmittedIds(), ((CheckBuildingEvent) event).getSubmittedTaskType());
                    break;
                case 37: // 老数据已经清除，数据同步完成
                    ToastUtil.show(this, "老数据已清空，数据更新完成");
                    FinishApplyManager.INSTANCE.delete(adapter.getCheckedQuestionItems()); //手动删除问题
                    finish();
                    break;
            }
        }

        // 图片全部上传到oss后的操作
        if (event instanceof ApproveEvent) {
            if (event.getResult() == EventResult.FAILED) {

                return;
            }
            // Count 7 matches the OSS upload started in initEmptyViews.
            if (event.getCount() == 7) {
                initHeaderViews();
            }
        }
    }

    /**
     * Second step of submit. It collects the checked questions' new photos again, keeps those that
     * went to OSS, converts them to post beans and posts them with tag 50.
     */
    private void initHeaderViews() {
        showProgress(null);
        List<CommonFilesBean> files = new ArrayList<>();
        for (FinishApplyItem questionWrapper : adapter.getCheckedQuestions()) {
            files.addAll(questionWrapper.getEntity().getNewPhotos());
        }
        List<CommonFilesBean> ossUploadFilesBeans = OssHelper.INSTANCE.getAllOssUploadFilesBeans(files);
        List<CommonFilesBean> postToJavaFileBeans = OssHelper.INSTANCE.getAllPostToJavaFileBeans(ossUploadFilesBeans);

        FinishApplyHttp.INSTANCE.postOssFilesToJava(this, postToJavaFileBeans, 50, false);
    }

    /**
     * The adapter is kept and only its data is replaced. Each wrapper also gets the stored rectify
     * list and files of its question. A null list calls showOrHideEmptyView with false and keeps
     * the old data.
     */
    private void showQuestionList(List<QuestionItem> questions) {
        if (questions == null) {
            showOrHideEmptyView(false);
            return;
        }

        questionWrappers.clear();
        for (QuestionItem item : questions) {
            FinishApplyItem questionWrapper = new FinishApplyItem();
            questionWrapper.setEntity(item);
            questionWrapper.setRectifyList(item.getRectifyList());
            questionWrapper.setFiles(item.getFiles());
            questionWrappers.add(questionWrapper);
        }
        showOrHideEmptyView(questionWrappers.isEmpty());
        adapter.setData(questionWrappers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        disabledClickView(v);
        switch (v.getId()) {
            case R.id.activity_questionlist_toedit_submit_btn: // 发送
                initEmptyViews();
                break;
        }
    }

    /**
     * First step of submit. It requires a network, at least one checked item and new photos.
     */
    private void initEmptyViews() {

        if (!checkNetwork()) {
            return;
        }

        if(!adapter.hasCheckedItem()){
            ToastUtil.show(this, "请选择待提交的问题");
            return;
        }
        if(!adapter.hasNewPhotos()){
            ToastUtil.show(this, "请上传整改后照片");
            return;
        }

        List<FinishApplyItem> checkedQuestions = adapter.getCheckedQuestions();
        if (checkedQuestions == null || checkedQuestions.isEmpty()) {
            ToastUtil.show(this, "请上传整改后照片");
            return;
        }

        List<CommonFilesBean> allFiles = new ArrayList<>();
        // 收集整改后照片
        for (FinishApplyItem questionWrapper : checkedQuestions) {
            List<CommonFilesBean> files = questionWrapper.getEntity().getNewPhotos();
            // 添加到总列表
            allFiles.addAll(files);
        }
        // 筛选需要上传到Oss的beans
        List<CommonFilesBean> uploadOssBeans = OssHelper.INSTANCE.getAllOssUploadFilesBeans(allFiles);
        // 设置整改照片的业务类型
        OssHelper.INSTANCE.fillBussiness(uploadOssBeans, "problemRectify");

        // The business type is set on the beans before upload. When no photo needs upload, the
        // upload and posting steps are skipped; for example, three checked questions with only
        // already-uploaded photos go straight to submitRectifyList.
        if (!uploadOssBeans.isEmpty()) {
            showProgress(null);
            OssFileHttp.INSTANCE.uploadOssPhotos(uploadOssBeans, 7, false);
        } else {
            submitRectifyList(checkedQuestions);
        }
    }

    /**
     * Builds one entry per checked question, holding its problem id, acceptance id, version and
     * the attachment ids of its new photos, under problemRectifyList. Tag 34 leads to the branch
     * that deletes the items locally and finishes.
     */
    private void submitRectifyList(List<FinishApplyItem> checkedQuestions) {
        final JSONObject jsonObject = new JSONObject();
        final JSONArray jsonArray = new JSONArray();

        for (FinishApplyItem questionWrapper : checkedQuestions) {
            QuestionItem ecdQuestionAndRectify = questionWrapper.getEntity();
            final JSONObject jsonObject2 = new JSONObject();
            JsonUtils.putJsonValue(jsonObject2, "completionProblemId", ecdQuestionAndRectify.getId()); // 问题ID
            JsonUtils.putJsonValue(jsonObject2, "completionAcceptanceId", ecdQuestionAndRectify.getCompletionAcceptanceId()); // 任务Id
            JsonUtils.putJsonValue(jsonObject2, "version", ecdQuestionAndRectify.getVersion()); // 版本号
            JsonUtils.putJsonValue(jsonObject2, "fileIds", OssHelper.INSTANCE.getAllPostAttachmentsJSONArray(questionWrapper.getEntity().getNewPhotos())); // 附件ID列表
            jsonArray.put(jsonObject2);
        }
        JsonUtils.putJsonValue(jsonObject, "problemRectifyList", jsonArray);

        showProgress(null);
        FinishApplyHttp.INSTANCE.submitFinishApplyQuestionList(this, jsonObject, 34, checkedQuestions);

    }
}
