/*
 * Shows the questions of task type "8" that still need rectification for one completion
 * acceptance, and lets the user check items and either save their new photos locally or submit
 * them. When online, loading asks the server for a sync tagged 27, then downloads images and
 * merges the result into local storage; when offline, it loads the local merged list. Either way
 * the list arrives as a CheckBuildingEvent and showQuestionList displays it. Submitting chains
 * asynchronous steps through handleEvent: photos needing upload go to OSS (ApproveEvent 6), the
 * uploaded file records are posted (tag 49), and the rectify list is sent (tag 34), after which
 * the checked items are deleted locally and the screen closes. Each step reads the checked items
 * from the adapter again, so they must stay as they are while the chain runs.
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
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.finishapply.bean.FinishApplyItem;
import com.alrebex.cooperate.ui.finishapply.adapter.QuestionListAdapter;
import com.alrebex.cooperate.ui.finishapply.db.FinishApplyManager;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 竣工验收：待整改问题列表
 */
public class QuestionListToCheckActivity extends HeaderActivity
        implements View.OnClickListener {

    private RecyclerView recyclerView;
    private QuestionListAdapter adapter; //竣工验收：问题列表适配器

    private CheckBox allCheckBox; //全选按钮

    /**
     * Fixed task type used for the sync request and the offline load, and used to ignore list and
     * image events that carry another task type.
     */
    private final String taskType = "8";
    /**
     * Wrappers backing the adapter; cleared and refilled on each load, and handed to the adapter
     * again when image downloads finish.
     */
    private final List<FinishApplyItem> questionWrappers = new ArrayList<>();
    /**
     * Read from the intent in initData and sent only with the server sync request; it is null when
     * the extra is absent.
     */
    private String completionAcceptanceId;

    @Override
    public boolean releaseInstance() {
        return super.releaseInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The to-submit and read-only list screens use this same layout and hide parts of it.
        setContentView(R.layout.activity_questionlist_toeditlist);
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initData() {
        completionAcceptanceId = getIntent().getStringExtra("completion_acceptance_id");
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void initView() {
        titleTv.setText("待整改");

        recyclerView = (RecyclerView) findView(R.id.activity_questionlist_toedit_rv);
        // showQuestionList replaces this adapter with a new one once data arrives, so any setting
        // made here must be repeated there.
        adapter = new QuestionListAdapter(this, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        allCheckBox = (CheckBox) findView(R.id.activity_questionlist_toedit_allcheckbox);
        // For the B-side manager role, editing is turned off and the bottom bar is hidden.
        if (roles.contains(Role.PARTY_B_MANAGER)) { // B方（经理）
            adapter.setEditMode(false);
            findView(R.id.activity_questionlist_toedit_bottombar).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.activity_questionlist_toedit_save_btn).setOnClickListener(this);
        findViewById(R.id.activity_questionlist_toedit_submit_btn).setOnClickListener(this);

        // The listener reads the adapter field when it fires, so it acts on whichever adapter
        // showQuestionList installed last.
        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.setAllChecked(isChecked);
            }
        });
    }

    /**
     * Starts the list load. Offline, it reads the local merged list; online, it requests a server
     * sync whose result comes back through handleEvent.
     */
    @Override
    protected void showPermissionChangedDialog() {
        if (!checkNetwork()) {     // 断网
            showProgress(null);
            FinishApplyManager.INSTANCE.loadQuestionListByTaskTypeMergeSubmitList(taskType);

        } else {
            // 网络请求
            JSONObject jsonObject = new JSONObject();
            JsonUtils.putJsonValue(jsonObject, "taskType", taskType);
            JsonUtils.putJsonValue(jsonObject, "synTimestamp", "");
            JsonUtils.putJsonValue(jsonObject, "pageIndex", "1");
            JsonUtils.putJsonValue(jsonObject, "completionAcceptanceId", completionAcceptanceId);
            showProgress(null);
            // Tag 27 matches the handleEvent branch that downloads images and merges the synced
            // questions into local storage.
            FinishApplyHttp.INSTANCE.requestFinishApplySyncQuestionList(this, jsonObject, new ArrayList<>(), 27);
        }
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress is dismissed for every event, failures included; a branch that starts another
        // step shows it again.
        disShowProgress();

        // A failed event ends handling here, so the current load or submit chain stops without a
        // retry.
        if (event.getResult() == EventResult.FAILED) {
            return;
        }
        if (event instanceof CheckBuildingEvent) {

            switch (event.getCount()) {
                // Both counts carry a loaded list; the task type check drops lists loaded for
                // other task types.
                case 44:
                case 29: // 问题列表加载完成
                    CheckBuildingEvent presentEvent = (CheckBuildingEvent) event;
                    if (isSameTaskType(presentEvent.getTaskType(), taskType)) {
                        List<QuestionItem> questions = presentEvent.getQuestions();
                        showQuestionList(questions);
                    }
                    break;
                case 31: //下载图片完成
                    CheckBuildingEvent event31 = (CheckBuildingEvent) event;
                    if (TextUtils.equals(event31.getTaskType(), taskType)) {
                        Logger.debug("lq", this + " DOWNLOAD_IMG_COMPLETED success!");
                        // Images arrive after the list was built, so the same wrappers are only
                        // bound again to redraw them, and the list is not rebuilt.
                        adapter.setData(questionWrappers); //此处只刷新
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 34: // 提交成功后删除已提交
                    // A server message is shown unless it is empty or the literal text "null"; in
                    // those cases a default success toast appears.
                    if (!TextUtils.isEmpty(event.getText()) && !"null".equalsIgnoreCase(event.getText())) {
                        ToastUtil.show(this, event.getText());
                    } else {
                        ToastUtil.show(this, "提交成功");
                    }
                    // 删除已提交的问题，通知待提交数量变化
                    FinishApplyManager.INSTANCE.delete(adapter.getCheckedQuestionItems());
                    FinishApplyManager.INSTANCE.notifyToSubmitCountChanged();
                    finish();
                    break;
                case 35: // 保存到本地完成
                    ToastUtil.show(this, "保存成功");
                    finish();
                    break;
                case 27: // 网络问题列表同步返回
                    List<QuestionItem> checkedQuestionItems = ((CheckBuildingEvent) event).getQuestions();
                    showProgress(null);
                    // The synced questions drive three steps in order: their images are
                    // downloaded, the local rows of this task type are deleted, and then the
                    // sync-and-load call runs with them.
                    FinishApplyHttp.INSTANCE.downloadFinishApplyImagesFromHttpList(checkedQuestionItems, taskType);
                    // Passing -1 with the task type clears the local rows before the sync-and-load
                    // call, so that call runs after the old rows of this task type are gone.
                    FinishApplyManager.INSTANCE.deleteByTaskType(taskType, -1);
                    // 再同步问题
                    FinishApplyManager.INSTANCE.syncAndLoadQuestionListMergeSubmitList(checkedQuestionItems, taskType);
                    break;
                case 49: // 照片信息已提交到服务端，提交整改
                    // Reached after initEmptyViews posted the uploaded photos with tag 49; the
                    // checked questions are read again from the adapter to build the submission.
                    submitRectifyList(adapter.getCheckedQuestions());
                    break;
                case 36: // 单据已被提交，删除本地过期数据
                    ToastUtil.show(this, "单据已经被提交，正在删除本地过期数据");
                    // Stale local records are removed by the submitted ids and task type carried
                    // on the event, not by the adapter's checked items.
                    FinishApplyManager.INSTANCE.deleteSubmitedQuestionListAsync(((CheckBuildingEvent) event).getSubmittedIds(), ((CheckBuildingEvent) event).getSubmittedTaskType());
                    break;
                case 37: // 老数据已经清除，数据同步完成
                    ToastUtil.show(this, "老数据已清空，数据更新完成");
                    // After that cleanup, the checked items are also deleted locally before the
                    // screen closes.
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
            // Count 6 matches the OSS upload started in submitQuestions; only after it are the
            // uploaded files posted.
            if (event.getCount() == 6) {
                Logger.debug("lq", this + " UPLOAD_FINISH_APPLY_TOCHECK_QUESTION_LIST_IMGS success!");
                initEmptyViews();
            }
        }
    }

    /**
     * TextUtils.equals accepts nulls, so a null task type on the event simply fails to match.
     */
    private boolean isSameTaskType(String type1, String type2) {
        return TextUtils.equals(type1, type2);
    }

    private void showQuestionList(List<QuestionItem> questions) {
        // A null list keeps the previous wrappers and adapter and calls showOrHideEmptyView with
        // false. An empty list instead clears everything and shows the empty state.
        if (questions == null) {
            showOrHideEmptyView(false);
            return;
        }

        questionWrappers.clear();
        for (QuestionItem item : questions) {
            FinishApplyItem questionWrapper = new FinishApplyItem();
            questionWrapper.setEntity(item);
            questionWrappers.add(questionWrapper);
        }

        // A fresh adapter is built for each load, so the B-side manager restriction from initView
        // is applied again here.
        adapter = new QuestionListAdapter(this, true);
        if (roles.contains(Role.PARTY_B_MANAGER)) { // B方（经理）
            adapter.setEditMode(false);
        }
        showOrHideEmptyView(questionWrappers.isEmpty());
        recyclerView.setAdapter(adapter);
        // The empty view is decided from the rebuilt list before the new adapter receives the
        // data.
        adapter.setData(questionWrappers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        disabledClickView(v);
        switch (v.getId()) {
            case R.id.activity_questionlist_toedit_save_btn: // 保存
                initHeaderViews();
                break;
            case R.id.activity_questionlist_toedit_submit_btn: // 发送
                submitQuestions();
                break;
        }
    }

    // 勾选的问题保存到本地待提交列表
    private void initHeaderViews() {
        // Saves the checked questions' new photos into local storage under task type "1000", the
        // type QuestionListToSubmitActivity loads, so saved items appear there. Both checks must
        // pass first. Tag 35 leads to the branch that shows the save toast and closes the screen.
        if (!adapter.hasCheckedItem()) {
            ToastUtil.show(this, "请选择要保存的问题");
            return;
        }
        if (!adapter.hasNewPhotos()) {
            ToastUtil.show(this, "请上传整改后照片");
            return;
        }
        showProgress(null);
        FinishApplyManager.INSTANCE.insertOrUpdateAsync(adapter.getNewPhotoItems("problemRectify"), "1000", 35);

    }

    /**
     * Second step of the submit chain, run on ApproveEvent 6. It collects the checked questions'
     * new photos, keeps those needing OSS upload, converts them to post beans and posts them with
     * tag 49. That tag's event then triggers submitRectifyList.
     */
    private void initEmptyViews() {
        // 把已上传到oss的照片提交到服务端
        showProgress(null);
        List<CommonFilesBean> files = new ArrayList<>();
        for (FinishApplyItem questionWrapper : adapter.getCheckedQuestions()) {
            files.addAll(questionWrapper.getEntity().getNewPhotos());
        }
        // The upload filter is applied again here, so only the files that went to OSS are posted.
        List<CommonFilesBean> ossUploadFilesBeans = OssHelper.INSTANCE.getAllOssUploadFilesBeans(files);
        List<CommonFilesBean> postToJavaFileBeans = OssHelper.INSTANCE.getAllPostToJavaFileBeans(ossUploadFilesBeans);

        FinishApplyHttp.INSTANCE.postOssFilesToJava(this, postToJavaFileBeans, 49, false);
    }

    /**
     * 发送按钮逻辑：
     * 1.收集勾选问题的整改后照片
     * 2.需要上传的照片先上传到oss，完成后调用initEmptyViews()
     * 3.无需上传时直接提交整改
     */
    private void submitQuestions() {
        // Submission needs a network; when offline, nothing is sent.
        if (!checkNetwork()) {
            return;
        }
        if (!adapter.hasCheckedItem()) {
            ToastUtil.show(this, "请选择待提交的问题");
            return;
        }
        if (!adapter.hasNewPhotos()) {
            ToastUtil.show(this, "请上传整改后照片");
            return;
        }

        List<FinishApplyItem> checkedQuestions = adapter.getCheckedQuestions();
        if (checkedQuestions == null || checkedQuestions.isEmpty()) {
            ToastUtil.show(this, "请上传整改后照片");
            return;
        }

        // 收集整改后照片
        List<CommonFilesBean> allFiles = new ArrayList<>();
        for (FinishApplyItem questionWrapper : checkedQuestions) {
            List<CommonFilesBean> files = questionWrapper.getEntity().getNewPhotos();
            // 添加到总列表
            allFiles.addAll(files);
        }
        // 筛选需要上传到Oss的beans
        List<CommonFilesBean> uploadOssBeans = OssHelper.INSTANCE.getAllOssUploadFilesBeans(allFiles);
        // When at least one photo needs upload, submission waits for the OSS upload event (count
        // 6); otherwise the rectify list is sent at once. For example, two checked questions whose
        // photos need no upload skip both the upload and the posting step.
        if (!uploadOssBeans.isEmpty()) {
            showProgress(null);
            OssFileHttp.INSTANCE.uploadOssPhotos(uploadOssBeans, 6, false);
        } else {
            submitRectifyList(checkedQuestions);
        }
    }


    /**
     * Builds one entry per checked question, holding its problem id, acceptance id, version and
     * the attachment ids of its new photos, all under problemRectifyList. Two checked questions
     * give an array of two entries. Tag 34 routes the response to the branch that deletes them
     * locally and finishes.
     */
    private void submitRectifyList(List<FinishApplyItem> checkedQuestions) {
        final JSONObject jsonObject = new JSONObject();
        final JSONArray jsonArray = new JSONArray();

        for (FinishApplyItem questionWrapper : checkedQuestions) {

            QuestionItem ecdQuestionAndRectify = questionWrapper.getEntity();
            final JSONObject jsonObject2 = new JSONObject();
            JsonUtils.putJsonValue(jsonObject2, "completionProblemId", ecdQuestionAndRectify.getId()); // 问题ID
            // The acceptance id comes from each question, not from the activity's intent value.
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
