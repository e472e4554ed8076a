/*
 * Lists work items in a pull-to-refresh, load-more expandable list, filtered by a contract and a
 * status that the user picks from two choice dialogs. Picking a filter calls updateVisaState,
 * which shows or hides the visa-apply header button, toggles the adapter's edit mode and reloads
 * page one. Requests go through WorkItemHttp with code 14 for a refresh or 15 for a further page,
 * and handleEvent either replaces or appends the list and stores the returned Page. The contract
 * selected elsewhere arrives as a ContractEvent, and the checked items are sent on to
 * NewEditVisaApplyActivity together with that contract.
 */
package com.alrebex.cooperate.ui.workitem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ExWorkItemAdapter;
import com.alrebex.cooperate.adapter.SingleChoiceDialogAdapter;
import com.alrebex.cooperate.event.ContractEvent;
import com.alrebex.cooperate.event.SimpleCodeEvent;
import com.alrebex.cooperate.event.WorkItemEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.WorkItemHttp;
import com.alrebex.cooperate.model.gson.Contract;
import com.alrebex.cooperate.model.gson.WorkItem;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.SelectContractActivity;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.editvisaapply.NewEditVisaApplyActivity;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.dialog.CommonChoiceDialog;
import com.alrebex.cooperate.widget.xexpandlistview.XExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 工作事项Activity
 */

public class WorkItemActivity extends HeaderActivity implements View.OnClickListener {

    private TextView contractSpinner;
    private TextView statusSpinner;
    private XExpandableListView listView;
    private ExWorkItemAdapter adapter;
    /**
     * Backing list shared with the adapter; a refresh swaps it for the event's list, so later
     * pages are appended to that new list.
     */
    private List<WorkItem.DataBean.ItemsBean> workItems;

    /**
     * Null until a ContractEvent with EVENT_CODE_100 supplies one; buildRequestParams and
     * submitVisaApply both treat null as no contract.
     */
    private Contract.DataBean.ItemsBean selectedContract;
    /**
     * Paging state from the latest successful response; null before the first one, which makes
     * loadMore stop at once.
     */
    private Page page;
    /**
     * Filled in onPostInit and shown by initEmptyViews; the first entry, "全部合同", is matched by
     * text in that dialog's listener.
     */
    private final List<String> contractNames = new ArrayList<>();
    /**
     * Starts at ALL, so the visa-apply mode stays off until another status is chosen.
     */
    private ExWorkItemAdapter.WorkItemType statusType = ExWorkItemAdapter.WorkItemType.ALL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workitem);
    }

    @Override
    protected void initView() {
        titleTv.setText("工作事项");
        rightTv.setText("签证申请");

        this.contractSpinner = findViewById(R.id.activity_workitem_contract_spinner);
        this.statusSpinner = findViewById(R.id.activity_workitem_status_spinner);
        this.listView = findViewById(R.id.activity_workitem_xlv);
        this.adapter = new ExWorkItemAdapter(this);
        // Load-more starts enabled; each refresh response turns it off when there is at most one
        // page.
        this.listView.setPullLoadEnable(true);

        workItems = new ArrayList<>();
        List<WorkItem.DataBean.ItemsBean> currentGroup = new ArrayList<>();
        this.adapter.setItems(workItems);
        this.listView.setAdapter(adapter);
    }

    /**
     * Opens the status choice dialog, offering every WorkItemType value; the first selected value
     * becomes statusType and its text goes on the status spinner.
     */
    private void initHeaderViews() {
        CommonChoiceDialog dialog = new CommonChoiceDialog(this);
        dialog.setTitleText("选择状态");

        SingleChoiceDialogAdapter<ExWorkItemAdapter.WorkItemType> choiceAdapter = new SingleChoiceDialogAdapter<>(this);
        choiceAdapter.setItems(Arrays.asList(ExWorkItemAdapter.WorkItemType.values()));
        dialog.setChoiceAdapter(choiceAdapter);

        choiceAdapter.setOnOkClickListener(new CommonChoiceDialog.ChoiceListener<ExWorkItemAdapter.WorkItemType>() {
            @Override
            public void onOkClick(List<ExWorkItemAdapter.WorkItemType> models) {
                statusType = models.get(0);
                statusSpinner.setText(statusType.text);
                dialog.dismiss();

                // Re-evaluates visa mode and reloads, because both depend on the new status.
                updateVisaState();
            }
        });
        dialog.show();

    }

    /**
     * Opens the contract choice dialog; "全部合同" sets the spinner to "全部" and reloads, while any
     * other choice opens SelectContractActivity, whose result comes back through handleEvent.
     */
    private void initEmptyViews() {
        CommonChoiceDialog dialog = new CommonChoiceDialog(this);
        dialog.setTitleText("选择合同");
        SingleChoiceDialogAdapter<String> choiceAdapter = new SingleChoiceDialogAdapter<>(this);
        choiceAdapter.setItems(contractNames);
        dialog.setChoiceAdapter(choiceAdapter);
        choiceAdapter.setOnOkClickListener(new CommonChoiceDialog.ChoiceListener<String>() {
            @Override
            public void onOkClick(List<String> models) {
                if (TextUtils.equals("全部合同", models.get(0))) {
                    contractSpinner.setText("全部");
                    updateVisaState();
                } else {
                    openContractSelect();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Visa mode needs both status TO_VISA and a specific contract, judged by the spinner text not
     * being "全部"; for example TO_VISA with "全部" hides the button and turns off edit mode, and
     * every path then reloads page one.
     */
    private void updateVisaState() {
        if (statusType == ExWorkItemAdapter.WorkItemType.TO_VISA && !TextUtils.equals("全部", contractSpinner.getText().toString().trim())) {
            rightTv.setVisibility(View.VISIBLE);
            adapter.setEditMode(true);
        } else {
            rightTv.setVisibility(View.GONE);
            adapter.setEditMode(false);
        }

        refreshList();
    }

    private void openContractSelect() {
        Intent intent = new Intent(this, SelectContractActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPostInit() {
        this.contractNames.add("全部合同");
        this.contractNames.add("单个合同");
    }

    @Override
    protected void initListener() {
        this.rightTv.setOnClickListener(this);
        this.statusSpinner.setOnClickListener(this);
        this.contractSpinner.setOnClickListener(this);
        this.listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                Intent intent = new Intent(view.getContext(), ToCompletedActivity.class);
                startActivity(intent);
                return false;
            }
        });
        this.listView.setXListViewListener(new XExpandableListView.OnXExpandableListViewListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    /**
     * Case order matters: no Page yet or a pageTotal of -1 just stops the footer, being on the
     * last page (for example page 3 of 3) shows no more data, and only otherwise is page current+1
     * requested with code 15.
     */
    private void loadMore() {
        if (page == null || page.getPageTotal() == -1) {
            listView.stopLoadMore();
            return;
        }

        if (page.getCurrentPageNumber() == page.getPageTotal()) {
            listView.showNoMoreData();
        } else {
            if (!checkNetwork()) {
                listView.stopLoadMore();
                return;
            }
            showProgress(null);
            WorkItemHttp.INSTANCE.requestWorkItemList(this,
                    buildRequestParams(false), 15);
        }
    }

    /**
     * Reloads from page one with code 14; without a network it only stops the refresh indicator,
     * so the list keeps its old items.
     */
    private void refreshList() {
        if (!checkNetwork()) {
            listView.stopRefresh();
            return;
        }
        showProgress(null);
        WorkItemHttp.INSTANCE.requestWorkItemList(this, buildRequestParams(true), 14);
    }

    /**
     * Builds the list query; toClear selects page one, otherwise the page after the current one,
     * for example currentPageNumber 2 gives "3", so page must be non-null when toClear is false.
     */
    private JSONObject buildRequestParams(boolean toClear) {
        JSONObject jsonObject = new JSONObject();
        // Empty contract fields mean no contract filter, sent when the spinner reads "全部" or no
        // contract has been selected yet.
        if (TextUtils.equals(contractSpinner.getText().toString().trim(), "全部") || selectedContract == null) {
            JsonUtils.putJsonValue(jsonObject, "contractNo", "");
            JsonUtils.putJsonValue(jsonObject, "contractName", "");
        } else {
            if (selectedContract != null) {
                JsonUtils.putJsonValue(jsonObject, "contractNo", selectedContract.getZxthtbh());
                JsonUtils.putJsonValue(jsonObject, "contractName", selectedContract.getZhtmc());
            }
        }

        // Compares the spinner text, not statusType, so the status is left empty whenever the
        // spinner reads "全部".
        if (TextUtils.equals(statusSpinner.getText().toString().trim(), "全部")) {
            JsonUtils.putJsonValue(jsonObject, "status", "");
        } else {
            JsonUtils.putJsonValue(jsonObject, "status", statusType.getStatus());
        }

        JsonUtils.putJsonValue(jsonObject, "pageIndex", toClear ? "1" : Integer.toString(page.getCurrentPageNumber() + 1));
        return jsonObject;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void showPermissionChangedDialog() {
        refreshList();
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress and both list indicators are cleared for every event, including failed ones, so
        // none of them stays stuck.
        disShowProgress();
        listView.stopRefresh();
        listView.stopLoadMore();

        if (event instanceof ContractEvent && event.getCount() == ContractEvent.EVENT_CODE_100) {
            // A null contract leaves the spinner text unchanged, but visa mode is still
            // re-evaluated and the list reloaded.
            selectedContract = ((ContractEvent) event).getData();
            if (selectedContract != null)
                contractSpinner.setText(selectedContract.getZhtmc().trim());
            updateVisaState();
        }

        if (event instanceof WorkItemEvent) {
            // A failed work item request keeps the current list and paging untouched.
            if (event.getResult() == EventResult.FAILED) {
                return;
            }
            switch (event.getCount()) {
                case WorkItemEvent.EVENT_CODE_15:
                    Logger.debug("lq", "LOAD_MORE mPage==" + page);
                    page = ((WorkItemEvent) event).getPage();
                    workItems.addAll(event.getDataList());
                    adapter.setItems(workItems);
                    adapter.notifyDataSetChanged();
                    break;
                case WorkItemEvent.EVENT_CODE_14:
                    page = ((WorkItemEvent) event).getPage();
                    Logger.debug("lq", "PULL_REFRESH mPage==" + page);
                    // Load-more is enabled only when more than one page exists, for example
                    // pageTotal 1 disables it and pageTotal 4 enables it.
                    if (page.getPageTotal() <= 1) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // The adapter is emptied and redrawn first, then given the new list, so
                    // nothing from the previous filter remains.
                    adapter.setItems(new ArrayList<>());
                    adapter.notifyDataSetChanged();
                    workItems = event.getDataList();
                    adapter.setItems(workItems);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

        if (event instanceof SimpleCodeEvent) {
            switch (event.getCount()) {
                case SimpleCodeEvent.EVENT_CODE_100:
                case SimpleCodeEvent.EVENT_CODE_101:
                    // Both codes close the screen only when the result is not FAILED.
                    if (event.getResult() != EventResult.FAILED) {
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_workitem_contract_spinner:
                initEmptyViews();
                break;
            case R.id.activity_workitem_status_spinner:
                initHeaderViews();
                break;
            case R.id.common_header_right_tv:
                submitVisaApply();
                break;
        }
    }

    /**
     * Requires a selected contract and at least one checked item, all with the same getType; for
     * example types 1, 1 and 2 show a toast and stop, while 1, 1 and 1 open
     * NewEditVisaApplyActivity with the contract and the checked items as extras.
     */
    private void submitVisaApply() {
        if (selectedContract == null) {
            ToastUtil.show(this, "请选择合同");
            return;
        }

        ArrayList<WorkItem.DataBean.ItemsBean> checkedBeans = adapter.getCheckedItems();
        if (checkedBeans != null && !checkedBeans.isEmpty()) {
            int type = checkedBeans.get(0).getType();
            //所选事项的类型必须一致
            for (WorkItem.DataBean.ItemsBean checkedBean : checkedBeans) {
                if (type != checkedBean.getType()) {
                    ToastUtil.show(this, "确认类 和 非确认类事项 不能一起申请签证");
                    return;
                }
            }
            Intent intent = new Intent(this, NewEditVisaApplyActivity.class);
            intent.putExtra("extraContract", selectedContract);
            intent.putExtra("extraBean", checkedBeans);
            startActivity(intent);
        } else {
            ToastUtil.show(this, "请选择工作事项");
        }
    }
}
