/*
 * Pages through instruction and original visa records for one contract and lets the user check
 * several of them. Pull-to-refresh asks for page 1 with request code 14, pull-up asks for the page
 * after the current one with code 15, and the permission hook also starts a page-1 load. All
 * answers come back through handleEvent as WorkItemEvent, which replaces or extends the list and
 * keeps the page state the next pull-up needs. Submit posts the checked records on the EventBus
 * with code 11 and closes, so the caller receives them as an event rather than as an activity
 * result.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ExVisaWorkItemAdapter;
import com.alrebex.cooperate.event.WorkItemEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.WorkItemHttp;
import com.alrebex.cooperate.model.gson.Contract;
import com.alrebex.cooperate.model.gson.WorkItem;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.xexpandlistview.XExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择指令及签证原始记录
 */
public class SelectVisaWorkItemActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Adapter content; replaced on refresh and appended to on load more.
     */
    private List<WorkItem.DataBean.ItemsBean> items;// 指令数据
    private XExpandableListView listView;
    private ExVisaWorkItemAdapter adapter;
    /**
     * Paging state of the last answer; it stays null until the first answer arrives, which blocks
     * load more.
     */
    private Page page;
    /**
     * Contract chosen by the caller; when it is absent, the request falls back to the agreement
     * extras.
     */
    private Contract.DataBean.ItemsBean contractItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectvisanativenote);
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initData() {
        contractItem = (Contract.DataBean.ItemsBean) getIntent().getSerializableExtra("extraContract");
        getIntent().getStringExtra("EXTRA_ISCONFIRM_NATIVE");
    }

    @Override
    protected void initView() {
        titleTv.setText("选择指令及签证原始记录");
        emptyTv.setText("没有指令单或原始记录，请先去创建");
        listView = (XExpandableListView) findViewById(R.id.activity_selectvisanativenote_expandable_lv);
        listView.setGroupIndicator(null);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        adapter = new ExVisaWorkItemAdapter(this);
        // Edit mode lets rows be checked, so submit can collect them.
        adapter.setEditMode(true);
        listView.setAdapter(adapter);
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    @Override
    protected void initListener() {
        findViewById(R.id.activity_selectworkletter_submit_btn).setOnClickListener(this);
        // onRefresh reloads page 1 through initEmptyViews, and onLoadMore fetches the next page
        // through initHeaderViews.
        listView.setXListViewListener(new XExpandableListView.OnXExpandableListViewListener() {

            @Override
            public void onRefresh() {
                initEmptyViews();
            }

            @Override
            public void onLoadMore() {
                initHeaderViews();
            }
        });
    }

    @Override
    protected void showPermissionChangedDialog() {
        initEmptyViews();
    }

    /**
     * 加载更多
     */
    private void initHeaderViews() {
        // A missing page, or a total of -1, means nothing is known about paging, so the footer
        // spinner is just stopped.
        if (page == null || page.getPageTotal() == -1) {
            listView.stopLoadMore();
            return;
        }
        // On the last page the footer shows that there is no more data, for example at current 3
        // of total 3.
        if (page.getCurrentPageNumber() == page.getPageTotal()) {
            listView.showNoMoreData();
            return;
        }
        // When canRequest refuses, nothing is sent and no progress is shown.
        if (!canRequest()) {
            return;
        }
        showProgress(null);
        WorkItemHttp.INSTANCE.requestWorkItemList(this, buildRequestJson(false), 15);
    }

    /**
     * 下拉刷新
     */
    private void initEmptyViews() {
        if (!canRequest()) {
            return;
        }
        showProgress(null);
        WorkItemHttp.INSTANCE.requestWorkItemList(this, buildRequestJson(true), 14);
    }

    /**
     * 构建请求参数
     *
     * @param isPullRef 是否为下拉刷新（请求第一页）
     */
    private JSONObject buildRequestJson(boolean isPullRef) {
        JSONObject json = new JSONObject();
        if (contractItem != null) {
            // Contract number and name come from the contract object when present, otherwise from
            // the "agreementId" and "agreementName" extras.
            JsonUtils.putJsonValue(json, "contractNo", contractItem.getZxthtbh());
            JsonUtils.putJsonValue(json, "contractName", contractItem.getZhtmc());
        } else {
            JsonUtils.putJsonValue(json, "contractNo", getIntent().getStringExtra("agreementId"));
            JsonUtils.putJsonValue(json, "contractName", getIntent().getStringExtra("agreementName"));
        }
        JsonUtils.putJsonValue(json, "type", getIntent().getStringExtra("EXTRA_ISCONFIRM_NATIVE"));
        // Always asks for status "2" records of the type given by the EXTRA_ISCONFIRM_NATIVE
        // extra.
        JsonUtils.putJsonValue(json, "status", "2");
        // Refresh asks for "1"; load more asks for the next page, for example "3" after page 2.
        // Load more only reaches this after initHeaderViews has checked that page is not null.
        JsonUtils.putJsonValue(json, "pageIndex", isPullRef ? "1" : Integer.toString(page.getCurrentPageNumber() + 1));
        return json;
    }

    /**
     * 处理事件
     */
    @Override
    protected void handleEvent(BaseEvent event) {
        // Spinners and progress stop for every event, failed ones included, so the list never
        // stays in a loading state.
        listView.stopLoadMore();
        listView.stopRefresh();
        disShowProgress();
        if (event instanceof WorkItemEvent) {
            if (event.getResult() == EventResult.FAILED) {
                return;
            }
            switch (event.getCount()) {
                case WorkItemEvent.EVENT_CODE_14:
                    page = ((WorkItemEvent) event).getPage();
                    Logger.d("lq", "PULL_REFRESH mPage==" + page);
                    // With one page or fewer, pull-up is turned off; otherwise it is turned back
                    // on after an earlier single-page result.
                    if (page.getPageTotal() <= 1) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    if (event.getDataList() == null) {
                        // A null list becomes an empty one, so later appends have a list to add
                        // to.
                        items = new ArrayList<>();
                    } else {
                        items = event.getDataList();
                    }
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    if (!items.isEmpty()) {
                        // Opens the first group so its records show without a tap.
                        listView.expandGroup(0);
                    }
                    break;
                case WorkItemEvent.EVENT_CODE_15:
                    Logger.d("lq", "LOAD_MORE mPage==" + page);
                    page = ((WorkItemEvent) event).getPage();
                    // Appends the next page to the existing list and keeps its paging state for
                    // the following pull-up.
                    items.addAll(event.getDataList());
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_selectworkletter_submit_btn) {
            submitSelection();
        }
    }

    /**
     * 提交选择
     */
    private void submitSelection() {
        ArrayList<WorkItem.DataBean.ItemsBean> selectList = adapter.getCheckedItems();
        // An empty selection keeps the screen open and posts nothing.
        if (selectList != null && !selectList.isEmpty()) {
            WorkItemEvent event = new WorkItemEvent();
            event.setCount(WorkItemEvent.EVENT_CODE_11);
            event.setDataList(selectList);
            EventBus.post(event);// 发送选中的指令
            finish();
        }
    }
}
