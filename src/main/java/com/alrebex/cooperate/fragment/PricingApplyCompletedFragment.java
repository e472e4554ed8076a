/*
 * Shows a paged, pull-to-refresh list of pricing apply tasks of task type 3 for the current user,
 * and opens a detail screen with isTodoFragment set to false on tap. refreshData requests page 1
 * and loadIfNetworkAvailable requests the page after the stored one. handleEvent stores the
 * returned Page, replaces the list in the MINUS_995 case, appends in the MINUS_994 case and reruns
 * refreshData on EVENT_CODE_100004. The page field is the state shared between the two kinds of
 * request.
 */
package com.alrebex.cooperate.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonVisaListAdapter;
import com.alrebex.cooperate.event.PricingApplyEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.PricingApplyHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.PricingApply;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.PricingApplyDetailActivity;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PricingApplyCompletedFragment extends AbstractFragment {

    private XListView listView;
    private CommonVisaListAdapter adapter;
    /**
     * Starts empty and is bound to the adapter in initAdapter; a first-page reply replaces it with
     * the event's list, and later pages are appended to that list.
     */
    private List<PricingApply.DataBean.ItemsBean> items = new ArrayList<>();

    /**
     * Null until the first page reply arrives; loadIfNetworkAvailable requests nothing more until
     * then.
     */
    private Page page;

    @Override
    protected void initData() {

    }

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_visa_listview_common, null);
    }

    @Override
    protected void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.common_fragment_visa_listview);
        adapter = new CommonVisaListAdapter<>(getActivity());
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    private void loadIfNetworkAvailable() {
        if (!checkNetwork()) return;
        // Without a page, or with a total of -1, there is nothing to continue from, so the spinner
        // is stopped and no request is sent.
        if (page == null || page.getPageTotal() == -1) {
            listView.stopLoadMore();
            return;
        }
        // All pages are loaded, e.g. page 3 of 3, so the no-more-data footer is shown instead of a
        // request.
        if (page.getCurrentPageNumber() == page.getPageTotal()) {
            listView.showNoMoreData();
            return;
        }
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("userId", SpMgr.getUserId());
            requestJson.put("taskType", "3");
            // Asks for the page after the stored one, sent as a string: current page 2 gives
            // pageIndex "3".
            requestJson.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));
        } catch (JSONException e) {
            // A JSON error is only printed; the request is still sent with whatever fields were
            // set.
            e.printStackTrace();
        }
        PricingApplyHttp.INSTANCE.requestTaskList(getContext(), requestJson, -994);
    }

    @Override
    protected void initAdapter() {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                loadIfNetworkAvailable();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a data row, so position 1 maps to items.get(0); positions past
                // the end of the list are ignored.
                if (position == 0 || position > items.size()) return;
                openDetail(items.get(position - 1).getId());
            }
        });
    }

    private void openDetail(String referenceId) {
        Intent intent = new Intent(getActivity(), PricingApplyDetailActivity.class);
        intent.putExtra("isTodoFragment", false);
        intent.putExtra("id", referenceId);
        startActivity(intent);
    }

    @Override
    protected void refreshData() {
        if (!checkNetwork()) return;
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("userId", SpMgr.getUserId());
            requestJson.put("taskType", "3");
            requestJson.put("pageIndex", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PricingApplyHttp.INSTANCE.requestTaskList(getActivity(), requestJson, -995);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Indicators are stopped and cleanUp runs for every event before the failure check, so a
        // failed request leaves the current list as it is.
        listView.stopLoadMore();
        listView.stopRefresh();
        cleanUp();
        if (event.getResult() == EventResult.FAILED) {
            return;
        }
        if (!(event instanceof PricingApplyEvent)) return;
        switch (event.getApiType()) {
            case PagedEvent.EVENT_CODE_MINUS_995:
                page = ((PricingApplyEvent) event).getPage();
                // Load-more is turned off here for at most one page and turned back on otherwise.
                listView.setPullLoadEnable(page.getPageTotal() > 1);
                if (event.getDataList() != null) {
                    items = event.getDataList();
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
                break;
            case PagedEvent.EVENT_CODE_MINUS_994:
                page = ((PricingApplyEvent) event).getPage();
                if (event.getDataList() != null) {
                    // New rows extend the same list the adapter already holds, and then the
                    // adapter is refreshed.
                    items.addAll(event.getDataList());
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
                break;
            case PagedEvent.EVENT_CODE_100004:
                // This event triggers a full reload from page 1.
                refreshData();
                break;
        }
    }
}
