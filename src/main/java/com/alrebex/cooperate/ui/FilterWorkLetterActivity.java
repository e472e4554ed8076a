/*
 * Lists work letters that match a status label and a type label passed in the intent, and lets the
 * user page through, open or delete them. Each request goes through WorkLetterHttp with a code
 * that comes back as the event count in handleEvent: 11 loads page 1 and replaces the list, 12
 * appends the next page, and 14 reports a delete. showPermissionChangedDialog requests page 1 with
 * the current filters. handleEvent calls it after a delete, after code 13 and after StatusEvent
 * code 1. items, adapter and pageInfo are shared by these paths, and pageInfo stays null until a
 * list result arrives, which keeps load-more idle.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.WorkLetterAdapter;
import com.alrebex.cooperate.event.StatusEvent;
import com.alrebex.cooperate.event.WorkLetterEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.WorkLetter.DataBean.ItemsBean;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.SwipeListLayout;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterWorkLetterActivity extends HeaderActivity{

    private WorkLetterAdapter adapter;
    private List<ItemsBean> items;
    /**
     * Status labels; toStatusCode turns them into the request codes "14" and "0".
     */
    public static final String WORKLETTERSTATUS_MY_POST = "我发起的";
    public static final String WORKLETTERSTATUS_DRAFT = "草稿";

    private XListView listView;
    private String statusFilter;
    private String typeFilter;

    /**
     * Paging state from the last list response; it is null before the first one arrives.
     */
    private Page pageInfo;

    /**
     * Type labels. toTypeCode maps each to the digit in its constant name, which is also the
     * documentType value that openItemDetail switches on.
     */
    public static final String TYPE_1 = "监理通知单";
    public static final String TYPE_3 = "监理通知回复单";
    public static final String TYPE_0 = "工程业务联系单（甲方）";
    public static final String TYPE_4 = "工程业务联系单（乙方）";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filterwrokletter);
    }

    @Override
    protected void initData() {
        statusFilter = getIntent().getStringExtra("extra_workletter_mine");
        typeFilter = getIntent().getStringExtra("extra_workletter_type");
    }

    @Override
    protected void initView() {
        titleTv.setText("筛选结果");
        listView = (XListView) findViewById(R.id.activity_filter_lv);
        listView.setPullLoadEnable(true);
        // Pull-to-refresh is off, which is why onRefresh below does nothing; pulling up loads the
        // next page.
        listView.setPullRefreshEnable(false);
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    @Override
    protected void onPostInit() {
        items = new ArrayList<>();
        adapter = new WorkLetterAdapter(this, items);
        adapter.setMode(WorkLetterAdapter.MODE_REPLY_STATUS);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                initHeaderViews();
            }
        });
        adapter.setOnSwipeItemClickListener(new SwipeListLayout.OnSwipeItemClickListener() {
            @Override
            public void onSwipeItemClick(int position, Object o) {
                openItemDetail(position);
            }
        });

        adapter.setOnSwipeDeleteMenuClickListener(new SwipeListLayout.OnSwipeDeleteMenuClickListener<ItemsBean>() {
            @Override
            public void onDeleteMenuClick(int position, ItemsBean itemsBean) {
                deleteItem(position, itemsBean);
            }
        });
    }

    private void deleteItem(int position, ItemsBean itemsBean) {
        showProgress(null);
        // The position is passed along with code 14, and handleEvent removes the row at the index
        // the returned event carries.
        WorkLetterHttp.INSTANCE.deleteWorkLetter(this, itemsBean.getId(), position, 14);
    }

    /**
     * Removes by index, so the position must still point at the same row in items when the delete
     * result returns.
     */
    private void removeItem(int position) {
        items.remove(position);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the next page. It only stops the spinner when no page has loaded yet or the total is
     * -1, and shows no-more-data on the last page; e.g. after page 2 of 3 it asks for pageIndex
     * "3".
     */
    private void initHeaderViews() {
        if(pageInfo == null || pageInfo.getPageTotal()== -1) {
            listView.stopLoadMore();
            return;
        }
        if (pageInfo.getCurrentPageNumber() == pageInfo.getPageTotal()) {
            listView.showNoMoreData();
            return;
        }
        if(!checkNetwork()) {
            return;
        }
        JSONObject param = new JSONObject();
        try {
            // Unused filters are sent as empty strings; only type, status, page index and role
            // vary between requests.
            param.put("receiveUnit", "");
            param.put("workLetterType", toTypeCode(typeFilter));
            param.put("workLetterStatus", toStatusCode(statusFilter));
            param.put("serializNumber", "");
            param.put("startDate", "");
            param.put("endDate", "");
            param.put("pageIndex", Integer.toString(pageInfo.getCurrentPageNumber() + 1));
            param.put("roleId",SpMgr.getZrole());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WorkLetterHttp.INSTANCE.requestWorkLetterList(this, param, 12);
    }

    private void openItemDetail(int position){
        if(position >= items.size()) {
            return;
        }

        ItemsBean itemsBean = items.get(position);
        Intent intent = null;
        Logger.log("lq","type=="+typeFilter+",getDocumentType=="+itemsBean.getDocumentType());
        // "0" opens the business letter detail, "1" the notice detail, "3" the reply detail and
        // "4" the business letter detail, with isPartB set for 3 and 4. Any other type leaves
        // intent null, and nothing opens.
        switch (itemsBean.getDocumentType()) {
            case "0":
                intent = new Intent(FilterWorkLetterActivity.this, ProjectBusinessLetterDetailActivity.class);
                break;
            case "1":
                intent = new Intent(FilterWorkLetterActivity.this, SupervisionNoticeLetterDetailActivity.class);
                break;
            case "3":
                intent = new Intent(FilterWorkLetterActivity.this, SupervisionNoticeLetterReplyDetailActivity.class);
                intent.putExtra("isPartB", true);
                break;
            case "4":
                intent = new Intent(FilterWorkLetterActivity.this, ProjectBusinessLetterDetailActivity.class);
                intent.putExtra("isPartB", true);
                break;
        }

        // A draft (status "0") or a rejected letter (status "9") whose handler is this user opens
        // an edit screen instead, but only for types 4 and 3. These new intents carry no isPartB
        // extra, and types 0 and 1 keep their detail screen.
        if (isDraft(itemsBean) && isCurrentApprover(itemsBean)) {
            if (TextUtils.equals(itemsBean.getDocumentType(), "4")) {
                intent = new Intent(FilterWorkLetterActivity.this, DraftEditProjectBusinessLetterActivity.class);
            } else if (TextUtils.equals(itemsBean.getDocumentType(), "3")) {
                intent = new Intent(FilterWorkLetterActivity.this, DraftEditSupervisionNoticeReplyLetterActivity.class);
            }
        }

        if (isNoPass(itemsBean) && isCurrentApprover(itemsBean)) {
            if (TextUtils.equals(itemsBean.getDocumentType(), "4")) {
                intent = new Intent(FilterWorkLetterActivity.this, NoPassEditProjectBusinessLetterActivity.class);
            } else if (TextUtils.equals(itemsBean.getDocumentType(), "3")) {
                intent = new Intent(FilterWorkLetterActivity.this, NoPassEditSupervisionNoticeReplyLetterActivity.class);
            }
        }

        if (intent == null) {
            return;
        }
        intent.putExtra("id", itemsBean.getId());
        // isTodoFragment is true for status "1". isFromMe is true when the status filter is the
        // "我发起的" label, whose code is "14".
        intent.putExtra("isTodoFragment", "1".equals(itemsBean.getDocumentStatus()));
        intent.putExtra("isFromMe", TextUtils.equals(toStatusCode(statusFilter), "14"));
        startActivity(intent);
    }


    /**
     * True when the letter's handler id string contains the current user's id as a substring. An
     * empty handler id always gives false.
     */
    private boolean isCurrentApprover(ItemsBean itemsBean) {
        if (TextUtils.isEmpty(itemsBean.getApproveHandleId())) {
            return false;
        }

        User user = UserUtil.getCurrentUser(this);
        if (itemsBean.getApproveHandleId().contains(user.getZuserSgy())) {
            return true;
        }

        return false;
    }

    private boolean isDraft(ItemsBean itemsBean) {
        return TextUtils.equals("0", itemsBean.getDocumentStatus());
    }

    private boolean isNoPass(ItemsBean itemsBean) {
        return TextUtils.equals("9",itemsBean.getDocumentStatus());
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Every event first clears the progress dialog and both list animations. After that, a
        // failure only shows its text.
        disShowProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        if(event.getResult()== EventResult.FAILED){
            ToastUtil.show(this, event.getText());
        } else{
            if(event instanceof WorkLetterEvent) {
                switch(event.getCount()){
                    case WorkLetterEvent.EVENT_CODE_12:
                        pageInfo = ((WorkLetterEvent)event).getPage();
                        //更新后刷新新列表
                        items.addAll(event.getDataList());
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        break;
                    case WorkLetterEvent.EVENT_CODE_11:
                        Logger.log("lq",this+" refreshUI "+event.getDataList());

                        pageInfo = ((WorkLetterEvent)event).getPage();
                        // With one page or none, load-more is switched off. items is then replaced
                        // by the event's own list object, so later removes and appends act on that
                        // list.
                        if(pageInfo.getPageTotal()<=1){
                            listView.setPullLoadEnable(false);
                        }
                        items = event.getDataList();
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();

                        break;
                    case WorkLetterEvent.EVENT_CODE_14:
                        // The row goes at once, then page 1 is requested again, and it replaces
                        // the list when code 11 returns.
                        removeItem(((WorkLetterEvent)event).getIndex2());
                        showPermissionChangedDialog();
                        break;
                    case WorkLetterEvent.EVENT_CODE_13:
                        //刷新数据
                        showPermissionChangedDialog();
                        break;
                }
            }
            if(event instanceof StatusEvent) {
                switch (event.getCount()) {
                    case StatusEvent.EVENT_CODE_1:
                        showPermissionChangedDialog();
                        break;
                }
            }
        }
    }

    @Override
    protected void showPermissionChangedDialog(){
        // Requests page 1 with the same filters as initHeaderViews, and code 11 makes handleEvent
        // replace the whole list.
        if (!checkNetwork()) {
            return;
        }
        showProgress(null);
        JSONObject param = new JSONObject();
        try {
            param.put("receiveUnit", "");
            param.put("workLetterType", toTypeCode(typeFilter));
            param.put("workLetterStatus", toStatusCode(statusFilter));
            param.put("serializNumber", "");
            param.put("startDate", "");
            param.put("endDate", "");
            param.put("pageIndex", "1");
            param.put("roleId",SpMgr.getZrole());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WorkLetterHttp.INSTANCE.requestWorkLetterList(this, param, 11);
    }

    private String toTypeCode(String typeFilter) {
        switch (typeFilter) {
            case TYPE_0:
                return "0";
            case TYPE_1:
                return "1";
            case TYPE_3:
                return "3";
            case TYPE_4:
                return "4";
            // A label that matches no type gives "".
            default:
                return "";
        }
    }

    private String toStatusCode(String statusFilter) {
        // TextUtils.equals makes this null-safe, and any other label gives "".
        if (TextUtils.equals(statusFilter, WORKLETTERSTATUS_MY_POST)) {
            return "14";
        } else if(TextUtils.equals(statusFilter, WORKLETTERSTATUS_DRAFT)){
            return "0";
        }
        return "";
    }
}
