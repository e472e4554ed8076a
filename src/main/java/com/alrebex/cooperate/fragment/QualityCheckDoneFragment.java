/*
 * Shows the done list of quality-check items that the container fragment sends as event 22.
 * Pull-to-refresh posts event 17 on the event bus instead of requesting anything itself, and the
 * container reloads the data and sends a new list. Tapping an item opens a timeline dialog for it.
 */
package com.alrebex.cooperate.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.QualityCheckAdapter;
import com.alrebex.cooperate.event.QualityEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.model.gson.wrapper.QualityCheckWrapper;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.util.EventBusUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.List;

/**
 * 质量整改提交已办
 */

public class QualityCheckDoneFragment extends AbstractFragment
        implements View.OnClickListener{

    private XListView xListView;
    private QualityCheckAdapter adapter;

    /**
     * Stays null until the first event 22 arrives; the item click handler indexes into it.
     */
    private List<QualityCheckWrapper> wrappers;

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_common_quality_editletter, null);
    }

    @Override
    protected void initViews(View mainView) {

        xListView = (XListView) mainView.findViewById(
                R.id.fragment_common_editletter_bottombar_xlv);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        adapter = new QualityCheckAdapter(getActivity());
        xListView.setAdapter(adapter);

        // Hides the bottom bar from the shared layout, since this list offers no commit action.
        View mask = findView(R.id.fragment_common_editletter_bottombar);
        mask.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListeners() {

        // Uses getView(), so it needs the fragment's view to be created before initListeners runs.
        View btnSendOut = getView().findViewById(
                R.id.fragment_common_editletter_bottombar_commit_btn);
        btnSendOut.setOnClickListener(this);

        xListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadIfNetworkAvailable();
            }

            @Override
            public void onLoadMore() {

            }
        });

        adapter.setOnCheckItemClickListener(new QualityCheckAdapter.OnCheckItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes the same list handed to the adapter in showWrappers.
                ViewHelper.INSTANCE.showTimeLineDialog(getContext(),wrappers.get(position));
            }
        });


    }

    private void loadIfNetworkAvailable() {

        // Event 17 makes the container reload the checked list with its loading view, and the
        // answer returns here as event 22.
        QualityEvent event = new QualityEvent();
        event.setCount(QualityEvent.EVENT_CODE_17);
        EventBusUtil.post(event);

    }


    @Override
    protected void refreshData() {

    }

    @Override
    protected void handleEvent(BaseEvent baseEvent) {

        // Only QualityEvents are handled, and of their counts only failures and 22; other counts
        // such as 21 are ignored.
        if (!(baseEvent instanceof QualityEvent)) {
            return;
        }

        if (baseEvent.getResult() == EventResult.FAILED) {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            cleanUp();
            return;
        }

        if (baseEvent.getCount() == QualityEvent.EVENT_CODE_22) {

            xListView.stopLoadMore();
            xListView.stopRefresh();

            QualityEvent event = (QualityEvent) baseEvent;
            showWrappers(event.getQualityChecks());
        }

    }

    private void showWrappers(List<QualityCheckWrapper> checkWrappers) {

        // A null list keeps the items already shown.
        if (checkWrappers == null) {
            return;
        }

        this.wrappers = checkWrappers;

        adapter.setItems(this.wrappers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        disableClickTemporarily(v);

        switch (v.getId()) {

            case R.id.fragment_common_editletter_bottombar_commit_btn:
                break;

        }
    }
}
