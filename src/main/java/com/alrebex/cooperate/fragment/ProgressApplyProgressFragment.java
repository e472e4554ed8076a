/*
 * Shows in-progress progress requests (taskType "2") as a pull-to-refresh, paged list, and opens a
 * detail screen for a tapped row. refreshData requests page 1 with tag -997, and
 * loadIfNetworkAvailable requests the page after the current one with tag -996; both go through
 * ProgressApplyHttp. handleEvent checks the event's count to replace items on refresh or append to
 * it on load-more, and it updates page either way. Load-more therefore depends on a successful
 * refresh having stored page first.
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
import com.alrebex.cooperate.http.manager.impl.ProgressApplyHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.ProgressApply;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.ProgressApplyDetailActivity;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressApplyProgressFragment extends AbstractFragment {

    private XListView listView;
    private CommonVisaListAdapter adapter;

    /**
     * Paging state from the last handled reply. While it is null, load-more ends without a
     * request.
     */
    private Page page;
    /**
     * Rows shown by the adapter. They are replaced on refresh, extended on load-more, and read by
     * row taps.
     */
    private List<ProgressApply.DataBean.ItemsBean> items = new ArrayList<>();

    @Override
    protected void initData() {
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_visa_listview_common, null);
    }

    @Override
    protected void initViews(View v) {
        listView = (XListView) v.findViewById(R.id.common_fragment_visa_listview);
        adapter = new CommonVisaListAdapter<>(getActivity());
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    @Override
    protected void initAdapter() {

    }

    //***加载更多
    private void loadIfNetworkAvailable() {
        if (!checkNetwork()) {
            return;
        }

        // No page, or a page total of -1, means there is no next page to fetch.
        if (page == null || page.getPageTotal() == -1) {
            listView.stopLoadMore(); //停止加载更多
            return;
        }

        if (page.getCurrentPageNumber() == page.getPageTotal()) { //***已经加载完毕
            listView.showNoMoreData(); //显示-没有更多数据了
            return;
        }

        // For example, current page 2 of 3 yields pageIndex "3"; at 3 of 3 the check above shows
        // the no-more-data state instead.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", SpMgr.getUserId());
            jsonObject.put("taskType", "2");
            jsonObject.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));  //入参+1
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Tag -996 makes handleEvent append this page.
        ProgressApplyHttp.INSTANCE.requestTaskList(getActivity(), jsonObject, -996);

    }

    @Override
    protected void initListeners() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {           //下拉刷新数据
                refreshData();
            }

            @Override
            public void onLoadMore() {           //上拉加载数据
                loadIfNetworkAvailable();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, a tap at position 1 reads items.get(0), while position 0 and
                // anything past the last row are skipped.
                if (position == 0 || position > items.size()) { //头部或超出数据范围的位置不处理
                    return;
                }
                //*** 关键位置 position是从1开始算起的！
                ProgressApply.DataBean.ItemsBean item = items.get(position - 1);
                gotoDetail(item);
            }
        });

    }

    private void gotoDetail(ProgressApply.DataBean.ItemsBean item) {
        Intent intent = new Intent(getActivity(), ProgressApplyDetailActivity.class);
        // Only the id is passed on; the detail screen works from that id alone.
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }

    @Override
    protected void refreshData() {
        if (!checkNetwork()) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JsonUtils.putJsonValue(jsonObject, "userId", SpMgr.getUserId());
        JsonUtils.putJsonValue(jsonObject, "taskType", "2");
        JsonUtils.putJsonValue(jsonObject, "pageIndex", "1");
        // Only the refresh path calls showLoading(); the load-more request does not.
        showLoading();

        ProgressApplyHttp.INSTANCE.requestTaskList(getActivity(), jsonObject, -997);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Indicators are stopped before the failure check, so a failed reply still ends the pull
        // gesture.
        listView.stopLoadMore();           //停止加载更多
        listView.stopRefresh();            //停止刷新
        cleanUp();

        if (event.getResult() == EventResult.FAILED) {
            return;
        }

        if (event instanceof ProgressApplyEvent) {
            int count = event.getCount();
            switch (count) {
                case -997: //进行中-刷新事件
                    page = ((ProgressApplyEvent) event).getPage();
                    // A total of 1 or less switches load-more off; for example, a total of 4
                    // leaves it on.
                    if (page.getPageTotal() <= 1) { //***数据已经全在第一页加载完毕了！
                        listView.setPullLoadEnable(false); //关掉列表的 加载更多功能
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    if (event.getDataList() != null) {
                        items = event.getDataList();
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case -996: //进行中-加载更多
                    page = ((ProgressApplyEvent) event).getPage();
                    if (event.getDataList() != null) {
                        // Appends to the list that the last refresh assigned to items.
                        items.addAll(event.getDataList());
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
