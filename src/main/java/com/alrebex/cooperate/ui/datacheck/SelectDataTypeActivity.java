/*
 * Lets the user pick a material category for one project, then either opens the data-check editor
 * or broadcasts the choice. initData reads the launch mode ("frompage", default 9) and the Project
 * from the intent. showPermissionChangedDialog requests that project's categories, and handleEvent
 * puts the reply into the adapter. A tap in mode 9 opens EditDataCheckActivity with the category
 * and the project number and name, and in mode 10 posts a DataCheckEvent with EVENT_CODE_10. In
 * every mode the tap closes the screen.
 */
package com.alrebex.cooperate.ui.datacheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.DataCheckHttp;
import com.alrebex.cooperate.model.DataCheckType;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.datacheck.adapter.CommonSingleSelectAdapter;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectDataTypeActivity extends HeaderActivity {

    private String title;
    private CommonSingleSelectAdapter adapter;
    private int fromPage;
    private Project project;
    /**
     * Starts as an empty list and is replaced by the server reply; click positions index into it,
     * so it has to be the same list the adapter displays.
     */
    private List<DataCheckType.DataBean> dataTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_graybg_rv);
    }

    @Override
    protected void initData() {
        // A launch without "frompage" behaves as mode 9; any value other than 9 or 10 only closes
        // the screen on tap.
        fromPage = getIntent().getIntExtra("frompage", 9);
        // Callers must pass a Project as "extra_bean", because it is dereferenced when requesting
        // categories and on mode-9 taps.
        project = (Project) getIntent().getSerializableExtra("extra_bean");
    }

    @Override
    protected void initView() {
        titleTv.setText("选择材料类别");
        SwipeToLoadLayout loadLayout = (SwipeToLoadLayout) findView(R.id.swipe_panel);
        // The category list comes from one request, so the screen offers neither pull-to-refresh
        // nor paging.
        loadLayout.setRefreshEnabled(false);
        loadLayout.setLoadMoreEnabled(false);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonSingleSelectAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPostInit() {
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Logger.debug("lq", "position===" + position);
                if (fromPage == 9) {
                    Intent intent = new Intent(SelectDataTypeActivity.this,
                            EditDataCheckActivity.class);
                    // The position is looked up in dataTypes, and the cast lets the category
                    // travel through the Serializable overload of putExtra.
                    intent.putExtra("dataType", (Serializable) dataTypes.get(position));
                    intent.putExtra("projectId", project.getZprojNo());
                    intent.putExtra("projectName", project.getZprojName());
                    startActivity(intent);
                    // RESULT_OK lets a caller that started this screen for a result close too;
                    // SelectProjectActivity does this for request code 0.
                    setResult(RESULT_OK);
                } else if (fromPage == 10) {
                    DataCheckEvent event = new DataCheckEvent();
                    event.setCount(DataCheckEvent.EVENT_CODE_10);
                    event.setBasicInfo(dataTypes.get(position));
                    event.setProject(project);
                    EventBus.post(event);
                }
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
        // Without a network connection neither the progress indicator nor the request is started.
        if (!checkNetwork()) {
            return;
        }
        showProgress(null);
        // handleEvent accepts the DataCheckEvent with EVENT_CODE_3 as the reply to this request.
        DataCheckHttp.INSTANCE.requestDataCheckType(this, project.getZprojNo(), 3);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress is dismissed for every event before any filtering, so a failed reply also
        // clears it.
        disShowProgress();
        if (event instanceof DataCheckEvent) {
            if (event.getCount() == DataCheckEvent.EVENT_CODE_3) {
                if (event.getResult() == EventResult.FAILED) {
                    ToastUtil.show(this, event.getText());
                    return;
                }
                dataTypes = ((DataCheckEvent) event).getCheckTypeList();
                // On a null list the adapter keeps the rows it already showed.
                if (dataTypes != null) {
                    adapter.setData(dataTypes);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
