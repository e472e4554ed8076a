/*
 * Shows completed progress requests (taskType "3") as an expandable list, where each group is one
 * entry and its children are loaded on demand by contract id. Refresh (tag -995) and load-more
 * (tag -994) fill items. Expanding a group calls loadChildren, which asks for that contract's
 * children with tag 14 unless childrenByContract already holds a non-empty list for it.
 * handleEvent stores each children reply under the contract id of its first element and hands
 * items plus the map to the adapter, so group and child taps both resolve through these two
 * collections. A refresh collapses all groups and clears both collections before asking for page 1
 * again.
 */
package com.alrebex.cooperate.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ExProgressApplyAdapter;
import com.alrebex.cooperate.event.ProgressApplyEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.ProgressApplyHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.ProgressApply;
import com.alrebex.cooperate.model.gson.ProgressApplyExChild;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.ProgressApplyDetailActivity;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.widget.xexpandlistview.XExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressApplyCompletedFragment extends AbstractFragment {

    private XExpandableListView listView;
    private ExProgressApplyAdapter adapter;

    /**
     * Paging state from the last list reply. It is null until a refresh succeeds, which keeps
     * load-more from sending anything.
     */
    private Page page;
    private List<ProgressApply.DataBean.ItemsBean> items = new ArrayList<>();
    /**
     * Child rows cached per contract id. An entry is added only by onChildrenLoaded, and the whole
     * map is emptied only by refreshData.
     */
    private final HashMap<String, List<ProgressApplyExChild.DataBean>> childrenByContract = new HashMap<>();

    @Override
    protected void initData() {
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.common_ex_listview, null);
    }

    @Override
    protected void initViews(View v) {

        listView = (XExpandableListView) v.findViewById(R.id.common_fragment_visa_listview);
        adapter = new ExProgressApplyAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    /**
     * Left empty; the adapter first gets data through setData in refreshData or handleEvent.
     */
    @Override
    protected void initAdapter() {

    }

    //***加载更多
    private void loadIfNetworkAvailable() {
        if (!checkNetwork()) return;

        // With no page, or a page total of -1, there is nothing further to request.
        if (page == null || page.getPageTotal() == -1) {
            listView.stopLoadMore(); //加载更多完成
            return;
        }

        if (page.getCurrentPageNumber() == page.getPageTotal()) {
            listView.showNoMoreData(); //已经加载完毕
            return;
        }

        // For example, current page 3 of 6 produces pageIndex "4".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", SpMgr.getUserId());
            jsonObject.put("taskType", "3");
            jsonObject.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));  //入参-页码+1
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Tag -994 makes handleEvent append the reply to items.
        ProgressApplyHttp.INSTANCE.requestTaskList(getActivity(), jsonObject, -994);

    }

    @Override
    protected void initListeners() {

        listView.setXListViewListener(new XExpandableListView.OnXExpandableListViewListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                loadIfNetworkAvailable();
            }
        });

        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The group position indexes items directly to find the contract whose children
                // are needed.
                String contractId = items.get(groupPosition).getContractId();
                loadChildren(contractId);
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String contractId = items.get(groupPosition).getContractId();
                // The child is looked up in the cache entry for the group's contract. That entry
                // exists only after the group was expanded and its children reply was stored.
                ProgressApplyExChild.DataBean dataBean = childrenByContract.get(contractId).get(childPosition);
                gotoDetailActivity(dataBean.getId());
                // Returning false leaves the click unconsumed, so the list's own child-click
                // handling still runs.
                return false;
            }
        });

    }

    //***加载二级列表
    private void loadChildren(String contractId) {
        // An empty contract id sends no request.
        if (TextUtils.isEmpty(contractId)) return;
        List<ProgressApplyExChild.DataBean> dataBeans = childrenByContract.get(contractId);
        // A cached non-empty list means this contract was already fetched, so expanding the same
        // group again costs no request.
        if (dataBeans != null && !dataBeans.isEmpty()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JsonUtils.putJsonValue(jsonObject, "contractId", contractId);
        showLoading();
        ProgressApplyHttp.INSTANCE.requestProgressApplyExChildList(getActivity(), jsonObject, 14);

    }

    //***跳转详情页
    private void gotoDetailActivity(String id) {
        if (TextUtils.isEmpty(id)) return;

        Intent intent = new Intent(getActivity(), ProgressApplyDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    protected void refreshData() {
        //无网，结束方法
        if (!checkNetwork()) return;

        //请求Json
        JSONObject jsonObject = new JSONObject();
        JsonUtils.putJsonValue(jsonObject, "userId", SpMgr.getUserId());
        JsonUtils.putJsonValue(jsonObject, "taskType", "3");
        JsonUtils.putJsonValue(jsonObject, "pageIndex", "1");
        showLoading();

        //折叠列表
        for (int i = 0; i < items.size(); i++) {
            // Collapsing must come before items.clear(), because the loop bound is items.size();
            // after clearing, the loop would collapse nothing.
            listView.collapseGroup(i);
        }
        //清理数据
        items.clear();
        // The children cache is dropped together with items, so every contract's children are
        // fetched again after a refresh.
        childrenByContract.clear();
        // The adapter receives the emptied collections at once, before the new first page arrives.
        adapter.setData(items, childrenByContract);

        ProgressApplyHttp.INSTANCE.requestTaskList(getActivity(), jsonObject, -995);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Both indicators are stopped before the failure check, so a failed reply still ends the
        // gesture.
        listView.stopLoadMore(); //加载更多完成
        listView.stopRefresh(); //下拉刷新完成
        cleanUp();

        if (event.getResult() == EventResult.FAILED) {
            return;
        }

        if (event instanceof ProgressApplyEvent) {
            int count = event.getCount();
            switch (count) {
                case -995: //已完成页面-刷新事件
                    page = ((ProgressApplyEvent) event).getPage();
                    // For example, a total of 1 turns load-more off, and a total of 2 turns it on.
                    if (page.getPageTotal() <= 1) {  //***数据已经全在第一页加载了
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    if (event.getDataList() != null) {
                        // items now refers to the returned list; the children map was already
                        // cleared by refreshData, so it starts empty for the new groups.
                        items = event.getDataList();
                        adapter.setData(items, childrenByContract);
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case -994: //已完成页面-加载更多事件
                    page = ((ProgressApplyEvent) event).getPage();
                    if (event.getDataList() != null) {
                        // New groups are appended after the existing ones, so the group positions
                        // of already loaded entries do not change.
                        items.addAll(event.getDataList());
                        adapter.setData(items, childrenByContract);
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 14: //加载二级列表
                    List<ProgressApplyExChild.DataBean> dataList = ((ProgressApplyEvent) event).getExChildren();
                    // Tag 14 is the reply to loadChildren.
                    onChildrenLoaded(dataList);
                    break;

                case 100004: //token过期无效，请重新登入
                    refreshData();
                    break;

                default:
                    break;
            }
        }
    }

    private void onChildrenLoaded(List<ProgressApplyExChild.DataBean> dataList) {
        // A children reply is dropped when no groups are loaded, for instance when a refresh
        // emptied items while that request was still pending.
        if (items.isEmpty()) return;
        if (dataList == null || dataList.isEmpty()) return;
        // The reply is keyed by its first element's contract id. An empty reply stores nothing, so
        // expanding that group later sends a new request.
        childrenByContract.put(dataList.get(0).getContractId(), dataList);
        adapter.setData(items, childrenByContract);
        adapter.notifyDataSetChanged();
    }

}
