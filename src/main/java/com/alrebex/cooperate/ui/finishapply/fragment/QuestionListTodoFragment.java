/*
 * Shows the to-do question list for one task type, keeps it in step with the server and the local
 * store, and saves or submits the user's rectification photos. Every request is sent with a
 * numeric code, and its result comes back through handleEvent as an event whose count carries that
 * code, so each workflow is a chain of request, event case and next request. A refresh syncs from
 * the server (code 20), deletes and re-syncs local rows, then displays the merged list when case
 * 29 arrives. Submitting uploads new photos (code 4), posts them (code 48), then submits the list
 * (code 34) and refreshes. Saving writes edited items locally (code 35) and reloads them.
 */
package com.alrebex.cooperate.ui.finishapply.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.recycleAdapter.base.FullyLinearLayoutManager;
import com.alrebex.cooperate.event.ApproveEvent;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.FinishApplyHttp;
import com.alrebex.cooperate.http.manager.impl.OssFileHttp;
import com.alrebex.cooperate.model.QuestionItem;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.ui.finishapply.bean.FinishApplyItem;
import com.alrebex.cooperate.ui.finishapply.adapter.QuestionListAdapter;
import com.alrebex.cooperate.ui.finishapply.db.FinishApplyManager;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问题列表页签(待完成) 基础界面与操作
 *      主要实现加载显示本地数据 ，更新/下载的数据按需显示以及我方的提交等逻辑
 */

public class QuestionListTodoFragment extends AbstractFragment implements View.OnClickListener {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private QuestionListAdapter adapter;
    private CheckBox allCheckBox;

    private String taskType;

    /**
     * Backing list handed to the adapter; showQuestions rebuilds it in place, and save and submit
     * refuse to run while it is empty.
     */
    private final List<FinishApplyItem> questionWrappers = new ArrayList<>();
    /**
     * Counts image download failure events (case 32) for the life of the fragment; it is read
     * before it is incremented.
     */
    private int downloadErrorCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_questionlist_sub_todo, null);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void initViews(View root) {
        // Fixed filter key for this fragment, passed to every load, sync, delete and download call
        // and compared against the task type carried by events.
        taskType = "1";

        // init panels
        swipeLayout = (SwipeToLoadLayout)findView(R.id.swipe_panel);
        // Only the first page is ever requested, so pull-up paging stays off and the layout offers
        // refresh only.
        swipeLayout.setLoadMoreEnabled(false);

        // init contents
        recyclerView = (RecyclerView)findView(R.id.swipe_target);
        adapter = new QuestionListAdapter(getContext(), true);

        recyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // buttons
        View buttonPanel =  root.findViewById(R.id.fragment_questionlist_sub_bottombar);
        TextView saveButton =  (TextView)root.findViewById(R.id.fragment_questionlist_sub_save_btn);
        allCheckBox =  (CheckBox)root.findViewById(R.id.fragment_questionlist_sub_allcheckbox);

        // The bottom bar holding save, submit and select-all is shown for this to-do list.
        buttonPanel.setVisibility(View.VISIBLE); // 显示保存

    }


    @Override
    protected void initListeners() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pulled refresh while offline only stops the spinner; it does not take the
                // local-store fallback that refreshData itself uses.
                if (!checkNetwork()) {
                    swipeLayout.setRefreshing(false);
                    return ;
                }

                refreshData();
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }
        });

        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Select-all forwards its new state to the adapter, which decides which items
                // count as checked for submit.
                adapter.setAllChecked(b);
            }
        });

        findView(R.id.fragment_questionlist_sub_save_btn).setOnClickListener(this);
        findView(R.id.fragment_questionlist_sub_submit_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void refreshData() {
        // Offline, the list is loaded from the local store merged with pending submissions instead
        // of being synced from the server.
        if (!checkNetwork()){
            showLoading();
            FinishApplyManager.INSTANCE.loadQuestionListByTaskTypeMergeSubmitList(taskType);
            return;
        }

        JSONObject paramObject = new JSONObject();

        JsonUtils.putJsonValue(paramObject, "taskType", taskType);
        // An empty sync timestamp with page 1 asks for the full list, which matches the full local
        // delete in case 20.
        JsonUtils.putJsonValue(paramObject, "synTimestamp", "");
        JsonUtils.putJsonValue(paramObject, "pageIndex", "1");
        showLoading();
        // The trailing 20 is the code answered by case 20 in handleEvent.
        FinishApplyHttp.INSTANCE.requestFinishApplySyncQuestionList(getActivity(), paramObject, new ArrayList<>(),
                20);
    }


    @Override
    protected void handleEvent(BaseEvent event) {
        // Events can arrive before initViews has built the views; without this check the calls
        // below would dereference a null layout.
        if (swipeLayout == null) return;

        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);

        // cleanUp runs before the failure check, so it also happens for failed events.
        cleanUp();

        // A failure ends handling for both event kinds; the toast is shown only while the fragment
        // is resumed so a background page stays silent.
        if (event.getResult() == EventResult.FAILED) {
            if (isResumed()) {
                ToastUtil.showToast(getActivity(), event.getText());
            }
            return;
        }

        // 回调逻辑
        if (event instanceof CheckBuildingEvent) {
            // The event count carries the code of the request that produced it, and each case
            // below continues that request's chain.
            int what = event.getCount() ;
            switch (what) {
                case 2:
                    List<QuestionItem> questionItems = ((CheckBuildingEvent)event).getQuestionItems();
                    FinishApplyManager.INSTANCE.filterQuestionListAsync(questionItems, taskType );
                    break;
                case 20: // 请求问题列表成功
                    List<QuestionItem> questionList = ((CheckBuildingEvent)event).getQuestionList();

                    showLoading();

                    // ## 下载图片 ##
                    FinishApplyHttp.INSTANCE.downloadFinishApplyImagesFromHttpList(questionList, taskType);

                    // Local rows for this task type are cleared before the sync, so the stored
                    // list is replaced by the server list rather than appended to.
                    FinishApplyManager.INSTANCE.deleteByTaskType(taskType, -1);
                    FinishApplyManager.INSTANCE.syncAndLoadQuestionListMergeSubmitList(questionList, taskType);
                    break;

                case 31:
                    String eventTaskType = ((CheckBuildingEvent)event).getTaskType();
                    // Events for other task types are ignored, so another tab's image download
                    // does not redraw this list.
                    if ( isSameTaskType(eventTaskType, taskType) ) {
                        Logger.debug("dev", this + " DOWNLOAD_IMG_COMPLETED success!");
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 32 :
                    Logger.debug("dev", this + " DOWNLOAD_ERROR!");

                    // With the counter starting at 0, the first four failures only increment it;
                    // the fifth sees 4 and starts a new download of every displayed question, as
                    // does each later failure.
                    if ( downloadErrorCount > 3 ) {// 下载失败超过3次后重新拉取图片
                        FinishApplyHttp.INSTANCE.downloadFinishApplyImagesFromHttpList(adapter.getAllQuestions(), taskType);
                    }
                    downloadErrorCount++;
                    break;

                case 29: // 同步完成后显示同一 taskType 的问题列表
                    CheckBuildingEvent syncedEvent = (CheckBuildingEvent) event;
                    // The synced list is shown only when it belongs to this task type; otherwise
                    // the current list stays on screen.
                    if (isSameTaskType(syncedEvent.getTaskType(), taskType)) {
                        showQuestions(syncedEvent.getQuestionList());
                    }
                    break;

                case 34:// 提交问题列表成功
                    // An empty server message or the literal text null gets the default success
                    // toast; any other text is shown as given.
                    if(TextUtils.isEmpty(event.getText()) || "null".equalsIgnoreCase(event.getText())){
                        ToastUtil.showToast(getActivity(),"提交成功");
                    }else {
                        ToastUtil.showToast(getActivity(),event.getText());
                    }

                    // Submitted items are removed locally before the refresh, so the re-synced
                    // list does not show them again as pending.
                    FinishApplyManager.INSTANCE.delete(adapter.getCheckedQuestionItems());// 提交成功后，删除已提交数据
                    FinishApplyManager.INSTANCE.notifyToSubmitCountChanged();
                    refreshData();// 提交成功，重新拉取数据，展示待完成数据
                    break;
                case 35:
                    ToastUtil.showToast(getActivity(),"保存成功");
                    showLoading();

                    // After a save, the list is reloaded from the local store so the saved photos
                    // appear without a network round trip.
                    FinishApplyManager.INSTANCE.loadQuestionListByTaskTypeMergeSubmitList(taskType);
                    break;

                case 36:

                    CheckBuildingEvent checkBuildingEvent = (CheckBuildingEvent)event;

                    // Deletes the submitted items listed in the event for the task type that the
                    // event carries, which need not be this fragment's.
                    FinishApplyManager.INSTANCE.deleteSubmitedQuestionListAsync(checkBuildingEvent.getDeleteList(),
                            checkBuildingEvent.getDeleteTaskType());

                    break;

                case 37:
                    ToastUtil.showToast(getActivity(), "老数据已清空，数据更新完成");

                    // As after a submit, the checked items are deleted locally before the list is
                    // fetched again.
                    FinishApplyManager.INSTANCE.delete(adapter.getCheckedQuestionItems());
                    refreshData();
                    break;

                case 48: // 照片提交到java成功，接着提交整改问题列表
                    // Submits whatever items are checked when this event arrives, so the selection
                    // at that moment decides what is sent.
                    submitRectifyList(adapter.getCheckedQuestions());
                    break;
            }
        }

        // 回调逻辑
        if (event instanceof ApproveEvent) {
            // Failures were already handled above; this repeats the check for the approve branch.
            if (event.getResult() == EventResult.FAILED) {
                return;
            }

            int what = event.getCount() ;
            switch (what) {
                case 4: // 上传图片完成
                    Logger.debug("dev", this + " UPLOAD_FINISH_APPLY_TODOFRAGMENT_QUESTION_LIST_IMGS success!!");
                    // Photo upload finished (code 4 from submitQuestions), so the uploaded files
                    // are now posted to the server.
                    uploadPhotosToJava();
                    break;
            }
        }
    }

    private boolean isSameTaskType(String eventTaskType, String listTaskType) {
        return TextUtils.equals(eventTaskType, listTaskType);
    }

    private void onSelectionChanged(boolean hasItemChecked) {}

    private void showQuestions(List<QuestionItem> questions) {
        // A null list leaves the current list and adapter untouched, whereas an empty list clears
        // them and shows the empty panel.
        if (questions == null) return;

        questionWrappers.clear();

        for (QuestionItem question : questions) {
            FinishApplyItem questionWrapper = new FinishApplyItem();
            questionWrapper.setEntity(question);
            // Entries with the delete flag are filtered out of the rectify list and files before
            // display.
            questionWrapper.setRectifyList(OssHelper.INSTANCE.filterQuestionDeleteFlag(question.getRectifyList()));
            questionWrapper.setFiles(OssHelper.INSTANCE.filterDeleteFlag(question.getFiles()));
            questionWrapper.getEntity().setNewPhotos(question.getNewPhotos());
            questionWrappers.add(questionWrapper);
        }
        setEmptyPanelVisible(questionWrappers.isEmpty());
        adapter.setData(questionWrappers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The button is briefly disabled before dispatch so one tap starts a single save or
        // submit.
        disableClickTemporarily(v);
        switch (v.getId()) {
            case R.id.fragment_questionlist_sub_save_btn: // 保存请求
                saveQuestions();
                break;
            case R.id.fragment_questionlist_sub_submit_btn: // 提交请求
                submitQuestions();
                break;
        }
    }

    private void saveQuestions() {
        if (questionWrappers == null || questionWrappers.isEmpty()) {
            ToastUtil.showToast(getActivity(), "没有需保存的数据");
            return;
        }
        // Only items carrying new photos tagged problemRectify are saved; if the user has not
        // added any, nothing is written.
        List<QuestionItem> wrappers = adapter.getNewPhotoItems("problemRectify");
        if (wrappers == null || wrappers.isEmpty()) {
            ToastUtil.showToast(getActivity(), "请编辑需保存的数据");
            return;
        }

        showLoading();
        // The trailing 35 is the code that case 35 answers by reloading the list.
        FinishApplyManager.INSTANCE.insertOrUpdateAsync(wrappers, "1000",
                35);
    }

    private void submitQuestions() {
        if (!checkNetwork()) return;

        if (questionWrappers == null || questionWrappers.isEmpty()) {
            ToastUtil.showToast(getActivity(), "没有需提交的问题");
            return;
        }
        if (!adapter.hasCheckedItem()) {
            ToastUtil.showToast(getActivity(), "请选择待提交的问题");
            return;
        }

        // Checks run in order: network, a loaded list, a checked item, then new photos, each with
        // its own message before any upload starts.
        if (!adapter.hasNewPhotos()) {
            ToastUtil.showToast(getActivity(), "请上传整改后照片");
            return;
        }

        List<FinishApplyItem> checkedQuestions = adapter.getCheckedQuestions();
        if (checkedQuestions == null || checkedQuestions.isEmpty()) {
            ToastUtil.showToast(getActivity(), "请上传整改后照片");
            return;
        }

        //改成先上传照片，再提交文件数据
        List<CommonFilesBean> newPhotos = new ArrayList<>();
        for (FinishApplyItem questionWrapper : checkedQuestions) {
            newPhotos.addAll(questionWrapper.getEntity().getNewPhotos());
        }
        // Photos that still need uploading are collected from the checked items; if there are
        // none, the upload and post steps are skipped and the list is submitted at once.
        List<CommonFilesBean> ossFilesData = OssHelper.INSTANCE.getAllOssUploadFilesBeans(newPhotos);
        if (!ossFilesData.isEmpty()) {

            showLoading();
            // The code 4 comes back as the approve event that triggers uploadPhotosToJava;
            // returning here makes submission wait for that chain.
            OssFileHttp.INSTANCE.uploadOssPhotos(ossFilesData, 4,
                    false);

            return;
        }

        submitRectifyList(checkedQuestions);
    }

    private void uploadPhotosToJava(){
        showLoading();
        List<CommonFilesBean> newPhotos = new ArrayList<>();
        // Photos are gathered again from the current selection, because this runs later from an
        // event and not from submitQuestions.
        for (FinishApplyItem questionWrapper : adapter.getCheckedQuestions()) {
            newPhotos.addAll(questionWrapper.getEntity().getNewPhotos());
        }
        List<CommonFilesBean> ossFilesData = OssHelper.INSTANCE.getAllOssUploadFilesBeans("problemRectify", newPhotos);
        // The uploaded file beans are converted into the form posted to the server, and the post
        // reports back under code 48.
        List<CommonFilesBean> filesPostToJavaData = OssHelper.INSTANCE.getAllPostToJavaFileBeans(ossFilesData);
        FinishApplyHttp.INSTANCE.postOssFilesToJava(getActivity(), filesPostToJavaData, 48, false);
    }

    private void submitRectifyList(List<FinishApplyItem> checkedQuestions){
        // 问题列表提交：
        JSONObject rootJsonObject = new JSONObject();
        JSONArray rectifyListJsonArray = new JSONArray();

        // Each checked item becomes one object holding its problem id, acceptance id, version and
        // the ids of its new photos, all sent together under problemRectifyList.
        for (FinishApplyItem questionWrapper : checkedQuestions) {
            QuestionItem question = questionWrapper.getEntity();
            JSONObject jo = new JSONObject();

            JsonUtils.putJsonValue(jo, "completionProblemId", question.getId());// 问题主ID
            JsonUtils.putJsonValue(jo, "completionAcceptanceId", question.getCompletionAcceptanceId());
            JsonUtils.putJsonValue(jo, "version", question.getVersion());
            JsonUtils.putJsonValue(jo, "fileIds", OssHelper.INSTANCE.getAllPostAttachmentsJSONArray(questionWrapper.getEntity().getNewPhotos()));
            rectifyListJsonArray.put(jo);
        }

        JsonUtils.putJsonValue(rootJsonObject, "problemRectifyList", rectifyListJsonArray);

        showLoading();

        // Code 34 routes the result to the success case, and the checked items travel with the
        // request.
        FinishApplyHttp.INSTANCE.submitFinishApplyQuestionList(getActivity(), rootJsonObject,
                34,
                checkedQuestions);

    }


}
