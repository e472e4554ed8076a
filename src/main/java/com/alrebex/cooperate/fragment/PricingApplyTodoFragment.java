/*
 * Shows the pricing-request to-do list (taskType "1") with pull-to-refresh and paging, and routes
 * a tapped row either to a detail screen or to an edit screen. Refresh sends a task-list request
 * tagged -999 and load-more sends one tagged -998; handleEvent reads the event's count to replace
 * or extend items and to update page. A tap on a row whose status is "2" or "7" first requests
 * that row's detail with tag 13. Only when that reply comes back does openEditActivity start the
 * edit screen with the returned detail bean. Every other row opens the detail screen directly by
 * id.
 */
package com.alrebex.cooperate.fragment;

import android.content.Intent;
import android.text.TextUtils;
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
import com.alrebex.cooperate.model.gson.PricingApplyDetail;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.PricingApplyDetailActivity;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.ui.editpricingapply.NoPassEditPricingApplyActivity;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 报价申请模块-待办的一个列表
 */
public class PricingApplyTodoFragment extends AbstractFragment {

    private XListView listView;
    private CommonVisaListAdapter adapter;

    /**
     * Paging state from the last handled list reply. It is null before the first one, and in that
     * state load-more sends nothing.
     */
    private Page page;
    /**
     * Rows shown by the adapter. Refresh replaces the list, load-more appends to it, and row taps
     * read from it with a one-row header offset.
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

        // Without a page, or with a page total of -1, there is no next page to ask for, so only
        // the load-more indicator is ended.
        if (page == null || page.getPageTotal() == -1) {
            listView.stopLoadMore(); //停止加载更多
            return;
        }

        //已经是最后一页
        if (page.getCurrentPageNumber() == page.getPageTotal()) {
            listView.showNoMoreData();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", SpMgr.getUserId());
            jsonObject.put("taskType", "1");
            // For example, current page 1 of 4 gives pageIndex "2"; reaching 4 of 4 is caught by
            // the check above.
            jsonObject.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));  //获取下一页数据
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tag -998 makes handleEvent append this page to items.
        PricingApplyHttp.INSTANCE.requestTaskList(getContext(), jsonObject, -998);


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
                // Position 0 is the header row, so row data starts at position 1; positions beyond
                // items.size() carry no data.
                if (position == 0 || position > items.size()) {
                    return;
                }

                PricingApply.DataBean.ItemsBean item = items.get(position - 1);
                String status = item.getStatus();

                //***打回
                if (TextUtils.equals("2", status) || TextUtils.equals("7", status)) {
                    // For these two statuses the full detail is fetched first, and the edit screen
                    // opens from handleEvent once the tag 13 reply arrives.
                    fetchDetail(item.getId());
                } else {
                    gotoDetailActivity(item.getId());
                }

            }
        });

    }

    /**
     * Requests one entry's full detail by id. Its reply, tagged 13, is the only route to
     * openEditActivity.
     */
    private void fetchDetail(String id) {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.putJsonValue(jsonObject, "id", id);
        PricingApplyHttp.INSTANCE.requestPricingApplyDetail(getContext(), jsonObject, 13);
    }

    private void openEditActivity(PricingApplyDetail.DataBean extraBean) {
        // A missing detail bean ends here without opening any screen.
        if (extraBean == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), NoPassEditPricingApplyActivity.class);  //***修改页面
        // True marks this list as the source, the same flag gotoDetailActivity sets for the detail
        // screen.
        intent.putExtra("isTodoFragment", true);
        intent.putExtra("extraBean", extraBean);
        startActivity(intent);
    }

    private void gotoDetailActivity(String id) {
        //***进入报价详情页
        Intent intent = new Intent(getActivity(), PricingApplyDetailActivity.class);
        intent.putExtra("isTodoFragment", true); //标记来自报价待办列表
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    protected void refreshData() {
        if (!checkNetwork()) return;// 无网络

        //请求Json
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", SpMgr.getUserId());
            jsonObject.put("taskType", "1");
            jsonObject.put("pageIndex", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tag -999 makes handleEvent replace items and read paging afresh.
        PricingApplyHttp.INSTANCE.requestTaskList(getActivity(), jsonObject, -999);

    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Indicators are stopped before the failure check, so a failed reply still ends any
        // running pull gesture.
        listView.stopLoadMore(); //停止加载更多
        listView.stopRefresh(); //停止刷新
        cleanUp();

        if (event.getResult() == EventResult.FAILED) {
            return;
        }
        if (event instanceof PricingApplyEvent) {
            int count = event.getCount();
            switch (count) {
                case -999: //待办事项-刷新事件
                    page = ((PricingApplyEvent) event).getPage();
                    // A total of 1 or less means everything arrived in the first page, for example
                    // total 1 turns load-more off, while total 2 turns it on.
                    if (page.getPageTotal() <= 1) {
                        listView.setPullLoadEnable(false); //没有更多数据，关闭列表的加载更多功能
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    if (event.getDataList() != null) {
                        items = event.getDataList();
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case -998: //待办事项-加载事件
                    page = ((PricingApplyEvent) event).getPage();
                    if (event.getDataList() != null) {
                        // Appends to whichever list the last refresh assigned to items.
                        items.addAll(event.getDataList());
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 100004: //token过期无效，请重新登入
                    refreshData();
                    break;

                case 13:
                    // This is the reply to fetchDetail; the detail bean it carries is handed to
                    // the edit screen.
                    openEditActivity(((PricingApplyEvent) event).getPricingDetail());
                    break;

                default:
                    break;
            }
        }

    }
}
