/*
 * Lets the user pick one work item from a server list filtered by the contract, status, type and
 * work letter passed in the intent, or add a new item by name. showPermissionChangedDialog makes
 * the first list request. Adding an item posts it, and on success the list is requested again so
 * the new item appears. Checking a row or pressing the confirm button posts the selected item on
 * the EventBus and closes the screen. workItemList holds the list the adapter shows, so adapter
 * positions index it directly.
 */
package com.alrebex.cooperate.ui.workitem;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.SelectWorkItemAdapter;
import com.alrebex.cooperate.event.WorkItemEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.WorkItemHttp;
import com.alrebex.cooperate.model.gson.DialogWorkItem;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.KeyboardUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.dialog.CommonEditTextDialog;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectWorkItemActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * True only when the native extra is the string "1"; list queries then send an empty work
     * letter id.
     */
    private boolean isConfirmNative;
    /**
     * Last count reported by the server, used to prefill a new item's name; it stays 0 until a
     * reply carries data.
     */
    private int workItemCount;
    /**
     * Copied from intent extras and sent with a new item; a non-empty source also hides the add
     * button and is added to list queries.
     */
    private String agreementId, agreementName, projectId, projectName, companyName, zsgdwId, zsgdwName, source;
    private String workletterId;
    private String workletterSerialNumber;

    private String newItemName;
    private SelectWorkItemAdapter workItemAdapter;

    /**
     * Replaced rather than merged by each non-empty first-page or reload reply, and given to the
     * adapter with setData so selection positions match it.
     */
    private List<DialogWorkItem.DataBean.WorkItemListBean> workItemList;

    /**
     * Paging info from the last list reply; null until one arrives, and needed only when a later
     * page is built.
     */
    private Page pageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectworkitem);
    }

    @Override
    protected void initData() {
        source = getIntent().getStringExtra("extraSource");
        // TextUtils.equals treats a missing extra as not native.
        isConfirmNative = TextUtils.equals("1", getIntent().getStringExtra("EXTRA_ISCONFIRM_NATIVE"));
        workletterId = getIntent().getStringExtra("extraWorkLetterId");
        workletterSerialNumber = getIntent().getStringExtra("extraWorkletterSerialNumber");
        agreementId = getIntent().getStringExtra("agreementId");
        agreementName = getIntent().getStringExtra("agreementName");
        projectId = getIntent().getStringExtra("projectId");
        projectName = getIntent().getStringExtra("projectName");
        companyName = getIntent().getStringExtra("companyName");
        zsgdwId = getIntent().getStringExtra("zsgdwId");
        zsgdwName = getIntent().getStringExtra("zsgdwName");
    }

    @Override
    protected void initView() {
        titleTv.setText("选择工作事项");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("新增");

        XListView xListView = (XListView) findViewById(R.id.activity_selectworkitem_xlv);
        // Pull-to-refresh and load-more are both off, so the list changes only through the replies
        // handled in handleEvent.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        workItemList = new ArrayList<>();
        workItemAdapter = new SelectWorkItemAdapter(this);
        xListView.setAdapter(workItemAdapter);

        // With a source, adding is not offered; INVISIBLE keeps the header layout in place.
        if (!TextUtils.isEmpty(source)) {
            rightTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initListener() {
        rightTv.setOnClickListener(this);
        findViewById(R.id.activity_selectworkitem_ok_btn).setOnClickListener(this);

        // Checking a row confirms it at once, the same as pressing the confirm button.
        workItemAdapter.setOnItemCheckedListener(new SelectWorkItemAdapter.CheckedPositionListener() {
            @Override
            public void onPositionChecked(int position) {
                initEmptyViews();
            }
        });
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void showPermissionChangedDialog() {
        //网络判断
        if (!checkNetwork()) {
            return;
        }

        showProgress(null);

        // The reply is handled by the EVENT_CODE_14 branch, which also stores paging info.
        WorkItemHttp.INSTANCE.requestDialogWorkItemList(this, buildRequestParams(true), 14);

    }

    /**
     * Most values are read straight from intent extras, and native items send an empty work letter
     * id. pageIndex is "1" for the first page and otherwise one past the current page, so current
     * page 3 asks for "4"; that path needs pageInfo to be set.
     */
    private JSONObject buildRequestParams(boolean isFirstPage) {
        JSONObject param = new JSONObject();
        JsonUtils.putJsonValue(param, "contractNo", getIntent().getStringExtra("agreementId"));
        JsonUtils.putJsonValue(param, "contractName", getIntent().getStringExtra("agreementName"));
        if (!TextUtils.isEmpty(source)) {
            JsonUtils.putJsonValue(param, "source", getIntent().getStringExtra("extraSource"));
        }
        JsonUtils.putJsonValue(param, "status", getIntent().getStringExtra("extraStatus"));
        JsonUtils.putJsonValue(param, "type", getIntent().getStringExtra("EXTRA_ISCONFIRM_NATIVE"));
        if (isConfirmNative) {
            JsonUtils.putJsonValue(param, "workletterId", "");
        } else {
            JsonUtils.putJsonValue(param, "workletterId", workletterId);
        }

        JsonUtils.putJsonValue(param, "pageIndex", isFirstPage ? "1" : Integer.toString(pageInfo.getCurrentPageNumber() + 1));
        return param;
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        disShowProgress();

        if (event instanceof WorkItemEvent) {
            WorkItemEvent workItemEvent = (WorkItemEvent) event;
            switch (event.getCount()) {
                // Reply to a reload after adding: refreshes the count and replaces the list only
                // if it has items, leaving paging info unchanged.
                case WorkItemEvent.EVENT_CODE_MINUS_14:
                    updateWorkItemCount(workItemEvent.getDialogData());

                    if (workItemEvent.getDialogData() != null && workItemEvent.getDialogData().getWorkItemList() != null && !workItemEvent.getDialogData().getWorkItemList().isEmpty()) {
                        workItemList = workItemEvent.getDialogData().getWorkItemList();
                        workItemAdapter.setData(workItemList);
                        workItemAdapter.notifyDataSetChanged();
                    }
                    break;

                // Reply to the first load: stores paging info and refreshes the count; an empty or
                // missing list keeps what is shown.
                case WorkItemEvent.EVENT_CODE_14: {
                    pageInfo = workItemEvent.getPage();
                    Logger.log("lq", "PULL_REFRESH mPage==" + pageInfo);

                    updateWorkItemCount(workItemEvent.getDialogData());

                    //更新UI
                    List<DialogWorkItem.DataBean.WorkItemListBean> list = workItemEvent.getDialogData() == null ? null : workItemEvent.getDialogData().getWorkItemList();
                    if (list != null) {
                        if (!list.isEmpty()) {
                            workItemList = list;
                            workItemAdapter.setData(workItemList);
                            workItemAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }

                // A later page is appended to the current list instead of replacing it.
                case WorkItemEvent.EVENT_CODE_15: {
                    //更新UI
                    Logger.log("lq", "LOAD_MORE mPage==" + pageInfo);

                    //分页信息
                    pageInfo = workItemEvent.getPage();

                    List<DialogWorkItem.DataBean.WorkItemListBean> originList = workItemEvent.getDialogData().getWorkItemList();
                    if (!originList.isEmpty()) {
                        workItemList.addAll(workItemEvent.getDialogData().getWorkItemList());
                        workItemAdapter.setData(workItemList);
                        workItemAdapter.notifyDataSetChanged();
                    }
                    break;
                }

                // A failed add shows the server text and leaves the list alone; success reloads so
                // the new item appears.
                case WorkItemEvent.EVENT_CODE_13: {
                    if (event.getResult() == EventResult.FAILED) {
                        ToastUtil.show(this, "添加工作事项失败:" + event.getText());
                        return;
                    }

                    reloadWorkItemList();
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * A null body keeps the previous count.
     */
    private void updateWorkItemCount(DialogWorkItem.DataBean dataBean){
        if (dataBean != null){
            workItemCount = dataBean.getWorkItemCount();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.common_header_right_tv) {
            initHeaderViews();
        } else if (viewId == R.id.activity_selectworkitem_ok_btn) {
            initEmptyViews();
        }
    }

    /**
     * Opens the name dialog prefilled with the prefix plus the current count (count 3 gives 工作3).
     * The text is selected on focus so typing replaces it, and input is capped at 60 characters.
     */
    private void initHeaderViews() {
        final CommonEditTextDialog newNameDialog = new CommonEditTextDialog(this);
        newNameDialog.getEditText().setSelectAllOnFocus(true);
        newNameDialog.setTitleText("添加工作事项");
        newNameDialog.setHint("");
        newNameDialog.setText("工作" + workItemCount);
        newNameDialog.setMaxLength(60);
        newNameDialog.setOnConfirmListener(new CommonEditTextDialog.EditTextConfirmListener() {
            @Override
            public void onConfirm(String editTextStr) {
                // Names are compared exactly with the loaded items; a match shows a toast and
                // sends nothing. Items on pages not loaded are not checked.
                for (DialogWorkItem.DataBean.WorkItemListBean item : workItemList) {
                    if (TextUtils.equals(item.getName(), editTextStr)) {
                        ToastUtil.show(SelectWorkItemActivity.this, "不能添加相同的工作事项");
                        return;
                    }
                }

                newItemName = editTextStr;
                postNewWorkItem(editTextStr);
            }
        });
        KeyboardUtils.showKeyboard(newNameDialog.getEditText(), this);
        newNameDialog.show();
    }

    /**
     * Posts the new item with the contract, project and unit from the intent. Native items go as
     * type "1" with empty work letter fields, others as type "0" with the given work letter. The
     * reply is handled under EVENT_CODE_13.
     */
    private void postNewWorkItem(String workItemName) {
        JSONObject param = new JSONObject();
        JsonUtils.putJsonValue(param, "name", workItemName);
        JsonUtils.putJsonValue(param, "contractNo", agreementId);
        JsonUtils.putJsonValue(param, "contractName", agreementName);
        JsonUtils.putJsonValue(param, "projectId", projectId);
        JsonUtils.putJsonValue(param, "projectName", projectName);
        JsonUtils.putJsonValue(param, "companyName", companyName);
        JsonUtils.putJsonValue(param, "zsgdwId", zsgdwId);
        JsonUtils.putJsonValue(param, "zsgdwName", zsgdwName);

        if (TextUtils.equals("1", getIntent().getStringExtra("EXTRA_ISCONFIRM_NATIVE"))) {
            JsonUtils.putJsonValue(param, "type", "1");
            JsonUtils.putJsonValue(param, "workletterId", "");
            JsonUtils.putJsonValue(param, "workletterSerialNumber", "");
        } else {
            JsonUtils.putJsonValue(param, "type", "0");
            JsonUtils.putJsonValue(param, "workletterId", workletterId);
            JsonUtils.putJsonValue(param, "workletterSerialNumber", workletterSerialNumber);
        }

        showProgress(null);


        WorkItemHttp.INSTANCE.postWorkItem(this, param, 13);
    }

    /**
     * With an empty list it only shows a toast, so nothing is posted and the screen stays open.
     */
    private void initEmptyViews() {
        if (workItemList == null || workItemList.isEmpty()) {
            ToastUtil.show(this, "请选择工作事项");
            return;
        }

        // The adapter's selected position indexes workItemList, because both hold the list from
        // the last setData.
        DialogWorkItem.DataBean.WorkItemListBean selectedWorkItem = workItemList.get(workItemAdapter.getSelectedPosition());
        WorkItemEvent workItemEvent = new WorkItemEvent();
        workItemEvent.setCount(WorkItemEvent.EVENT_CODE_11);
        workItemEvent.setDialogItem(selectedWorkItem);
        EventBus.post(workItemEvent);

        finish();
    }

    /**
     * Reloads page one after a successful add; the reply goes to the EVENT_CODE_MINUS_14 branch,
     * which leaves paging info as it was.
     */
    private void reloadWorkItemList() {
        //网络判断
        if (!checkNetwork()) {
            return;
        }
        showProgress(null);
        WorkItemHttp.INSTANCE.requestDialogWorkItemList(this, buildRequestParams(true), -14);
    }
}
