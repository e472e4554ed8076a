/*
 * Shows the user's progress-application to-do tasks as a paged pull-to-refresh list. A pull
 * refresh asks for page 1 with code -999, and load-more asks for the page after the current one
 * with code -998. handleEvent switches on the event's count, with cases named for those codes. It
 * replaces the list on a refresh result, appends on a load-more result, and keeps the returned
 * page info for the next load-more. Tapping a task with status 2 or 7 first requests its draft
 * (code 13) and opens the editor when that result arrives; any other task opens the detail screen.
 */
package com.alrebex.cooperate.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonVisaListAdapter;
import com.alrebex.cooperate.event.ProgressApplyEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.ProgressApplyHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.ProgressApply;
import com.alrebex.cooperate.model.gson.ProgressApplyDetail;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.ProgressApplyDetailActivity;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.ui.editprogressapply.NoPassEditProgressApplyActivity;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进度申报待办列表Fragment
 */

public class ProgressApplyTodoFragment extends AbstractFragment {

    private XListView xListView;
    private CommonVisaListAdapter adapter;
    /**
     * Replaced by the refresh result's own list object, so later load-more results are appended
     * into that same list.
     */
    private List<ProgressApply.DataBean.ItemsBean> items = new ArrayList<>();

    /**
     * Stays null until the first refresh result arrives; load-more does nothing but stop its
     * spinner while it is null.
     */
    private Page pageInfo;

    /**
     * Serves both as the step to the next page number and as the offset between list positions and
     * indexes into items.
     */
    private static final int FIRST = 1;

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_visa_listview_common, null);
    }

    @Override
    protected void initViews(View mainView) {

        xListView = (XListView) mainView.findViewById(R.id.common_fragment_visa_listview);

        adapter = new CommonVisaListAdapter(getActivity());
        xListView.setAdapter(adapter);

        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected ListView getListView() {
        return xListView;
    }

    /**
     * Sends a request only when page info exists with a known total that has not been reached. For
     * example, with current page 2 of 5 it sends pageIndex "3". At page 5 of 5 it shows the
     * no-more-data footer, and with null info or a total of -1 it just stops the load-more
     * spinner.
     */
    private void loadIfNetworkAvailable() {

        if (!checkNetwork()) {
            return;
        }

        if (pageInfo != null && pageInfo.getPageTotal() != -1) {
            if (pageInfo.getCurrentPageNumber() == pageInfo.getPageTotal()) {
                xListView.showNoMoreData();
                return;
            }
        }else{
            xListView.stopLoadMore();
            return;
        }

        JSONObject json=new JSONObject();
        try {
            json.put("userId", SpMgr.getUserId());
            json.put("taskType","1");
            json.put("pageIndex",Integer.toString(pageInfo.getCurrentPageNumber()+FIRST));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ProgressApplyHttp.INSTANCE.requestTaskList(getActivity(), json, -998);

    }


    @Override
    protected void initListeners() {

        xListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refreshData();

            }

            @Override
            public void onLoadMore() {
                loadIfNetworkAvailable();
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 holds no task; task rows start at position 1, so position 3 maps to
                // items.get(2).
                if (position == 0) {
                    return;
                }

                // Positions past the last task, such as 6 with five tasks, are ignored to avoid an
                // out-of-range get.
                if (position > items.size()) {
                    return;
                }

                ProgressApply.DataBean.ItemsBean bean = items.get(position - FIRST);
                openItem(bean);

            }
        });

    }

    private void openItem(ProgressApply.DataBean.ItemsBean bean) {

        // Status 2 or 7 goes through the draft request so the editor gets full detail data; every
        // other status opens the read-only detail screen flagged as coming from the to-do list.
        if (2 == bean.getStatus() || 7 == bean.getStatus()) {
            editDraft(bean.getId());
        } else {
            Intent intent = new Intent(getActivity(), ProgressApplyDetailActivity.class);
            intent.putExtra("id", bean.getId());
            intent.putExtra("isTodoFragment", true);
            startActivity(intent);
        }
    }

    /**
     * Shows the loading view, and the answer comes back to handleEvent as event 13, which calls
     * openEditActivity.
     */
    private void editDraft(String id) {

        JSONObject json = new JSONObject();
        JsonUtils.putJsonValue(json, "id", id);

        showLoading();

        ProgressApplyHttp.INSTANCE.requestEditProgressApplyDraftOrNoPass(getContext(), json, 13);
    }

    private void openEditActivity(ProgressApplyDetail.DataBean dataBean) {
        Intent intent = new Intent(getActivity(), NoPassEditProgressApplyActivity.class);
        intent.putExtra("isTodoFragment",true);
        // Passing the bean as an extra requires it to be Serializable or Parcelable.
        intent.putExtra("extraBean",dataBean);
        startActivity(intent);
    }

    /**
     * Always restarts from page "1", and the result replaces the whole list in handleEvent.
     */
    @Override
    protected void refreshData() {

        if (!checkNetwork()) {
            return;
        }

        JSONObject json=new JSONObject();
        JsonUtils.putJsonValue(json, "userId", SpMgr.getUserId());
        JsonUtils.putJsonValue(json, "taskType", "1");
        JsonUtils.putJsonValue(json, "pageIndex", "1");

        showLoading();

        ProgressApplyHttp.INSTANCE.requestTaskList(getActivity(), json, -999);

    }


    @Override
    protected void handleEvent(BaseEvent baseEvent) {

        // Both spinners are stopped and cleanUp runs for every event, including failures, before
        // the result is checked.
        xListView.stopLoadMore();
        xListView.stopRefresh();

        cleanUp();

        if (baseEvent.getResult() == EventResult.FAILED) {
            return;
        }

        if (baseEvent instanceof ProgressApplyEvent) {

            switch (baseEvent.getCount()) {

                // 获取任务列表 分页 刷新
                case PagedEvent.EVENT_CODE_MINUS_999:

                    pageInfo = ((ProgressApplyEvent) baseEvent).getPage();

                    // A total of 1 or less disables pull-to-load, so a single page never offers
                    // load-more.
                    if (pageInfo.getPageTotal() <= 1) {
                        xListView.setPullLoadEnable(false);
                    } else {
                        xListView.setPullLoadEnable(true);
                    }

                    if (baseEvent.getDataList() != null) {
                        this.items = baseEvent.getDataList();
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }

                    break;

                //  获取任务列表 分页 加载
                case PagedEvent.EVENT_CODE_MINUS_998:

                    pageInfo = ((ProgressApplyEvent) baseEvent).getPage();

                    if (baseEvent.getDataList() != null) {

                        // Appends to the current list, so the page number read on the next
                        // load-more comes from the page info stored above.
                        items.addAll(baseEvent.getDataList());
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case ProgressApplyEvent.EVENT_CODE_13:
                    openEditActivity(((ProgressApplyEvent)baseEvent).getProgressDetail());
                    break;

                case PagedEvent.EVENT_CODE_100004:
                    // Event 100004 reloads the list from page 1.
                    refreshData();
                    break;

            }
        }
    }

}
