/*
 * Shows the question list for task type "3" in a swipe-to-refresh RecyclerView with load-more
 * turned off. refreshData asks the server for the first page of questions, or asks
 * FinishApplyManager for the stored list when offline. Results come back as CheckBuildingEvents in
 * handleEvent, which branches on getCount(). A server reply (count 22) starts image downloads and
 * replaces the stored rows, and stored lists (count 29) are wrapped into FinishApplyItems for the
 * adapter. initViews has to run before initListeners, because the listeners are attached to the
 * swipeLayout and adapter it creates.
 */
package com.alrebex.cooperate.ui.finishapply.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.http.manager.impl.FinishApplyHttp;
import com.alrebex.cooperate.model.QuestionItem;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.ui.finishapply.bean.FinishApplyItem;
import com.alrebex.cooperate.ui.finishapply.adapter.QuestionListAdapter;
import com.alrebex.cooperate.ui.finishapply.db.FinishApplyManager;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuestionListDoneFragment extends AbstractFragment implements View.OnClickListener {

    /**
     * Set to "3" in initViews and compared with the task type carried by events, so lists for
     * other task types are ignored.
     */
    private String taskType;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Rebuilt by showQuestionList. It is final and cleared in place, so the adapter always
     * receives the same list object.
     */
    private final List<FinishApplyItem> questionEntries = new ArrayList<>();
    private QuestionListAdapter adapter;
    /**
     * Counts download-error events (count 32). Nothing in this fragment resets it.
     */
    private int retryCount;

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public QuestionListDoneFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        Logger.debug("lq", this + " onCreateView tasktype==" + taskType);
        return inflater.inflate(R.layout.fragment_questionlist_sub_todo, null);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews(View contentView) {
        // Every request, database call and event filter in this fragment uses this value.
        taskType = "3";
        swipeLayout = (SwipeToLoadLayout) findView(R.id.swipe_panel);
        // Only pull-to-refresh is used; requests always ask for page "1".
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView = (RecyclerView) findView(R.id.swipe_target);
        adapter = new QuestionListAdapter(getContext(), false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListeners() {
        // A swipe while offline only stops the spinner. It does not fall back to the stored list
        // the way refreshData does.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (!checkNetwork()) {
                    swipeLayout.setRefreshing(false);
                    return;
                }
                refreshData();
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void refreshData() {
        // Offline, the stored list for this task type is loaded asynchronously instead of calling
        // the server.
        if (!checkNetwork()) {
            showLoading();
            FinishApplyManager.INSTANCE.loadQuestionListByTaskTypeAsync(taskType);
            return;
        }
        JSONObject json = new JSONObject();
        JsonUtils.putJsonValue(json, "taskType", taskType);
        // An empty timestamp together with page "1" requests the first page.
        JsonUtils.putJsonValue(json, "synTimestamp", "");
        JsonUtils.putJsonValue(json, "pageIndex", "1");
        showLoading();
        // The 22 passed here is the value that the case 22 branch of handleEvent handles.
        FinishApplyHttp.INSTANCE.requestFinishApplySyncQuestionList(getActivity(), json, new ArrayList<QuestionItem>(), 22);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Events that arrive before initViews has created the views are dropped.
        if (swipeLayout == null) {
            return;
        }
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        // Indicators are reset for every event, including failures, before any branching.
        cleanUp();
        if (event.getResult() == EventResult.FAILED) {
            // The toast is shown only while the fragment is resumed, so failures that arrive in
            // the background are silent.
            if (isResumed()) {
                ToastUtil.showToast(getActivity(), event.getText());
            }
            return;
        }
        if (!(event instanceof CheckBuildingEvent)) {
            return;
        }
        switch (event.getCount()) {
            case 29: {
                CheckBuildingEvent deleteTaskTypeEvent = (CheckBuildingEvent) event;
                // Lists for another task type are ignored.
                if (isSameTaskType(deleteTaskTypeEvent.getTaskType(), taskType)) {
                    List<QuestionItem> questionItems = deleteTaskTypeEvent.getQuestionList();
                    showQuestionList(questionItems);
                }
                break;
            }
            case 2: {
                //通过db重新拿到questionlist
                String taskType = ((CheckBuildingEvent) event).getSyncTaskType();
                // This local taskType shadows the field. The event's sync task type is passed
                // together with this fragment's own type.
                FinishApplyManager.INSTANCE.filterQuestionListAsync(taskType, this.taskType);
                break;
            }
            case 31: {
                String taskType = ((CheckBuildingEvent) event).getTaskType();
                if (isSameTaskType(taskType, this.taskType)) {
                    Logger.debug("lq", this + " DOWNLOAD_IMG_COMPLETED success!");
                    // Rebinds the already-built questionEntries and redraws the rows once the
                    // download for this task type has completed.
                    adapter.setData(questionEntries);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 32: {
                Logger.debug("lq", this + " DOWNLOAD_ERROR!");
                // The check runs before the increment, so errors one to four see 0 to 3 and are
                // not retried. From the fifth error on, every error downloads again for all
                // questions in the adapter.
                if (retryCount > 3) {
                    FinishApplyHttp.INSTANCE.downloadFinishApplyImagesFromHttpList(adapter.getAllQuestions(), taskType);
                }
                retryCount++;
                break;
            }
            case 22: {
                List<QuestionItem> questionEntities = ((CheckBuildingEvent) event).getQuestionList();

                showLoading();
                // Image downloads start from the server list before the stored rows for this task
                // type are deleted and re-synced.
                FinishApplyHttp.INSTANCE.downloadFinishApplyImagesFromHttpList(questionEntities, taskType);
                //先删除该taskType原来的数据
                FinishApplyManager.INSTANCE.deleteByTaskType(taskType, -1);
                FinishApplyManager.INSTANCE.syncAndLoadQuestionList(questionEntities, taskType);
                break;
            }
        }
    }

    /**
     * TextUtils.equals is null-safe, so two null types count as equal.
     */
    private boolean isSameTaskType(String taskType, String taskType1) {
        return TextUtils.equals(taskType, taskType1);
    }

    private void showQuestionList(List<QuestionItem> items) {
        // A null list leaves the current rows unchanged. An empty list clears them and shows the
        // empty panel.
        if (items == null) {
            return;
        }
        questionEntries.clear();
        for (QuestionItem item : items) {
            FinishApplyItem tmp = new FinishApplyItem();
            tmp.setEntity(item);
            // Rectify entries and files are filtered through OssHelper's delete-flag filters
            // before they are displayed.
            tmp.setRectifyList(OssHelper.INSTANCE.filterQuestionDeleteFlag(item.getRectifyList()));
            tmp.setFiles(OssHelper.INSTANCE.filterDeleteFlag(item.getFiles()));
            questionEntries.add(tmp);
        }
        setEmptyPanelVisible(questionEntries.isEmpty());
        adapter.setData(questionEntries);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The switch has only a default case, so clicks do nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }

}
