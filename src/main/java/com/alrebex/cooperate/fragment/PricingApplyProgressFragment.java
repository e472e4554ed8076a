/*
 * Shows a pull-to-refresh, page-by-page list of pricing requests fetched with taskType "2", and
 * opens a detail screen when a row is tapped. refreshData asks for page 1 with tag -997, and
 * loadIfNetworkAvailable asks for the page after the stored one with tag -996; both go through
 * PricingApplyHttp. handleEvent reads the event's count to decide whether to replace items or
 * append to it, and it updates page either way. Load-more therefore depends on a handled response
 * having stored page first.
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
import com.alrebex.cooperate.http.manager.impl.PricingApplyHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.PricingApply;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.PricingApplyDetailActivity;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 报价申请模块的进行中列表
 */
public class PricingApplyProgressFragment extends AbstractFragment {

    private XListView listView;
    private CommonVisaListAdapter adapter;

    /**
     * Paging state from the latest refresh or load-more response. It stays null until one
     * succeeds, and while it is null load-more stops without sending a request.
     */
    private Page page;
    /**
     * Rows backing the adapter. A refresh swaps in the returned list, a load-more appends to it,
     * and row taps index into it.
     */
    private List<PricingApply.DataBean.ItemsBean> items = new ArrayList<>();


    @Override
    protected void initData() {
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_visa_listview_common, null);
    }

    @Override
    protected void initViews(View v) {
        listView = v.findViewById(R.id.common_fragment_visa_listview);
        adapter = new CommonVisaListAdapter<>(getActivity());
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    //***加载下一页
    private void loadIfNetworkAvailable() {
        if (!checkNetwork()) return;//无网络就不请求网络，结束方法

        // No page yet, or a page total of -1, leaves nothing to page through, so the load-more
        // indicator is simply ended.
        if (page == null || page.getPageTotal() == -1) {
            listView.stopLoadMore(); //停止加载更多
            return;
        }

        //已经是最后一页
        if (page.getCurrentPageNumber() == page.getPageTotal()) {
            listView.showNoMoreData();
            return;
        }

        // Builds the next-page query. For example, with current page 2 of 5 it asks for pageIndex
        // "3".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", SpMgr.getUserId());
            jsonObject.put("taskType", "2");
            jsonObject.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The tag -996 is what handleEvent matches to append this reply instead of replacing the
        // list.
        PricingApplyHttp.INSTANCE.requestTaskList(getContext(), jsonObject, -996);

    }

    @Override
    protected void initAdapter() {
        // Binds whatever items holds at setup time, which is the empty list until the first reply
        // is handled.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {

        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {   //下拉刷新数据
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
                // Position 0 is the list's header row, and positions past items.size() fall
                // outside the data, so both are ignored. A tap at position 1 maps to items.get(0).
                if (position == 0 || position > items.size()) {
                    return;
                }

                PricingApply.DataBean.ItemsBean item = items.get(position - 1);
                gotoDetail(item);
            }
        });

    }

    private void gotoDetail(PricingApply.DataBean.ItemsBean item) {
        Logger.log("xm", "gotoItemDetailActivity id==" + item.getId());
        Intent intent = new Intent(getActivity(), PricingApplyDetailActivity.class);
        // False tells the detail screen the row came from this list; the to-do list passes true
        // for the same key.
        intent.putExtra("isTodoFragment", false);  //***报价进行中？
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }


    @Override
    protected void refreshData() {
        if (!checkNetwork()) return;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", SpMgr.getUserId());
            jsonObject.put("taskType", "2");
            jsonObject.put("pageIndex", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tag -997 marks this as a refresh, so handleEvent replaces the list and resets paging
        // from the reply.
        PricingApplyHttp.INSTANCE.requestTaskList(getActivity(), jsonObject, -997);

    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // The indicators are stopped before the result check so that a failed request still ends
        // the pull gesture.
        listView.stopLoadMore();       //停止加载更多
        listView.stopRefresh();        //停止刷新
        cleanUp();

        if (event.getResult() == EventResult.FAILED) {
            return;
        }

        if (event instanceof PricingApplyEvent) {
            int count = event.getCount();
            switch (count) {
                case -997: //报价申请进行中-刷新事件
                    page = ((PricingApplyEvent) event).getPage();
                    // Load-more stays on only when there is more than one page. A total of 1 turns
                    // it off, and a total of 3 keeps it on.
                    listView.setPullLoadEnable(page.getPageTotal() > 1);
                    if (event.getDataList() != null) {
                        items = event.getDataList();
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case -996:   //报价申请进行中-加载事件
                    page = ((PricingApplyEvent) event).getPage();
                    if (event.getDataList() != null) {
                        items.addAll(event.getDataList()); //上拉的数据加到原items后面
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 100004: //token过期无效，请重新登入
                    refreshData();
                    break;

                default:
                    break;
            }
        }

    }

}
