/*
 * Shows the completion-inspection notes of one tab, for a single taskType read from the arguments.
 * Requests go out through FinishApplyHttp with a request code (9 refresh, 10 load more, 19 delete,
 * 3 draft detail), and the results come back into handleEvent, which switches on the event's
 * count. allItems holds every loaded note for this task type. items is what the adapter shows:
 * either a copy of allItems or the subset left by applyFilter. Row clicks, round label clicks and
 * the delete index all read items by adapter position, so items must stay in step with the
 * adapter's data.
 */
package com.alrebex.cooperate.ui.finishapply.fragment;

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
import com.alrebex.cooperate.widget2.IndexListener;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.http.manager.impl.FinishApplyHttp;
import com.alrebex.cooperate.model.FinishApplyFilter;
import com.alrebex.cooperate.model.gson.ApplyNote;
import com.alrebex.cooperate.model.gson.ApplyNoteDetail;
import com.alrebex.cooperate.model.gson.FilterItems;
import com.alrebex.cooperate.model.gson.FilterType;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.ui.finishapply.ApplyNoteDetailActivity;
import com.alrebex.cooperate.ui.finishapply.EditFinishApplyActivity;
import com.alrebex.cooperate.ui.finishapply.QuestionListToCheckActivity;
import com.alrebex.cooperate.ui.finishapply.QuestionSimpleListActivity;
import com.alrebex.cooperate.ui.finishapply.adapter.ApplyNoteListAdapter;
import com.alrebex.cooperate.ui.finishapply.db.FinishApplyManager;
import com.alrebex.cooperate.ui.finishapply.view.RoundTextView;
import com.alrebex.cooperate.ui.finishapply.view.RountTextLayout;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.dialog.CommonDeleteDialog;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * des:完工报验列表
 */
public class ApplyNoteSubFragment extends AbstractFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the task type; onCreate reads it back into
     * taskType.
     */
    public static final String KEY_TASK_TYPE = "taskType";
    private String taskType;
    /**
     * Last page number loaded. Load more asks for pageIndex + 1, a refresh resets it to 1, and a
     * load-more result replaces it with the event's getPageSize() value.
     */
    private int pageIndex;
    private List<ApplyNote.DataBean.ItemsBean> allItems;//原始数据列表

    private List<ApplyNote.DataBean.ItemsBean> items;//分类完成后的数据列表

    private RecyclerView recyclerView;
    private ApplyNoteListAdapter listAdapter;
    private SwipeToLoadLayout swipeLayout;

    /**
     * The type goes into the fragment arguments rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static ApplyNoteSubFragment newInstance(String type) {
        ApplyNoteSubFragment fragment = new ApplyNoteSubFragment();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        taskType = arguments.getString(KEY_TASK_TYPE);
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.common_graybg_rv, null);
    }

    @Override
    protected void initViews(View view) {
        swipeLayout = (SwipeToLoadLayout) findView(R.id.swipe_panel);
        recyclerView = (RecyclerView) findView(R.id.swipe_target);
        // The adapter is built with this fragment's taskType, so this must run after onCreate has
        // read the arguments.
        listAdapter = new ApplyNoteListAdapter(getContext(), taskType);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListeners() {
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one loaded; for example, pageIndex 1 requests
                // page 2.
                requestList(false, pageIndex + 1);
            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestList(true, 1);
            }
        });
        listAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Forwarded to the private onItemClick, which checks position against items before
                // using it.
                ApplyNoteSubFragment.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        listAdapter.setClickListener(new RountTextLayout.OnRoundTvClickListener() {
            @Override
            public void onClick(RoundTextView.Type type, int position) {
                Logger.debug("dev", "onRountTextLayoutClickListener position==" + position);
                Intent intent = new Intent();
                // TO_CHECK labels open the list of questions to check, and every other label type
                // opens the simple question list. The note id comes from items at the clicked
                // position, and FinishApplyManager maps the label's name to a task type.
                if (type == RoundTextView.Type.TO_CHECK) {
                    intent.setClass(getContext(), QuestionListToCheckActivity.class);
                } else {
                    intent.setClass(getContext(), QuestionSimpleListActivity.class);
                }
                intent.putExtra("completion_acceptance_id", items.get(position).getId());
                intent.putExtra("taskType", FinishApplyManager.INSTANCE.getTaskType(type.getName()));
                startActivity(intent);
            }
        });
        listAdapter.setIndexListener(new IndexListener() {
            @Override
            public void onIndexChanged(int position) {
                // The adapter reports a position through this listener, and here it only asks for
                // confirmation before deleting.
                showDeleteDialog(position);
            }
        });

    }

    private void showDeleteDialog(final int position) {
        CommonDeleteDialog dialog = new CommonDeleteDialog(getActivity());
        dialog.setOnDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putJsonValue(jsonObject, "id", items.get(position).getId());
                showLoading();
                // The list position travels with request code 19. On success, handleEvent reloads
                // page 1 instead of removing the row locally.
                FinishApplyHttp.INSTANCE.deleteFinishApplyNote(getActivity(), jsonObject, position, 19);

            }
        });
        dialog.show();
    }

    private void removeItem(int position) {
        // Removes the note from both lists, so a later filter, which rebuilds items from allItems,
        // does not bring it back.
        ApplyNote.DataBean.ItemsBean itemsBean = items.remove(position);
        //同时移除原始数据列表
        allItems.remove(itemsBean);
        listAdapter.setData(items);
        listAdapter.notifyDataSetChanged();
    }

    private void onItemClick(int position) {
        // Guards against stale positions; for example, a click reporting an index equal to
        // items.size() is ignored.
        if (position >= items.size()) {
            return;
        }
        ApplyNote.DataBean.ItemsBean itemsBean = items.get(position);
        // Deletable notes are not opened directly. Their detail is fetched with request code 3,
        // and handleEvent then opens the editor with it. Other notes open the detail screen with
        // the list item itself.
        if (listAdapter.isDeletable(itemsBean)) {
            //草稿或未通过的报验单先请求详情
            JSONObject jsonObject = new JSONObject();
            JsonUtils.putJsonValue(jsonObject, "id", itemsBean.getId());
            showLoading();
            FinishApplyHttp.INSTANCE.requestFinishApplyNoteDraftOrNoPass(getActivity(), jsonObject, 3);
        } else {
            openDetailActivity(itemsBean);
        }
    }

    private void openEditActivity(ApplyNoteDetail.DataBean itemsBeanDetail) {
        Intent intent = new Intent(getActivity(), EditFinishApplyActivity.class);
        intent.putExtra("extra_bean", itemsBeanDetail);
        // The editor receives the fetched detail bean, while openDetailActivity below sends the
        // list item bean under the same extra_bean key.
        intent.putExtra("extra_tasktype", taskType);
        startActivity(intent);
    }

    private void openDetailActivity(ApplyNote.DataBean.ItemsBean itemsBeanDetail) {
        Intent intent = new Intent(getActivity(), ApplyNoteDetailActivity.class);
        intent.putExtra("extra_bean", itemsBeanDetail);
        intent.putExtra("extra_tasktype", taskType);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        disableClickTemporarily(v);
        switch (v.getId()) {

        }
    }

    @Override
    protected void refreshData() {
        requestList(true, 1);
    }

    private void requestList(boolean refresh, int page) {
        // Offline, both swipe indicators are stopped and the empty panel is shown here, because no
        // result event will arrive to stop them.
        if (checkNetwork()) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.putJsonValue(jsonObject, "taskType", taskType);
            // The page number is sent as a string; for example, page 2 becomes "2".
            JsonUtils.putJsonValue(jsonObject, "pageIndex", "" + page);

            showLoading();
            // Request code 9 marks a refresh and 10 a load more. handleEvent uses the same numbers
            // to decide whether to replace or append allItems.
            FinishApplyHttp.INSTANCE.requestFinishApplyNoteList(getActivity(), jsonObject, refresh ? 9 : 10);
        } else {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
            setEmptyPanelVisible(true);
        }
    }


    @Override
    protected void handleEvent(BaseEvent event) {
        // Every incoming event, including unrelated ones, ends the swipe indicators and calls
        // cleanUp before anything else.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        cleanUp();
        if (event.getResult() == EventResult.FAILED) {
            // The failure text is shown only while this fragment is resumed.
            if (isResumed()) {
                ToastUtil.show(getContext(), "" + event.getText());
            }
            return;
        }

        if (event instanceof CheckBuildingEvent) {
            switch (event.getCount()) {
                case 1: {
                    // Count 1 re-filters the already loaded notes with the event's filter, without
                    // any network request.
                    applyFilter(((CheckBuildingEvent) event).getFilter());
                }
                break;
                case 9: {//刷新列表
                    handleListEvent(true, (CheckBuildingEvent) event);
                }
                break;
                case 10: {//加载更多
                    handleListEvent(false, (CheckBuildingEvent) event);
                }
                break;
                case 19: {//删除
                    // After a successful delete the whole list is reloaded from page 1, which also
                    // resets pageIndex and drops any applied filter.
                    ToastUtil.show(getActivity(), "删除记录成功");
                    refreshData();
                }
                break;
                case 3: {//草稿或未通过的报验单，进入编辑
                    // Only the fragment with taskType "1" opens the editor; the others return
                    // without using the detail.
                    if (!TextUtils.equals("1", taskType)) {
                        return;
                    }
                    openEditActivity(((CheckBuildingEvent) event).getNoteDetail());
                }
                break;
                case 16:
                case 17:
                case 34:
                case 38:
                case 39:
                case 40:
                // These counts only trigger a reload of page 1.
                case 41: {
                    refreshData();
                }
                break;
            }
        }

        if (event instanceof PagedEvent) {
            // A PagedEvent carrying EVENT_CODE_100004 also reloads from page 1.
            if (event.getCount() == PagedEvent.EVENT_CODE_100004) {
                refreshData();
            }
        }
    }

    private void applyFilter(FinishApplyFilter filter) {
        // With nothing loaded there is nothing to filter. No count event is posted either, so the
        // tab title keeps its previous number.
        if (null == allItems || allItems.isEmpty()) {
            return;
        }
        if (filter == null) {
            // A null filter is replaced by a fresh FinishApplyFilter, so the checks below read
            // whatever it holds by default.
            filter = new FinishApplyFilter();
        }
        List<FilterType.DataBean> applyNoteTypeList = filter.getApplyNoteTypeList();
        List<FilterItems.DataBean> statusList = filter.getStatusList();
        String startTime = filter.getStartTime();
        String finishTime = filter.getFinishTime();
        List<ApplyNote.DataBean.ItemsBean> tempItems = new ArrayList<>();
        for (ApplyNote.DataBean.ItemsBean itemsBean : allItems) {
            // Each note is added first and then removed by any check it fails, so it stays only if
            // it passes every active check. Removing a note that is already gone has no effect.
            tempItems.add(itemsBean);
            if (applyNoteTypeList != null && !applyNoteTypeList.isEmpty()) {
                //判断是否包含
                FilterType.DataBean dataBean = applyNoteTypeList.get(0);
                // Only the first selected type is compared: the note's check name must equal that
                // entry's getZjgysIdT() value.
                if (!TextUtils.equals(dataBean.getZjgysIdT(), itemsBean.getCheckName())) {
                    tempItems.remove(itemsBean);
                }
            }
            if (statusList != null && !statusList.isEmpty()) {
                // Likewise only the first selected status counts, matched against the note's
                // status text.
                FilterItems.DataBean dataBean = statusList.get(0);
                if (!TextUtils.equals(dataBean.getName(), itemsBean.getStatusText())) {
                    tempItems.remove(itemsBean);
                }
            }

            if (!TextUtils.isEmpty(startTime)) {
                // A note is dropped when compareDates returns -1 against startTime, or (below) 1
                // against finishTime. Any other result keeps it.
                if (StringUtils.compareDates(itemsBean.getSubmitDate(), startTime) == -1) {
                    tempItems.remove(itemsBean);
                }
            }
            if (!TextUtils.isEmpty(finishTime)) {
                if (StringUtils.compareDates(itemsBean.getSubmitDate(), finishTime) == 1) {
                    tempItems.remove(itemsBean);
                }
            }
        }

        // items is replaced by a new list rather than cleared, so filtering never changes
        // allItems.
        items = tempItems;
        listAdapter.setData(items);
        listAdapter.notifyDataSetChanged();

        //通知更新标签上的数量
        CheckBuildingEvent return_event = new CheckBuildingEvent();
        // Posts count 9 with this taskType and the filtered size. For example, 5 loaded notes of
        // which 2 match give code 2, which ApplyNoteContainerFragment turns into the tab's count
        // title.
        return_event.setCount(9);
        return_event.setMessage(taskType);
        return_event.setCode(items.size());
        EventBus.post(return_event);


    }

    private void handleListEvent(boolean isRefresh, CheckBuildingEvent event) {
        List<ApplyNote.DataBean.ItemsBean> tempItems = event.getItems();
        // A result without items changes nothing; the swipe indicators were already stopped in
        // handleEvent.
        if (null == tempItems) {
            return;
        }
        if (allItems == null) {
            allItems = new ArrayList<>();
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        String message = event.getMessage();
        //判断为当前分类的刷新回调
        if (TextUtils.equals(taskType, message)) {
            if (isRefresh) {
                // A refresh replaces allItems with the result's list and resets the page to 1.
                allItems = tempItems;
                pageIndex = 1;
            } else {
                allItems.addAll(tempItems);
                // Load more appends the new notes and takes the page number from the event's
                // getPageSize().
                pageIndex = event.getPageSize();
            }
            // items is refilled from allItems, so any earlier filter is dropped after each load.
            // For example, 10 notes filtered down to 3 show all 10 again after a refresh.
            items.clear();
            items.addAll(allItems);
            setEmptyPanelVisible(items.isEmpty());
            listAdapter.setData(items);
            listAdapter.notifyDataSetChanged();
        }
    }

}
