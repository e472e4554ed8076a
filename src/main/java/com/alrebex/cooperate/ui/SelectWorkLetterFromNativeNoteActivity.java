/*
 * Lets the user pick one work letter for an original visa record from a paged list tied to the
 * "agreementId" extra. The permission hook loads page 1 with request code -1008, and pull-up loads
 * the following page with code 1008. Both answers arrive in handleEvent as SelectedNoteEvent,
 * replacing or extending the adapter's list. Checking an item posts it on the EventBus with code
 * 1009 and closes the screen, while tapping an item opens its work letter detail instead.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.SelectWorkLetterFormNativeNoteAdapter;
import com.alrebex.cooperate.event.SelectedNoteEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.http.manager.impl.VisaNativeNoteHttp;
import com.alrebex.cooperate.model.gson.SelectedWrokLetterForNativeNote;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从签证原始记录中选择工作函
 */
public class SelectWorkLetterFromNativeNoteActivity extends HeaderActivity {

    /**
     * Adapter content; replaced by the first page and appended to by later pages.
     */
    private List<SelectedWrokLetterForNativeNote.DataBean.ItemsBean> items;// 工作函数据
    private XListView listView;
    private SelectWorkLetterFormNativeNoteAdapter adapter;
    /**
     * Paging state of the last answer; it stays null until the first page arrives, which blocks
     * load more.
     */
    private Page page;
    private String agreementId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectworkletter_nativenote);
    }

    @Override
    protected void onPostInit() {
        // Needs listView to have been assigned in initView, and the adapter created here must
        // exist before initListener sets its listeners.
        items = new ArrayList<>();
        adapter = new SelectWorkLetterFormNativeNoteAdapter(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        agreementId = getIntent().getStringExtra("agreementId");
    }

    @Override
    protected void initView() {
        titleTv.setText("选择工作函");
        emptyTv.setText("当前没有工作函，请先去创建工作函");
        listView = (XListView) findViewById(R.id.activity_selectworkletter_fromnativenote_lv);
        listView.setPullLoadEnable(true);
        listView.resetFooter();
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    @Override
    protected void initListener() {
        // Only pull-up paging is offered; pull-down refresh is switched off and its handler does
        // nothing.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onLoadMore() {
                loadMore(agreementId);
            }

            @Override
            public void onRefresh() {

            }

        });
        // Checking a row ends the screen by returning that row.
        adapter.setCheckListener(new SelectWorkLetterFormNativeNoteAdapter.ItemCheckedListener() {

            @Override
            public void onItemChecked(SelectedWrokLetterForNativeNote.DataBean.ItemsBean item) {
                returnSelectedItem(item);
            }

        });
        // Tapping a row only opens its detail, so the user can look at it before choosing.
        adapter.setClickListener(new SelectWorkLetterFormNativeNoteAdapter.ItemClickListener() {

            @Override
            public void onItemClick(SelectedWrokLetterForNativeNote.DataBean.ItemsBean item) {
                RouteHelper.INSTANCE.gotoWorkLetterDetailActivityFromLink(SelectWorkLetterFromNativeNoteActivity.this, item);
            }

        });
    }

    /**
     * 选择工作函后，传递数据回上一级界面
     *
     * @param item 选中的工作函
     */
    private void returnSelectedItem(SelectedWrokLetterForNativeNote.DataBean.ItemsBean item) {
        SelectedNoteEvent event = new SelectedNoteEvent();
        event.setData(item);
        event.setCount(SelectedNoteEvent.EVENT_CODE_1009);
        // The caller receives the choice as a bus event, not as an activity result.
        EventBus.post(event);// 发送选中的工作函
        finish();
    }

    @Override
    protected void showPermissionChangedDialog() {
        // When canRequest refuses, nothing is sent and no progress is shown.
        if (!canRequest()) {
            return;
        }
        showProgress(null);
        JSONObject json = new JSONObject();
        try {
            // Asks for the first page with selectType "1" for the project given by agreementId;
            // JSON errors are only printed, and the request is sent anyway.
            json.put("pageIndex", "1");
            json.put("selectType", "1");
            json.put("projectId", agreementId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The negative code marks the answer as a first-page load in handleEvent.
        VisaNativeNoteHttp.INSTANCE.requestSelectWorkLetterList(this, json, -1008);
    }

    /**
     * 加载更多
     *
     * @param contractNo 项目编号
     */
    private void loadMore(String contractNo) {
        // Without paging data, or with a total of -1, the footer spinner is just stopped.
        if (page == null || page.getPageTotal() == -1) {
            listView.stopLoadMore();
            return;
        }
        // On the last page the footer shows that there is no more data, for example at current 2
        // of total 2.
        if (page.getCurrentPageNumber() == page.getPageTotal()) {
            listView.showNoMoreData();
            return;
        }
        if (!canRequest()) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // Next page number, for example 3 after page 2; it is sent as a number here, unlike
            // the "1" string of the first-page request.
            json.put("pageIndex", page.getCurrentPageNumber() + 1);
            json.put("selectType", "1");
            json.put("projectId", contractNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VisaNativeNoteHttp.INSTANCE.requestSelectWorkLetterList(this, json, 1008);
    }

    /**
     * 处理事件
     */
    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress and the footer spinner stop for every event, before its code is checked.
        disShowProgress();
        listView.stopLoadMore();
        if (event instanceof SelectedNoteEvent) {
            switch (event.getCount()) {
                case SelectedNoteEvent.EVENT_CODE_MINUS_1008:
                    page = ((SelectedNoteEvent) event).getPage();
                    // One page or fewer turns pull-up off; nothing here turns it back on.
                    if (page.getPageTotal() <= 1) {
                        listView.setPullLoadEnable(false);
                    }
                    items = event.getDataList();
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    break;
                case SelectedNoteEvent.EVENT_CODE_1008:
                    // An empty next page registers the shared empty panel as the list's empty view
                    // and returns without changing page or items.
                    if (((SelectedNoteEvent) event).getDataList() == null || ((SelectedNoteEvent) event).getDataList().isEmpty()) {
                        listView.setEmptyView(findViewById(R.id.common_widget_empty_view_panel));
                        return;
                    }
                    page = ((SelectedNoteEvent) event).getPage();
                    // Appends the next page and keeps its paging state for the following pull-up.
                    items.addAll(event.getDataList());
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

}
