/*
 * One tab of the material acceptance list, holding the records of one taskType passed in through
 * newInstance. Pull to refresh and refreshData request page 1, and load-more requests the page
 * after pageIndex. List replies for this taskType replace the items when their page is 1 or less
 * and append to them otherwise. Tapping a row requests that record's detail, and when the detail
 * reply arrives, the fragment that asked opens the page matching the record's status. Requests go
 * out through DataCheckHttp and their results come back as events into handleEvent, which also
 * reloads the list on PagedEvent's EVENT_CODE_100004.
 */
package com.alrebex.cooperate.ui.datacheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.DataCheckHttp;
import com.alrebex.cooperate.model.DataCheckDetail;
import com.alrebex.cooperate.model.gson.DataCheckBean;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.ui.datacheck.adapter.DataCheckListAdapter;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 材料验收列表页：status "1" 待办, "2" 进行中, "3" 已结束 (DataCheckActivity 的三个标签页)
 */
public class DataCheckSubFragment extends AbstractFragment {

    public static final String KEY_TASK_TYPE = "taskType";
    private String taskType;
    /**
     * Last page number reported by a list reply; it starts at 0, so a load-more before any reply
     * asks for page 1.
     */
    private int pageIndex;
    /**
     * Set when this fragment asks for a record's detail and cleared on the detail reply, so a
     * detail reply for another tab's tap is ignored here.
     */
    private boolean detailRequested;
    /**
     * The adapter is given this list in initViews; handleEvent changes it in place and then
     * notifies the adapter.
     */
    private final List<DataCheckBean.DataBean.ItemsBean> items = new ArrayList<>();

    private RecyclerView recyclerView;
    private DataCheckListAdapter listAdapter;
    private SwipeToLoadLayout swipeLayout;

    public static DataCheckSubFragment newInstance(String type) {
        DataCheckSubFragment fragment = new DataCheckSubFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TASK_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.common_graybg_rv, null);
    }

    @Override
    protected void initData() {
        // Expects the arguments set by newInstance; getArguments() is null otherwise.
        taskType = getArguments().getString(KEY_TASK_TYPE);
    }

    @Override
    protected void initViews(View view) {
        swipeLayout = (SwipeToLoadLayout) findView(R.id.swipe_panel);
        recyclerView = (RecyclerView) findView(R.id.swipe_target);
        listAdapter = new DataCheckListAdapter(getContext());
        listAdapter.setData(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListeners() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestList(1);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestList(pageIndex + 1);
            }
        });
        listAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignores positions outside the current list, and returns without a request when
                // checkNetwork fails.
                if (position < 0 || position >= items.size() || !checkNetwork()) {
                    return;
                }
                JSONObject json = new JSONObject();
                JsonUtils.putJsonValue(json, "id", items.get(position).getId());
                showLoading();
                // Only the page that asked opens the record when the count-2 detail arrives.
                detailRequested = true;
                DataCheckHttp.INSTANCE.requestDataCheckDetail(getActivity(), json, 2);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void refreshData() {
        requestList(1);
    }

    private void requestList(int page) {
        // When offline, both spinners are stopped here because no request goes out to bring a
        // reply that stops them, and the empty panel follows the items already held.
        if (!checkNetwork()) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
            setEmptyPanelVisible(items.isEmpty());
            return;
        }
        JSONObject json = new JSONObject();
        JsonUtils.putJsonValue(json, "taskType", taskType);
        // The page number is sent as a string, for example "3" for the third page.
        JsonUtils.putJsonValue(json, "pageIndex", "" + page);
        // Count 1: the reply carries taskType as its message, which also gives DataCheckActivity
        // the tab total.
        DataCheckHttp.INSTANCE.requestDataCheckTaskList(getActivity(), json, 1);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        if (!(event instanceof DataCheckEvent)) {
            return;
        }
        DataCheckEvent dataCheckEvent = (DataCheckEvent) event;
        if (event.getCount() == DataCheckEvent.EVENT_CODE_1) {
            // Spinners stop on any EVENT_CODE_1 reply, before the failure and taskType checks, so
            // they stop even for a reply meant for another tab.
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
            if (event.getResult() == EventResult.FAILED) {
                if (isResumed()) {
                    ToastUtil.show(getContext(), "" + event.getText());
                }
                return;
            }
            // A reply whose message is another taskType, or that has no data list, changes nothing
            // here.
            if (!TextUtils.equals(taskType, dataCheckEvent.getMessage()) || event.getDataList() == null) {
                return;
            }
            pageIndex = dataCheckEvent.getPageSize();
            // Example: a reply with page 1 clears and refills the list, while a reply with page 3
            // appends to what pages 1 and 2 loaded.
            if (pageIndex <= 1) {
                items.clear();
            }
            items.addAll(dataCheckEvent.getDataList());
            // Shown when the list is still empty after adding, for example when page 1 came back
            // with no rows.
            setEmptyPanelVisible(items.isEmpty());
            listAdapter.notifyDataSetChanged();
        } else if (event.getCount() == DataCheckEvent.EVENT_CODE_2 && detailRequested) {
            // Cleared before the result check, so a failed detail request also ends this
            // fragment's claim on the next detail reply.
            detailRequested = false;
            cleanUp();
            if (event.getResult() == EventResult.FAILED) {
                ToastUtil.show(getContext(), "" + event.getText());
                return;
            }
            openDetailPage(dataCheckEvent.getDetail());
        } else if (event.getCount() == PagedEvent.EVENT_CODE_100004) {
            // Reloads from page 1, replacing the whole list.
            refreshData();
        }
    }

    /**
     * Opens the page for the record's status, as the check list does.
     */
    private void openDetailPage(DataCheckDetail.DataBean bean) {
        // A reply without a detail bean opens nothing.
        if (bean == null) {
            return;
        }
        Intent intent = new Intent();
        // Example: status "601" opens EditDataCheckReportActivity like "300" does, and any status
        // not listed, such as "200", opens DataCheckDetailActivity.
        switch (bean.getStatus()) {
            case "100":
                intent.setClass(getActivity(), EditDataCheckActivity.class);
                break;
            case "600":
                intent.setClass(getActivity(), BackEditDataCheckActivity.class);
                break;
            case "901":
                intent.setClass(getActivity(), NoPassEditDataCheckActivity.class);
                break;
            case "300":
            case "601":
                intent.setClass(getActivity(), EditDataCheckReportActivity.class);
                break;
            default:
                intent.setClass(getActivity(), DataCheckDetailActivity.class);
                break;
        }
        // EditDataCheckActivity reads this extra in initData as the draft it edits.
        intent.putExtra("extra_bean", bean);
        startActivity(intent);
    }
}
