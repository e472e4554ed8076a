/*
 * Shows a work item awaiting completion: the same header as the completion progress screen, plus
 * one expandable evidence list whose child details are fetched on first expansion and cached by
 * group position. The work item comes from the intent bean or, failing that, from a detail request
 * answered in handleEvent. When the detail allows completion and the screen was not opened from a
 * link, the header's right button opens the completion apply screen with the bean. The screen
 * closes on count 100004, on a completion apply event with count 6, and on failed events other
 * than completion apply events.
 */
package com.alrebex.cooperate.ui.workitem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.SharedEvidenceAdapter;
import com.alrebex.cooperate.event.CompletedApplyEvent;
import com.alrebex.cooperate.event.VisaNativeNoteEvent;
import com.alrebex.cooperate.event.WorkItemEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.VisaNativeNoteHttp;
import com.alrebex.cooperate.http.manager.impl.WorkItemHttp;
import com.alrebex.cooperate.model.gson.VisaNativeNoteDetail;
import com.alrebex.cooperate.model.gson.WorkItemDetail;
import com.alrebex.cooperate.ui.base.BaseAlertActivity;
import com.alrebex.cooperate.ui.editcompletedapply.NewEditCompletedApplyActivity;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.widget.stretchview.StretchExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待完工页面
 */
public class ToCompletedActivity extends BaseAlertActivity implements View.OnClickListener {
    private String workItemId;
    /**
     * True when opened from a link; it keeps the apply button hidden even when completion is
     * allowed.
     */
    private boolean isLinkJump;
    /**
     * Null until the intent or a detail reply supplies it; the header, click and apply methods all
     * read it.
     */
    private WorkItemDetail.DataBean workItemDetail;

    private TextView projectNameTv, projectIdTv,
            contractTv, unitTv,
            isConfirmVisaTv, workletterTv,
            workItemTv, nativeNoteNoTv;

    private StretchExpandableListView historyListView;
    private SharedEvidenceAdapter historyAdapter;

    /**
     * Repointed at the detail's evidence list in initEmptyViews; visaDetails caches fetched
     * children by group position.
     */
    private List<VisaNativeNoteDetail.DataBean.EvidencesListBean> visaList = new ArrayList<>();
    private final SparseArray<VisaNativeNoteDetail.DataBean> visaDetails = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tocompleted);
    }

    @Override
    protected void initData() {
        workItemId = getIntent().getStringExtra("id");
        isLinkJump = getIntent().getBooleanExtra("isLinkJump", false);
        workItemDetail = (WorkItemDetail.DataBean) getIntent().getSerializableExtra("extra_bean");
    }

    @Override
    protected void initView() {
        titleTv.setText("待完工");

        rightTv.setText("完工申请");
        // Hidden until initHeaderViews knows whether completion is allowed.
        rightTv.setVisibility(View.GONE);

        projectNameTv = findViewById(R.id.activity_tocompleted_projectname_tv);
        projectIdTv = findViewById(R.id.activity_tocompleted_projectid_tv);
        contractTv = findViewById(R.id.activity_tocompleted_contract_tv);
        unitTv = findViewById(R.id.activity_tocompleted_unit_tv);
        isConfirmVisaTv = findViewById(R.id.activity_tocompleted_isconfirmvisa_tv);
        workletterTv = findViewById(R.id.activity_tocompleted_workletter_tv);
        workItemTv = findViewById(R.id.activity_tocompleted_workitem_tv);
        nativeNoteNoTv = findViewById(R.id.activity_tocompleted_nativenoteno_tv);

        historyListView = findViewById(R.id.activity_tocompleted_history_exlv);
        historyAdapter = new SharedEvidenceAdapter(this, visaList, visaDetails);
        historyListView.setAdapter(historyAdapter);

    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initListener() {
        workletterTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        historyListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                requestHistoryDetail(groupPosition);
            }
        });
    }

    /**
     * Requests group i's child detail only once: a cached entry or missing network returns early,
     * and the count 4 branch stores the reply under i. Without network nothing is cached, so the
     * next expansion tries again.
     */
    private void requestHistoryDetail(final int i) {
        VisaNativeNoteDetail.DataBean detailData = visaDetails.get(i);
        if (detailData != null){
            return;
        }

        if (!checkNetwork()) {
            return;
        }

        VisaNativeNoteHttp.INSTANCE
                .requestHistoryChildNativeNote(this, visaList.get(i).getId(), 4, i);
    }

    @Override
    protected void showPermissionChangedDialog() {
        // A bean from the intent fills the header without a request.
        if (workItemDetail != null) {
            initHeaderViews();
            return;
        }

        //网络判断
        if (!checkNetwork()) {
            return;
        }

        WorkItemHttp.INSTANCE.requestWorkItemDetail(this, workItemId, 16);

    }

    @Override
    protected void handleEvent(final BaseEvent event) {
        disShowProgress();

        // A failed event closes the page, including a failed detail fetch after expanding a
        // group; a failed completion apply event is left to its handling below.
        if (event.getResult() == EventResult.FAILED && !(event instanceof CompletedApplyEvent)) {
            finish();
            return;
        }

        // Count 100004 closes the screen whatever the event type.
        if (event.getCount() == 100004) {
            finish();
            return;
        }

        if (event instanceof WorkItemEvent && event.getCount() == WorkItemEvent.EVENT_CODE_16) {
            workItemDetail = ((WorkItemEvent) event).getWorkItemDetail();
            if (workItemDetail == null) {
                finish();
                return;
            }

            initHeaderViews();
        }

        if (event instanceof VisaNativeNoteEvent) {
            if (event.getResult() == EventResult.FAILED) {
                TextUtils.isEmpty(event.getText());

                finish();
                return;
            }

            if (event.getCount() == 4) {
                if (event.getResult() != EventResult.FAILED) {
                    VisaNativeNoteEvent nativeNoteEvent = (VisaNativeNoteEvent) event;
                    VisaNativeNoteDetail.DataBean dataBean = nativeNoteEvent.getData();
                    // Stored under the event's group index; handing the list and cache back to the
                    // adapter lets the expanded group render.
                    visaDetails.put(event.getIndex(), dataBean);

                    historyAdapter.setData(visaList, visaDetails);
                    historyAdapter.notifyDataSetChanged();
                }
            }
        }

        if (event instanceof CompletedApplyEvent) {
            if (event.getResult() == EventResult.FAILED) {
                return;
            }

            // A successful completion apply event with count 6 closes this screen; other counts do
            // nothing here.
            if (event.getCount() == 6) {
                finish();
                return;
            }
        }
    }

    /**
     * 填充头部列表
     */
    private void initHeaderViews(){
        projectNameTv.setText(workItemDetail.getWorkItem().getProjectName());
        projectIdTv.setText(workItemDetail.getWorkItem().getProjectId());
        contractTv.setText(workItemDetail.getWorkItem().getContractName());

        // Type 1 counts as native: yes is shown and the work letter panel hidden. A non-native
        // item shows its serial only if it is non-empty; otherwise the panel stays but the text is
        // hidden.
        int type = workItemDetail.getWorkItem().getType();
        boolean isNative = type == 1;
        isConfirmVisaTv.setText(isNative ? "是" : "否");

        View workLetterPanel = findViewById(R.id.activity_tocompleted_workletter_panel);
        if (isNative){
            workLetterPanel.setVisibility(View.GONE);
        }else {
            workLetterPanel.setVisibility(View.VISIBLE);
        }

        String workLetterSerialNumber = workItemDetail.getWorkItem().getWorkletterSerialNumber();
        if (type != 1 && !TextUtils.isEmpty(workLetterSerialNumber)){
            workletterTv.setText(workLetterSerialNumber);
        }else {
            workletterTv.setVisibility(View.GONE);
        }

        workItemTv.setText(workItemDetail.getWorkItem().getName());
        nativeNoteNoTv.setText(workItemDetail.getWorkItem().getEvidencesSerialNumber());
        unitTv.setText(workItemDetail.getWorkItem().getZsgdwName());

        //设置可以展示完工申请按钮
        boolean showRightBtn = workItemDetail.isCompleteFlag();
        // Both conditions must hold: completeFlag true with isLinkJump true still hides the
        // button.
        if (showRightBtn && !isLinkJump) {
            rightTv.setVisibility(View.VISIBLE);
        }else {
            rightTv.setVisibility(View.GONE);
        }
        initEmptyViews();
    }
    
    /**
     * A null or empty evidence list keeps the empty initial list. visaList is repointed because
     * requestHistoryDetail reads ids from it by the adapter's group position.
     */
    private void initEmptyViews() {
        List<VisaNativeNoteDetail.DataBean.EvidencesListBean> originList = workItemDetail.getEvidencesList();
        if (originList != null && !originList.isEmpty()){
            visaList = originList;
            historyAdapter.setData(visaList, visaDetails);
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.activity_tocompleted_workletter_tv) {
            RouteHelper.INSTANCE.gotoWorkLetterDetailActivityFromLink(
                    this, workItemDetail.getWorkItem().getWorkletterId(),
                    workItemDetail.getWorkItem().getWorkLetter().getDocumentType());
        } else if (viewId == R.id.common_header_right_tv) {
            openEditApply();
        }
    }

    /**
     * 打开完工申请页面
     */
    private void openEditApply() {
        // The whole detail bean goes to the apply screen; this screen closes only when a
        // completion apply event with count 6 arrives.
        Intent intent = new Intent(this, NewEditCompletedApplyActivity.class);
        intent.putExtra("EXTRA_WORKITEM_DETAIL", workItemDetail);
        startActivity(intent);
    }
}
