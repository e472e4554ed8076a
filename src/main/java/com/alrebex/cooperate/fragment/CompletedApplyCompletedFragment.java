/*
 * Shows a paged list of completed-apply items for the stored user, requested with taskType "3",
 * with pull-to-refresh and load-more on an XListView. A refresh asks for page 1 under request code
 * -995. Load-more asks for the page after the stored Page under code -994. handleEvent reads the
 * code returned by the event and either replaces or extends the items list shared with
 * VisaNoteAdapter. Load-more cannot request anything until a refresh result has set page. Tapping
 * a row opens either the edit screen or the detail screen, depending on the item's status.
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

public class CompletedApplyCompletedFragment extends AbstractFragment {

    private static final String TAG = CompletedApplyTodoFragment.class.getSimpleName();

    private VisaNoteAdapter adapter;
    /**
     * Backing list for the adapter. It starts as the empty list from initAdapter, is replaced by
     * the data of each page-1 result, and has each later page appended to it.
     */
    private List<CompletedApply.DataBean.ItemsBean> items;

    private XListView listView;

    /**
     * Paging state from the last successful list result. It is null until then, and a null page
     * makes load-more stop without sending a request.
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
        // Both gestures only send requests; the list itself changes later, in handleEvent, when
        // the matching result event arrives.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                CompletedApplyCompletedFragment.this.refreshData();
            }

            @Override
            public void onLoadMore() {

                CompletedApplyCompletedFragment.this.loadIfNetworkAvailable();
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
        // With no result yet, or a page total of -1, there is nothing to page through, so the
        // load-more spinner is stopped and no request is made.
        if (page == null || page.getPageTotal() == -1) {

            listView.stopLoadMore();
            return;
        }

        // Only an exact match of current page and total shows the end marker. For example, page 5
        // of 5 stops here, while page 2 of 5 goes on.
        if (page.getCurrentPageNumber() == page.getPageTotal()) {
            listView.showNoMoreData();
            return;
        }

        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("userId", SpMgr.getUserId());
            requestJson.put("taskType", "3");
            // The next page is sent as a string, so a stored page 2 of 5 requests "3".
            requestJson.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));
            Logger.log("lq", TAG + " pageIndex==" + (page.getCurrentPageNumber() + 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Code -994 is what handleEvent uses to append this result instead of replacing the list.
        CompletedApplyHttp.INSTANCE.requestCompletedApplyList(getContext(), requestJson, -994);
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

                // Position 0 and positions beyond the item count have no item here, and every
                // other position maps to items at position - 1, so position 1 opens items.get(0).
                if (position == 0 || position > items.size()) return;

                int status = items.get(position - 1).getStatus();
                // Status 2 opens the edit screen; every other status opens the detail screen.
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
        // Only the item id is passed to the edit screen.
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
        // A refresh always asks for page 1 under code -995, so its result resets page and replaces
        // items.
        if (!checkNetwork()) return;

        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("userId", SpMgr.getUserId());
            requestJson.put("taskType", "3");
            requestJson.put("pageIndex", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CompletedApplyHttp.INSTANCE.requestCompletedApplyList(getContext(), requestJson, -995);
    }

    @Override
    protected void handleEvent(BaseEvent baseEvent) {

        // cleanUp runs before the result is inspected, so it also runs for failed events.
        cleanUp();

        EventResult eventResult = baseEvent.getResult();

        // A failed result stops both indicators and leaves items and page untouched.
        if (eventResult == EventResult.FAILED) {

            listView.stopLoadMore();
            listView.stopRefresh();

            return;
        }

        if (baseEvent instanceof CompletedEvent) {

            // The event's count carries back the request code given to CompletedApplyHttp, which
            // tells a refresh result from a load-more result.
            int requestCode = baseEvent.getCount();
            switch (requestCode) {
                case -995:

                    Logger.log("lq", this + " refreshUI == " + baseEvent.getDataList());

                    page = ((CompletedEvent) baseEvent).getPage();
                    // Load-more is on only when there is more than one page.
                    listView.setPullLoadEnable(page.getPageTotal() > 1);

                    // The list from the event replaces items, so later load-more pages are
                    // appended to this new list.
                    items = baseEvent.getDataList();

                    adapter.setData(items);
                    adapter.notifyDataSetChanged();

                    break;

                case -994:
                    // Storing the newly loaded page moves the paging forward, so the next
                    // load-more asks for the page after it.
                    page = ((CompletedEvent) baseEvent).getPage();

                    items.addAll(baseEvent.getDataList());
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();

                    break;

                // An event carrying 100004 changes nothing directly and instead starts a new
                // page-1 request.
                case 100004:

                    refreshData();
                    break;


            }
        }

        // Both indicators stop here for every non-failed event, including codes that match no
        // case.
        listView.stopLoadMore();
        listView.stopRefresh();
    }
}
