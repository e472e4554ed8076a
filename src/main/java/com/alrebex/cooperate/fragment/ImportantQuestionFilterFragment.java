/*
 * Filter panel for important quality problems: a single-choice grid of three status labels, plus
 * start and finish date fields that each open a date dialog. Pressing OK packs the current
 * selections into a QualityFilter flagged as important and posts it on the EventBus as a
 * QualityEvent with EVENT_CODE_24. Pressing close posts a QualityEvent with EVENT_CODE_23. No
 * requests are made here, and handleEvent ignores every event.
 */
package com.alrebex.cooperate.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.QualityEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.QualityFilter;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.ui.finishapply.adapter.CheckTvAdapter;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ImportantQuestionFilterFragment extends AbstractFragment
        implements View.OnClickListener {

    private CheckTvAdapter statusAdapter;

    private TextView startTimeView;
    private TextView finishTimeView;

    @Override
    protected void initData() {

    }

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_importquestion_filter, null);
    }

    @Override
    protected void initViews(View view) {
        RecyclerView statusRv = ((RecyclerView) view.findViewById(R.id.fragment_iq_filter_status_gv));
        startTimeView = (TextView) findView(R.id.fragment_iq_filter_starttime_tv);
        finishTimeView = ((TextView) findView(R.id.fragment_iq_filter_finishtime_tv));

        // Three columns, so the three status labels fill one row; multi-select is then turned off
        // on the adapter.
        statusRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        statusAdapter = new CheckTvAdapter(getContext());
        statusRv.setAdapter(statusAdapter);
        statusAdapter.setMultiSelect(false);
    }

    @Override
    protected void initAdapter() {
        // The labels are, in order, awaiting rectification, awaiting reinspection and passed.
        List<String> items = new ArrayList<>();
        items.add("待整改");
        items.add("待复验");
        items.add("已通过");
        statusAdapter.setData(items);
        statusAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        findView(R.id.fragment_iq_filter_close_btn).setOnClickListener(this);
        findView(R.id.fragment_iq_filter_ok_btn).setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        finishTimeView.setOnClickListener(this);
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void handleEvent(BaseEvent event) {
    }

    /**
     * Builds the filter from whatever the views hold at the moment of the tap, including the date
     * fields' current text if no date was picked; no network check is made, only the event is
     * posted.
     */
    private void loadIfNetworkAvailable() {
        QualityFilter qualityFilter = new QualityFilter();
        qualityFilter.setStatus(statusAdapter.getSelectedItems());
        qualityFilter.setStartTime(startTimeView.getText().toString());
        qualityFilter.setFinishTime(finishTimeView.getText().toString());
        qualityFilter.setImportantProblem(true);
        //通知查询
        QualityEvent event = new QualityEvent();
        event.setCount(QualityEvent.EVENT_CODE_24);
        event.setFilter(qualityFilter);
        EventBus.post(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_iq_filter_close_btn:
                QualityEvent event = new QualityEvent();
                event.setCount(QualityEvent.EVENT_CODE_23);
                EventBus.post(event);
                break;
            case R.id.fragment_iq_filter_starttime_tv:
                // The TextView is handed to the date dialog, and its text is what
                // loadIfNetworkAvailable later reads as the start time.
                ViewHelper.INSTANCE.showDateDialog(startTimeView);
                break;
            case R.id.fragment_iq_filter_finishtime_tv:
                ViewHelper.INSTANCE.showDateDialog(finishTimeView);
                break;
            case R.id.fragment_iq_filter_ok_btn:
                loadIfNetworkAvailable();
                break;
        }
    }
}
