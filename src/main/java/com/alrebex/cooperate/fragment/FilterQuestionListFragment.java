/*
 * Drives a filter panel for the question rectification list. Two three-column grids of checkable
 * options, question type and status, start out with fixed labels, and two date text views each
 * open a shared calendar dialog. The reset button clears both grids' selections and both dates.
 * The OK button packs the current selections and date texts into a FinishApplyFilter and opens
 * FilterQuestionListActivity with it. Two private request methods fetch option lists from the
 * server, and handleEvent swaps the returned items into the matching grid by event count 14 or 15;
 * initViews must run before initListeners and initAdapter, since it creates the adapters and finds
 * the text views they use.
 */
package com.alrebex.cooperate.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.FinishApplyHttp;
import com.alrebex.cooperate.model.FinishApplyFilter;
import com.alrebex.cooperate.model.gson.FilterItems;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.ui.finishapply.FilterQuestionListActivity;
import com.alrebex.cooperate.ui.finishapply.adapter.CheckTvAdapter;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 问题整改列表 筛选模块
 */
public class FilterQuestionListFragment extends AbstractFragment implements View.OnClickListener {
    /**
     * Labels for the question-type grid, one checkable cell per entry in this order; initAdapter
     * turns each into a FilterItems.DataBean that carries only its name.
     */
    private final String[] typeNames = {"全部", "初步验收", "正式验收"};
    /**
     * Status labels, handled the same way as typeNames; five entries in three columns give two
     * rows.
     */
    private final String[] statusNames = {"全部","待整改", "待复查", "整改合格", "需扣罚"};

    private TextView startTimeTv, finishTimeTv; // 开始时间，结束时间
    /**
     * Both adapters are built with a false flag, and they hold the selections that submitFilter
     * reads and resetFilter clears.
     */
    private CheckTvAdapter questionTypeAdapter, statusAdapter; // 问题类型列表adapter

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_questionlist_filter, null);
    }


    @Override
    protected void initViews(View v) {
        RecyclerView typeRecyclerView = (RecyclerView) findView(R.id.drawer_finishapply_filtertype_gv);
        RecyclerView statusRecyclerView = (RecyclerView) findView(R.id.drawer_finishapply_filterstatus_gv);
        // Three columns per row, so the three type labels fill one row and the five status labels
        // wrap onto a second.
        typeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        statusRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        questionTypeAdapter = new CheckTvAdapter(getContext(), false);
        statusAdapter = new CheckTvAdapter(getContext(), false);
        typeRecyclerView.setAdapter(questionTypeAdapter);
        statusRecyclerView.setAdapter(statusAdapter);
        startTimeTv = (TextView) findView(R.id.drawer_finishapply_starttime_tv);
        finishTimeTv = (TextView) findView(R.id.drawer_finishapply_finishtime_tv);
    }


    @Override
    protected void initListeners() {
        startTimeTv.setOnClickListener(this);
        finishTimeTv.setOnClickListener(this);
        findView(R.id.drawer_finishapply_reset_btn).setOnClickListener(this);
        findView(R.id.drawer_finishapply_ok_btn).setOnClickListener(this);
    }

    @Override
    protected void initAdapter() {
        // Fills both grids from the fixed label arrays; handleEvent can later replace this data in
        // the same adapters with items from the server.
        List<FilterItems.DataBean> types = new ArrayList<>();
        List<FilterItems.DataBean> statuses = new ArrayList<>();
        for (String question : typeNames) {
            FilterItems.DataBean typeItem = new FilterItems.DataBean();
            typeItem.setName(question);
            types.add(typeItem);
        }
        for (String status : statusNames) {
            FilterItems.DataBean statusItem = new FilterItems.DataBean();
            statusItem.setName(status);
            statuses.add(statusItem);
        }
        questionTypeAdapter.setData(types);
        questionTypeAdapter.notifyDataSetChanged();
        statusAdapter.setData(statuses);
        statusAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {}

    @Override
    protected void refreshData() {}

    /**
     * Requests the question-type filter items with request code 14; handleEvent puts the items of
     * a CheckBuildingEvent with count 14 into questionTypeAdapter.
     */
    private void loadIfNetworkAvailable() {
        JSONObject params = new JSONObject();
        JsonUtils.putJsonValue(params, "typeCode", "problem_acceptance_type");
        showLoading();
        FinishApplyHttp.INSTANCE.requestFilterItems(getContext(), params, 14);
    }

    /**
     * Requests the status filter items with request code 15; handleEvent puts the items of a
     * CheckBuildingEvent with count 15 into statusAdapter.
     */
    private void bindEmptyViews() {
        JSONObject params = new JSONObject();
        JsonUtils.putJsonValue(params, "typeCode", "app_problem_acceptance_status_select");
        showLoading();
        FinishApplyHttp.INSTANCE.requestFilterItems(getContext(), params, 15);
    }


    @Override
    protected void handleEvent(BaseEvent event) {
        // cleanUp runs before the failure check, so it runs for failed and successful events
        // alike; a failed event then leaves both grids unchanged.
        cleanUp();
        if (event.getResult() == EventResult.FAILED) return;
        if (event instanceof CheckBuildingEvent) {
            // Counts other than 14 and 15 are ignored, as are events that are not
            // CheckBuildingEvents.
            switch (event.getCount()) {
                case 14:
                    questionTypeAdapter.setData(((CheckBuildingEvent) event).getFilterItems());
                    questionTypeAdapter.notifyDataSetChanged();
                    break;
                case 15:
                    statusAdapter.setData(((CheckBuildingEvent) event).getFilterItems());
                    statusAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 开始时间 选择器
            case R.id.drawer_finishapply_starttime_tv:
                // submitFilter reads the dates only from these text views, so whatever text the
                // dialog leaves in them becomes the filter's time range.
                ViewHelper.INSTANCE.showCommonCalendarDialog(startTimeTv, getActivity().getFragmentManager());
                break;
            // 结束时间 选择器
            case R.id.drawer_finishapply_finishtime_tv:
                ViewHelper.INSTANCE.showCommonCalendarDialog(finishTimeTv, getActivity().getFragmentManager());
                break;
            // 重置
            case R.id.drawer_finishapply_reset_btn:
                resetFilter();
                break;
            // 提交
            case R.id.drawer_finishapply_ok_btn:
                submitFilter();
                break;
        }
    }

    /**
     * Clears both grids' selections and empties the two date views, so a submit right after a
     * reset sends empty start and finish times.
     */
    private void resetFilter() {
        questionTypeAdapter.clearSelection();
        statusAdapter.clearSelection();
        finishTimeTv.setText("");
        startTimeTv.setText("");
    }

    /**
     * Builds the filter from the current UI state with setApplyList(false) and passes it under the
     * key "extra_bean", which the receiving activity must read. Dates go out as raw view text and
     * are empty when none was picked; putExtra here needs FinishApplyFilter to be Parcelable or
     * Serializable.
     */
    private void submitFilter() {
        FinishApplyFilter filter = new FinishApplyFilter();
        filter.setApplyList(false);
        filter.setStartTime(startTimeTv.getText().toString());
        filter.setFinishTime(finishTimeTv.getText().toString());
        filter.setQuestionTypeList(questionTypeAdapter.getSelectedItems());
        filter.setStatusList(statusAdapter.getSelectedItems());
        Intent intent = new Intent(getActivity(), FilterQuestionListActivity.class);
        intent.putExtra("extra_bean", filter);
        startActivity(intent);
    }
}
