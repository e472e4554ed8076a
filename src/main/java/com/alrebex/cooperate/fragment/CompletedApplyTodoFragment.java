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

public class CompletedApplyTodoFragment extends AbstractFragment {

    private static final String TAG = "CompletedApplyTodoFragment";

    private VisaNoteAdapter adapter;
    /**
     * Items shown by the adapter. Page-1 results replace this list and later pages are appended to
     * it.
     */
    private List<CompletedApply.DataBean.ItemsBean> items;

    private XListView listView;

    /**
     * Paging state from the last successful result. A null value stops load-more before any
     * request.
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
        // Refresh and load-more only send requests; handleEvent applies their results.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                CompletedApplyTodoFragment.this.refreshData();
            }

            @Override
            public void onLoadMore() {

                CompletedApplyTodoFragment.this.loadIfNetworkAvailable();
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

        // No network means no paging check and no request.
        if (!checkNetwork()) return;

        // Before any result, or with a total of -1, the spinner is stopped and nothing is
        // requested.
        if (page == null || page.getPageTotal() == -1) {

            listView.stopLoadMore();
            return;
        }

        // Equality of current page and total ends paging, so page 4 of 4 shows the end marker.
        if (page.getCurrentPageNumber() == page.getPageTotal()) {
            listView.showNoMoreData();
            return;
        }

        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("userId", SpMgr.getUserId());
            requestJson.put("taskType", "1");
            // The next page number is sent as text, so a current page of 3 sends "4".
            requestJson.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));
            Logger.log("lq", TAG + " pageIndex==" + (page.getCurrentPageNumber() + 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Code -998 makes handleEvent append this result to items.
        CompletedApplyHttp.INSTANCE.requestCompletedApplyList(getContext(), requestJson, -998);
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

                // Position 0 and positions beyond the item count are skipped. Position n reads
                // items.get(n - 1).
                if (position == 0 || position > items.size()) return;

                CompletedApply.DataBean.ItemsBean itemsBean = items.get(position - 1);
                int status = itemsBean.getStatus();
                // This list sends both status 2 and status 7 to the edit screen.
                if (2 == status || 7 == status) {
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

        CompletedApply.DataBean.ItemsBean itemsBean = items.get(position - 1);
        intent.putExtra("id", itemsBean.getId());

        // Besides the id, the whole item is attached under "extraBean". The putExtra overload used
        // requires its type to be Serializable or Parcelable.
        intent.putExtra("extraBean", itemsBean);

        startActivity(intent);

    }

    private void openDetailActivity(int position) {

        Intent intent = new Intent(getActivity(), CompletedApplyDetailActivity.class);

        CompletedApply.DataBean.ItemsBean itemsBean = items.get(position - 1);

        // true marks the detail screen as opened from this list; the other two lists pass false.
        intent.putExtra("isTodoFragment", true);
        intent.putExtra("id", itemsBean.getId());


        startActivity(intent);
    }

    //重新刷新
    protected void refreshData() {
        if (!checkNetwork()) return;

        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("userId", SpMgr.getUserId());
            requestJson.put("taskType", "1");
            requestJson.put("pageIndex", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Code -999 marks a page-1 result, which resets page and replaces items.
        CompletedApplyHttp.INSTANCE.requestCompletedApplyList(getContext(), requestJson, -999);
    }

    @Override
    protected void handleEvent(BaseEvent baseEvent) {

        // cleanUp is called first, on success and failure alike.
        cleanUp();

        EventResult eventResult = baseEvent.getResult();

        // A failure stops both indicators and keeps the existing list and page.
        if (eventResult == EventResult.FAILED) {

            listView.stopLoadMore();
            listView.stopRefresh();

            return;
        }

        if (baseEvent instanceof CompletedEvent) {

            // The event's count is the request code passed to CompletedApplyHttp and picks the
            // branch.
            int requestCode = baseEvent.getCount();
            switch (requestCode) {

                case -999:

                    page = ((CompletedEvent) baseEvent).getPage();
                    // One page or fewer turns load-more off on this list; more pages turn it on.
                    listView.setPullLoadEnable(page.getPageTotal() > 1);

                    // The event's list becomes items, so following -998 pages are appended to it.
                    items = baseEvent.getDataList();

                    adapter.setData(items);
                    adapter.notifyDataSetChanged();

                    break;

                case -998:
                    // page moves to the page just loaded, so the next load-more asks for the one
                    // after it.
                    page = ((CompletedEvent) baseEvent).getPage();

                    items.addAll(baseEvent.getDataList());
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();

                    break;


                // Code 100004 triggers a new page-1 request rather than a list change.
                case 100004:

                    refreshData();
                    break;
            }
        }

        // Both indicators are stopped for any non-failed event, including unmatched codes.
        listView.stopLoadMore();
        listView.stopRefresh();
    }
}
