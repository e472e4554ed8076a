/*
 * Drives a filter form for the apply-note list: two three-column checkable grids, one for types
 * and one for statuses, plus start and finish date fields. refreshData fills the grids with two
 * separate requests, code 12 for the type list and code 13 for the status items. handleEvent
 * routes each CheckBuildingEvent result to its grid by that code. The reset button clears both
 * selections and both dates. The ok button packs the current choices into a FinishApplyFilter and
 * opens FilterApplyNoteListActivity with it.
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
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.ui.finishapply.FilterApplyNoteListActivity;
import com.alrebex.cooperate.ui.finishapply.adapter.CheckTvAdapter;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ViewHelper;

import org.json.JSONObject;

public class FilterApplyNoteFragment extends AbstractFragment implements View.OnClickListener {

    /**
     * Grid of type choices, filled by request 12; its selected items go into the filter as the
     * apply-note type list.
     */
    private CheckTvAdapter typeAdapter;
    /**
     * Grid of status choices, filled by request 13; its selected items become the filter's status
     * list.
     */
    private CheckTvAdapter statusAdapter;
    /**
     * Date fields whose text is copied into the filter as it stands, so an untouched or reset
     * field gives an empty string.
     */
    private TextView startTimeView;
    private TextView finishTimeView;

    @Override
    protected View inflateLayout(LayoutInflater inflater) {

        View rootView = inflater.inflate(R.layout.fragment_applylist_filter, null);

        return rootView;
    }

    @Override
    protected void initViews(View mainView) {

        RecyclerView typeRecyclerView = (RecyclerView) findView(R.id.drawer_finishapply_filtertype_gv);
        RecyclerView statusRecyclerView = (RecyclerView) findView(R.id.drawer_finishapply_filterstatus_gv);

        // Both grids show three choices per row.
        typeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        statusRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));


        typeAdapter = new CheckTvAdapter(getContext(), false);
        statusAdapter = new CheckTvAdapter(getContext(), false);

        typeRecyclerView.setAdapter(typeAdapter);
        statusRecyclerView.setAdapter(statusAdapter);

        startTimeView = (TextView) findView(R.id.drawer_finishapply_starttime_tv);
        finishTimeView = (TextView) findView(R.id.drawer_finishapply_finishtime_tv);
    }

    @Override
    protected void initListeners() {

        startTimeView.setOnClickListener(this);
        finishTimeView.setOnClickListener(this);

        findView(R.id.drawer_finishapply_reset_btn).setOnClickListener(this);
        findView(R.id.drawer_finishapply_ok_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void refreshData() {

        // Both requests go out back to back, and each result fills one grid on its own.
        loadIfNetworkAvailable();

        bindEmptyViews();
    }

    @Override
    protected void initAdapter() {

    }

    private void loadIfNetworkAvailable() {
        if (!checkNetwork()) return;

        // The type list is requested with an empty JSON body.
        JSONObject requestJson = new JSONObject();
        showLoading();

        FinishApplyHttp.INSTANCE.requestFilterApplyNoteCheckTypeList(getContext(), requestJson, 12);
    }

    private void bindEmptyViews() {
        if (!checkNetwork()) return;

        JSONObject requestJson = new JSONObject();
        // Status choices come from the generic filter-item request, narrowed by this typeCode.
        JsonUtils.putJsonValue(requestJson, "typeCode", "completion_acceptance_status");
        showLoading();

        FinishApplyHttp.INSTANCE.requestFilterItems(getContext(), requestJson, 13);

    }

    @Override
    protected void handleEvent(BaseEvent baseEvent) {

        cleanUp();

        EventResult eventResult = baseEvent.getResult();

        // A failed result is dropped, so the grids keep whatever they showed before.
        if (eventResult == EventResult.FAILED) {

            return;
        }

        if (baseEvent instanceof CheckBuildingEvent) {

            // The event's count is the request code: 12 fills the type grid, 13 fills the status
            // grid, and any other code changes nothing.
            int requestCode = baseEvent.getCount();
            switch (requestCode) {
                case 12:

                    typeAdapter.setData(((CheckBuildingEvent) baseEvent).getCheckTypeList());
                    typeAdapter.notifyDataSetChanged();
                    break;

                case 13:

                    statusAdapter.setData(((CheckBuildingEvent) baseEvent).getFilterItemList());
                    statusAdapter.notifyDataSetChanged();
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.drawer_finishapply_finishtime_tv://完工日期
                // The calendar dialog gets the field it was opened from and the activity's
                // platform FragmentManager.
                ViewHelper.INSTANCE.showCommonCalendarDialog(finishTimeView, getActivity().getFragmentManager());
                break;
            case R.id.drawer_finishapply_ok_btn:

                applyFilter();
                break;
            case R.id.drawer_finishapply_reset_btn:

                resetFilter();
                break;
            case R.id.drawer_finishapply_starttime_tv:
                ViewHelper.INSTANCE.showCommonCalendarDialog(startTimeView, getActivity().getFragmentManager());
                break;
        }
    }

    private void resetFilter() {

        typeAdapter.clearSelection();
        statusAdapter.clearSelection();

        // After a reset, applyFilter sends these dates as empty strings.
        startTimeView.setText("");
        finishTimeView.setText("");
    }

    private void applyFilter() {

        final FinishApplyFilter filterBean = new FinishApplyFilter();

        // This form always sets the apply-list flag to true.
        filterBean.setApplyList(true);
        filterBean.setStartTime(startTimeView.getText().toString());
        filterBean.setFinishTime(finishTimeView.getText().toString());

        // Only the items currently selected in each grid go into the filter.
        filterBean.setApplyNoteTypeList(typeAdapter.getSelectedItems());
        filterBean.setStatusList(statusAdapter.getSelectedItems());

        Intent intent = new Intent(getActivity(), FilterApplyNoteListActivity.class);
        // The whole filter is sent in a single extra under the key "extra_bean".
        intent.putExtra("extra_bean", filterBean);
        startActivity(intent);
    }
}
