/*
 * Lists the available data check statuses and returns the one the user taps.
 * showPermissionChangedDialog requests the list with code 14, and handleEvent fills the adapter
 * when EVENT_CODE_14 arrives. A tap posts the chosen status as an EVENT_CODE_15 DataCheckEvent and
 * finishes the page.
 */
package com.alrebex.cooperate.ui.datacheck;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.http.manager.impl.DataCheckHttp;
import com.alrebex.cooperate.model.DataCheckStatus;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.datacheck.adapter.CommonSingleSelectAdapter;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.log.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectDataStatusActivity extends HeaderActivity {
    private CommonSingleSelectAdapter statusAdapter;
    private  String code;
    private int position;
    /**
     * Starts empty, so the adapter shows nothing until the first reply arrives; it is replaced as
     * a whole, never appended to.
     */
    private List<DataCheckStatus.DataBean> statusList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_graybg_rv);
    }

    @Override
    protected void initView() {
        titleTv.setText("选择状态");
        RecyclerView swipeTarget = (RecyclerView) findView(R.id.swipe_target);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        statusAdapter = new CommonSingleSelectAdapter(this);
        swipeTarget.setAdapter(statusAdapter);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initListener() {
        statusAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, RecyclerView.ViewHolder holder,
                    final int position) {
                // Logs the tapped position under tag "lq".
                Logger.debug("lq","position==="+position);
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(DataCheckEvent.EVENT_CODE_15);
                // The position indexes statusList, the same list handed to the adapter in
                // handleEvent, so the tapped row and the posted status match.
                event.setBasicInfo(statusList.get(position));
                EventBus.post(event);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
                    int position) {
                return false;
            }
        });
    }

    @Override
    protected void showPermissionChangedDialog() {
        // Without a network, nothing is requested, and the list stays as it is.
        if (!checkNetwork()) {
            return;
        }
        showProgress(null);
        DataCheckHttp.INSTANCE.requestDataCheckCodeItem(this, 14);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress is dismissed for every event before its type is checked.
        disShowProgress();
        if (event instanceof DataCheckEvent) {
            if (event.getCount() == DataCheckEvent.EVENT_CODE_14) {
                List<DataCheckStatus.DataBean> newList = ((DataCheckEvent) event).getCheckStatusList();
                // A null list keeps the current entries instead of clearing the screen.
                if (newList != null) {
                    statusList = newList;
                    statusAdapter.setData(statusList);
                    statusAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onPostInit() {

    }
}
