/*
 * Shows the done list of important quality problems in a pull-to-refresh list and never requests
 * data itself. A pull posts a refresh event that the container fragment handles. The resulting
 * list comes back as a QualityEvent with EVENT_CODE_20, which replaces the adapter and scrolls the
 * list to the top.
 */
package com.alrebex.cooperate.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ImportantQualityProblemAdapter;
import com.alrebex.cooperate.event.QualityEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.model.gson.wrapper.ImportantQualityProblemWrapper;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.util.EventHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.List;

public class ImportantQualityProblemDoneFragment extends AbstractFragment implements View.OnClickListener {
    private XListView listView;
    private ImportantQualityProblemAdapter adapter;

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_common_quality_editletter, null);
    }

    @Override
    protected void initViews(View v) {
        listView = (XListView) v.findViewById(R.id.fragment_common_editletter_bottombar_xlv);
        // Load-more is off; pull-to-refresh stays on and is wired up in initListeners.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        adapter = new ImportantQualityProblemAdapter(getActivity());
        listView.setAdapter(adapter);
        // The bottom bar and its commit button are hidden on this tab, although initListeners
        // still sets a click listener on the button.
        findView(R.id.fragment_common_editletter_bottombar).setVisibility(View.GONE);
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListeners() {
        getView().findViewById(R.id.fragment_common_editletter_bottombar_commit_btn)
            .setOnClickListener(this);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // A pull does not load here: it posts EVENT_CODE_25, the container reloads from
                // the server, and the new done list returns through handleEvent.
                QualityEvent event = new QualityEvent();
                event.setCount(QualityEvent.EVENT_CODE_25);
                EventHelper.post(event);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        disableClickTemporarily(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // The refresh and load-more indicators stop on every event received, including failures
        // and events for other screens.
        listView.stopRefresh();
        listView.stopLoadMore();
        if (event.getResult() == EventResult.FAILED) {
            ToastUtil.show(getContext(), event.getText() + "");
            cleanUp();
            return;
        }
        // Only done-list events are shown; lists posted under other counts are ignored.
        if (event instanceof QualityEvent && event.getCount() == QualityEvent.EVENT_CODE_20) {
            showList(((QualityEvent) event).getImportantProblems());
        }
    }

    private void showList(List<ImportantQualityProblemWrapper> wrappers) {
        if (wrappers == null) {
            return;
        }
        // A new adapter replaces the old one for each list, and the view then jumps back to the
        // first row; a null list leaves the current rows in place.
        adapter = new ImportantQualityProblemAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setItems(wrappers);
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }
}
