/*
 * Shows the visas tied to one contract as a checkbox list and hands the checked ones back to other
 * screens through the event bus. The contract id comes from the "agreementId" extra, and
 * showPermissionChangedDialog requests the list with code -10011. handleEvent receives the reply
 * and fills the adapter. The OK button turns the checked positions into rows, posts them in a new
 * ProgressApplyEvent with code 10011, and then closes the screen. Tapping a row opens that visa's
 * detail screen.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonCheckBoxAdapter;
import com.alrebex.cooperate.event.ProgressApplyEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.ProgressApplyHttp;
import com.alrebex.cooperate.model.gson.ProgressApplyAttachVisa;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.EventBusUtil;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class SelectAttachVisaActivity extends HeaderActivity implements View.OnClickListener {

    private CommonCheckBoxAdapter adapter;
    /**
     * Holds the rows from the last reply and stays null until one arrives; adapter positions index
     * into it.
     */
    private List<ProgressApplyAttachVisa.DataBean> list;
    private String contractId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_xlv_withokbtn);
    }

    @Override
    protected void initData() {
        contractId = getIntent().getStringExtra("agreementId");
    }

    @Override
    protected void initView() {
        titleTv.setText("选择签证");
        XListView xListView = (XListView) findViewById(R.id.activity_common_xlv_withokbtn_xlv);
        adapter = new CommonCheckBoxAdapter(this);
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.activity_common_xlv_withokbtn_okbtn).setOnClickListener(this);
        adapter.setOnItemCheckedListener(new CommonCheckBoxAdapter.OnItemCheckedListener() {
            @Override
            public void onItemClick(int position) {
                openVisaDetail(position);
            }
        });
    }

    @Override
    protected void showPermissionChangedDialog() {
        // Without a contract id no request is sent, so the list stays empty.
        if (TextUtils.isEmpty(contractId)) {
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        JSONObject body = new JSONObject();
        JsonUtils.putJsonValue(body, "contractId", contractId);
        // The reply comes back asynchronously through handleEvent, which matches it by
        // EVENT_CODE_MINUS_10011.
        ProgressApplyHttp.INSTANCE.requestVisaList(this, body, -10011);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress is dismissed before the failure check, so it closes on both outcomes.
        disShowProgress();
        if (event.getResult() == EventResult.FAILED) {
            return;
        }
        if (event instanceof ProgressApplyEvent) {
            // Only the visa-list reply is used; other ProgressApplyEvent codes are ignored here.
            if (event.getCount() == ProgressApplyEvent.EVENT_CODE_MINUS_10011) {
                showVisaList(((ProgressApplyEvent) event).getAttachVisas());
            }
        }
    }

    private void showVisaList(List<ProgressApplyAttachVisa.DataBean> list) {
        // A null list leaves the rows already shown and the adapter unchanged.
        if (list == null) {
            return;
        }
        this.list = list;
        adapter.setData(this.list);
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

    /**
     * Maps checked positions to rows of list in the Set's iteration order. For example, positions
     * {0, 2} post rows 0 and 2. With nothing checked, nothing is posted and the screen stays open.
     */
    private void initHeaderViews() {
        List<ProgressApplyAttachVisa.DataBean> visaList = new ArrayList<>();
        Set<Integer> intArray = adapter.getCheckedPositions();
        if (intArray == null || intArray.isEmpty()) {
            return;
        }
        for (Integer it : intArray) {
            visaList.add(list.get(it));
        }
        ProgressApplyEvent event = new ProgressApplyEvent();
        // The result uses a different code from the one handleEvent matches, so this screen does
        // not treat its own result as a new list.
        event.setCount(ProgressApplyEvent.EVENT_CODE_10011);
        event.setAttachVisas(visaList);
        EventBusUtil.post(event);
        // The event is posted before finish, so listeners get it while this screen is still alive.
        finish();
    }

    private void openVisaDetail(int position) {
        Intent intent = new Intent(this, VisaApplyDetailActivity.class);
        intent.putExtra("id", list.get(position).getId());
        intent.putExtra("isLinkJump", true);
        intent.putExtra("isTodoFragment", false);
        startActivity(intent);
    }
}
