/*
 * Loads a paged list of items for the user from VisaApplyHttp with taskType "2". refreshData asks
 * for page 1 under code -995, and loadIfNetworkAvailable asks for the next page under code -994.
 * Both results come back through handleEvent: a -995 result replaces items and resets page, while
 * a -994 result appends to items. Load-more needs a page from an earlier refresh, and tapping a
 * row opens its detail screen.
 */
package com.alrebex.cooperate.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonVisaListAdapter;
import com.alrebex.cooperate.event.VisaEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.VisaApplyHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.VisaApply;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.VisaApplyDetailActivity;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已完成的签证和洽商列表
 */
public class VisaApplyCompletedFragment extends AbstractFragment {
    private static final String TAG = "VisaApplyCompletedFragment";
    private XListView listView;
    private CommonVisaListAdapter adapter;
    /**
     * A refresh result replaces this list and a load-more result appends to it; the adapter is
     * handed the list after each change.
     */
    private List<VisaApply.DataBean.ItemsBean> items; //返回的数据
    /**
     * Null until the first refresh result arrives; a pageTotal of -1 is treated the same as having
     * no page.
     */
    private Page page;

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_visa_listview_common, null);
    }

    @Override
    protected void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.common_fragment_visa_listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);//开放上拉加载功能
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    @Override
    protected void initData() {

    }

    /**
     * With no usable page, only the load-more indicator is stopped. On the last page, "no more
     * data" is shown; otherwise the next page is requested, so current page 2 of 5 sends pageIndex
     * "3".
     */
    private void loadIfNetworkAvailable() {
        // 检查网络
        if (!checkNetwork()) {
            return;
        }
        if (page != null && page.getPageTotal() != -1) {//page不为空,且总页数不等于-1
            //数据加载完成的时候在这里判断
            if (page.getCurrentPageNumber() == page.getPageTotal()) {//当前页码等于最大页码
                listView.showNoMoreData();
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("userId", SpMgr.getUserId());
                    json.put("taskType", "2");
                    json.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));
                    Logger.log("lq", TAG + " pageIndex==" + (page.getCurrentPageNumber() + 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Code -994 makes handleEvent append this page instead of replacing the list.
                VisaApplyHttp.INSTANCE.requestVisaApplyList(getContext(), json, -994);
            }
        } else {
            listView.stopLoadMore();
        }
    }

    @Override
    protected void initAdapter() {
        items = new ArrayList<>();
        adapter = new CommonVisaListAdapter<VisaApply.DataBean.ItemsBean>(getActivity(), items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        //listView的子条点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetail(position);
            }
        });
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
    }

    private void openDetail(int position) {
        // Position 0 is skipped and position n opens items[n - 1]; for example, tapping position 1
        // opens the first item, and positions past the end are ignored.
        if (position == 0 || position > items.size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), VisaApplyDetailActivity.class);
        intent.putExtra("extraBean", items.get(position - 1));
        intent.putExtra("isTodoFragment", false);
        intent.putExtra("isCompletedFragment", true);
        startActivity(intent);
    }

    @Override
    protected void refreshData() {
        // 检查网络
        if (!checkNetwork()) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("userId", SpMgr.getUserId());
            json.put("taskType", "2");
            json.put("pageIndex", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Code -995 makes handleEvent replace items and page with the first page's results.
        VisaApplyHttp.INSTANCE.requestVisaApplyList(getContext(), json, -995);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Both indicators stop before the result is checked, so a failed request also ends the
        // spinners.
        listView.stopLoadMore();//结束上拉加载
        listView.stopRefresh();//下拉刷新完毕之后要调用
        cleanUp();
        if (event.getResult() == EventResult.FAILED) {
            return;
        }
        if (event instanceof VisaEvent) {
            int count = event.getCount();
            switch (count) {
                case -995:
                    page = ((VisaEvent) event).getPage();
                    // A single page turns load-more off; more than one page turns it back on.
                    if (page.getPageTotal() <= 1) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // The list reference is replaced, so later appends in -994 go to this new
                    // list.
                    items = (List<VisaApply.DataBean.ItemsBean>) event.getDataList();
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    break;
                case -994:
                    page = ((VisaEvent) event).getPage();
                    items.addAll(event.getDataList());
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    break;
                // This result code triggers a fresh page-1 reload.
                case 100004:
                    refreshData();
                    break;
            }
        }
    }

}
