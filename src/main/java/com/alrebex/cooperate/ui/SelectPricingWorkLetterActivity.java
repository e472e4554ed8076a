/*
 * Lists pricing work letters for one project and agreement as check boxes and posts the checked
 * ones on EventBus. initData reads both ids from the intent, and showPermissionChangedDialog sends
 * the list request with code -10012. handleEvent takes the matching PricingApplyEvent and swaps
 * its list into workLetters, the list the adapter shows. Checking an item opens its detail screen.
 * The OK button gathers the checked positions from the adapter into a PricingApplyEvent with
 * EVENT_CODE_10012, posts it and closes.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonCheckBoxAdapter;
import com.alrebex.cooperate.event.PricingApplyEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.PricingApplyHttp;
import com.alrebex.cooperate.model.gson.PricingWorkLetter;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class SelectPricingWorkLetterActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Always the same list object the adapter holds, so the adapter's positions index into it
     * directly.
     */
    private List<PricingWorkLetter.DataBean> workLetters;
    private CommonCheckBoxAdapter adapter;
    private String agreementId,projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the layout is set here; the ids, views, listeners and request are set up in the
        // overridden hooks below.
        setContentView(R.layout.activity_common_xlv_withokbtn);
    }

    @Override
    protected void initData() {
        projectId = getIntent().getStringExtra("projectId");
        agreementId = getIntent().getStringExtra("agreementId");
    }

    @Override
    protected void initView() {
        titleTv.setText("选择工作函");

        XListView xListView = (XListView) findViewById(R.id.activity_common_xlv_withokbtn_xlv);
        adapter = new CommonCheckBoxAdapter(this);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
    }

    @Override
    protected void onPostInit() {
        // Starts empty so the adapter and position lookups work before any response arrives.
        workLetters = new ArrayList<>();

        adapter.setItems(workLetters);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.activity_common_xlv_withokbtn_okbtn).setOnClickListener(this);

        adapter.setOnItemCheckedListener(new CommonCheckBoxAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int pos) {
                // Checking an item opens the detail screen for that work letter by its id and
                // document type.
                PricingWorkLetter.DataBean dataBean = workLetters.get(pos);
                RouteHelper.INSTANCE.gotoWorkLetterDetailActivityFromLink(SelectPricingWorkLetterActivity.this,dataBean.getId(),dataBean.getDocumentType());
            }
        });
    }

    @Override
    protected void showPermissionChangedDialog() {
        if (!checkNetwork()) {
            return;
        }
        showProgress(null);

        // Without both ids no request is sent.
        if (TextUtils.isEmpty(projectId) || TextUtils.isEmpty(agreementId)) {
            return;
        }

        JSONObject param = new JSONObject();
        JsonUtils.putJsonValue(param, "projectId", agreementId);
        JsonUtils.putJsonValue(param, "contractNo", projectId);
        // Only the first page is requested; pull loading is off in initView.
        JsonUtils.putJsonValue(param, "pageIndex", "1");

        PricingApplyHttp.INSTANCE.requestWorkLetterList(this, param, -10012);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // The progress dialog is dismissed for every event, failed or not, before any filtering.
        disShowProgress();
        if (event.getResult() == EventResult.FAILED) {
            return;
        }

        // Only the work-letter list response is used; other events are ignored.
        if (event instanceof PricingApplyEvent
                && event.getCount() == PricingApplyEvent.EVENT_CODE_MINUS_10012) {
                PricingApplyEvent ev = (PricingApplyEvent) event;
                showWorkLetters(ev.getWorkLetters());
        }
    }

    private void showWorkLetters(List<PricingWorkLetter.DataBean> workLetters) {
        // A null list keeps whatever is already shown.
        if (workLetters == null) {return;}

        this.workLetters = workLetters;
        adapter.setItems(this.workLetters);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_common_xlv_withokbtn_okbtn:
                initHeaderViews();
                break;
        }
    }

    private void initHeaderViews() {
        Set<Integer> checkedPositions = adapter.getCheckedPositions();
        if (checkedPositions.isEmpty()) {
            ToastUtil.showToast(this, "请选择工作函");
            return;
        }

        PricingApplyEvent event = new PricingApplyEvent();
        event.setCount(PricingApplyEvent.EVENT_CODE_10012);
        // Letters are added in the iteration order of the set the adapter returns.
        ArrayList<PricingWorkLetter.DataBean> selectedList = new ArrayList<>();
        for (Integer checkedPosition : checkedPositions) {
            selectedList.add(workLetters.get(checkedPosition));
        }
        event.setWorkLetters(selectedList);

        // The selection goes out as an event, not through setResult.
        EventBus.post(event);
        finish();
    }
}
