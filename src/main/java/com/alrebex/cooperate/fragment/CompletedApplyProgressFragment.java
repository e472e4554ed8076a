/*
 * Shows a paged list of completed-apply items for the stored user, requested with taskType "2",
 * with pull-to-refresh and load-more on an XListView. A refresh sends a page-1 request under code
 * -997. Load-more checks the network and the stored Page, then asks for the next page under code
 * -996. handleEvent uses the code returned by the event to either swap in a new items list or
 * append to it, and the adapter is pointed at the result each time. A row tap opens the edit
 * screen for status 2 and the detail screen otherwise.
 */
package com.alrebex.cooperate.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.VisaNoteAdapter;
import com.alrebex.cooperate.event.CompletedEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.CompletedApplyHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.CompletedApply;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.CompletedApplyDetailActivity;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.ui.editcompletedapply.NoPassEditCompletedApplyActivity;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedApplyProgressFragment  extends AbstractFragment {

    private static final String TAG = CompletedApplyTodoFragment.class.getSimpleName();

    private VisaNoteAdapter adapter;
    /**
     * Adapter data: replaced by each page-1 result and extended by each load-more result.
     */
    private List<CompletedApply.DataBean.ItemsBean> items;

    private XListView listView;

    /**
     * Last Page received. It stays null until the first successful refresh, and load-more refuses
     * to page while it is null.
     */
    private Page page;

    @Override
    protected View inflateLayout(LayoutInflater inflater) {

        View rootView = inflater.inflate(R.layout.fragment_visa_listview_common, null);

        return rootView;
    }

    @Override
    protected void initViews(View mainView) {

        listView = (XListView) mainView.findViewById(R.id.common_fragment_visa_listview);
        listView.setPullRefreshEnable(true);
        // The gestures only start requests; the list is updated when handleEvent receives the
        // result.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                CompletedApplyProgressFragment.this.refreshData();
            }

            @Override
            public void onLoadMore() {
                CompletedApplyProgressFragment.this.loadIfNetworkAvailable();
            }
        });
        listView.setPullLoadEnable(true);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected ListView getListView() {

        return listView;
    }

    private void loadIfNetworkAvailable() {

        // Without a network, the method returns before any paging check or request.
        if (!checkNetwork()) return;

        // No page yet, or a total of -1, means there is nothing to page through; only the spinner
        // is stopped.
        if (page == null || page.getPageTotal() == -1) {

            listView.stopLoadMore();
            return;
        }

        // The end marker appears only when the current page equals the total, for example page 3
        // of 3.
        if (page.getCurrentPageNumber() == page.getPageTotal()) {
            listView.showNoMoreData();
            return;
        }

        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("userId", SpMgr.getUserId());
            requestJson.put("taskType", "2");
            // Requests the page after the current one as a string, so current page 1 sends "2".
            requestJson.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));
            Logger.log("lq", TAG + " pageIndex==" + (page.getCurrentPageNumber() + 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Code -996 tells handleEvent to append rather than replace.
        CompletedApplyHttp.INSTANCE.requestCompletedApplyList(getContext(), requestJson, -996);
    }

    @Override
    protected void initAdapter() {

        items = new ArrayList<>();
        adapter = new VisaNoteAdapter(getActivity(), items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 and positions past the item count are ignored. The rest index items
                // at position - 1.
                if (position == 0 || position > items.size()) return;

                int status = items.get(position - 1).getStatus();
                // Only status 2 leads to the edit screen.
                if (2 == status) {
                    //待编辑状态
                    openEditActivity(position);
                } else {

                    openDetailActivity(position);
                }
            }
        });
    }

    private void openEditActivity(int position) {

        //待编辑状态
        Intent intent = new Intent(getActivity(), NoPassEditCompletedApplyActivity.class);
        intent.putExtra("id", items.get(position - 1).getId());
        startActivity(intent);
    }

    private void openDetailActivity(int position) {

        Intent intent = new Intent(getActivity(), CompletedApplyDetailActivity.class);

        CompletedApply.DataBean.ItemsBean itemsBean = items.get(position - 1);

        intent.putExtra("isTodoFragment", false);
        intent.putExtra("id", itemsBean.getId());

        startActivity(intent);
    }

    //重新刷新
    protected void refreshData() {
        if (!checkNetwork()) return;

        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("userId", SpMgr.getUserId());
            requestJson.put("taskType", "2");
            requestJson.put("pageIndex", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Code -997 marks a page-1 result, which resets page and replaces the whole list.
        CompletedApplyHttp.INSTANCE.requestCompletedApplyList(getContext(), requestJson, -997);
    }

    @Override
    protected void handleEvent(BaseEvent baseEvent) {

        // cleanUp is called before the failure check, so it runs on every event.
        cleanUp();

        EventResult eventResult = baseEvent.getResult();

        // On failure, both indicators stop and the current list and page stay as they were.
        if (eventResult == EventResult.FAILED) {

            listView.stopLoadMore();
            listView.stopRefresh();

            return;
        }

        if (baseEvent instanceof CompletedEvent) {

            // The request code sent with the request comes back as the event's count and selects
            // the branch below.
            int requestCode = baseEvent.getCount();
            switch (requestCode) {
                case -997:

                    page = ((CompletedEvent) baseEvent).getPage();
                    // More than one page turns load-more on; one page or fewer turns it off.
                    listView.setPullLoadEnable(page.getPageTotal() > 1);

                    // items now refers to the event's list, and -996 results are added to it.
                    items = baseEvent.getDataList();

                    adapter.setData(items);
                    adapter.notifyDataSetChanged();

                    break;

                case -996:
                    // The stored page becomes the one just loaded, so the next load-more requests
                    // the page after it.
                    page = ((CompletedEvent) baseEvent).getPage();

                    items.addAll(baseEvent.getDataList());
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();

                    break;


                // Code 100004 starts a fresh page-1 request instead of updating the list.
                case 100004:

                    refreshData();
                    break;
            }
        }

        // Every non-failed event ends by stopping both indicators, whether or not a case matched.
        listView.stopLoadMore();
        listView.stopRefresh();
    }
}
