/*
 * Shows a work item whose completion is under way: a header of project, contract and work letter
 * fields, plus two expandable lists of evidence records, one for completion visas and one for
 * history. The work item comes from a serializable intent extra or, when that is absent, from a
 * detail request whose reply reaches handleEvent and fills the header. A group fetches its child
 * detail only on its first expansion. The reply is cached in a SparseArray keyed by group
 * position, and the shared adapter reads that cache to render the children. Any failed event
 * closes the screen.
 */
package com.alrebex.cooperate.ui.workitem;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.SharedEvidenceAdapter;
import com.alrebex.cooperate.event.VisaNativeNoteEvent;
import com.alrebex.cooperate.event.WorkItemEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.VisaNativeNoteHttp;
import com.alrebex.cooperate.http.manager.impl.WorkItemHttp;
import com.alrebex.cooperate.model.gson.VisaNativeNoteDetail;
import com.alrebex.cooperate.model.gson.WorkItemDetail;
import com.alrebex.cooperate.ui.base.BaseAlertActivity;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.widget.stretchview.StretchExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完工进度
 */
public class CompletedProgressActivity extends BaseAlertActivity implements View.OnClickListener {
    /**
     * Sent with the detail request, which is made only when no work item bean came with the
     * intent.
     */
    private String workItemId;
    /**
     * Null until the intent or a successful detail reply supplies it; the header and click methods
     * dereference it, so they must not run before it is set.
     */
    private WorkItemDetail.DataBean workItemDetail;

    private TextView projectNameTv, projectIdTv,
            contractTv, unitTv,
            isConfirmVisaTv, workletterTv,
            workItemTv, nativeNoteNoTv;

    private StretchExpandableListView completedListView;
    private SharedEvidenceAdapter completedAdapter;

    private StretchExpandableListView historyListView;
    private SharedEvidenceAdapter historyAdapter;

    /**
     * Group data for the completed list. initEmptyViews replaces it with the server visa list, and
     * requestCompletedDetail indexes it by group position, so the adapter and that method must
     * hold the same list.
     */
    private List<VisaNativeNoteDetail.DataBean.EvidencesListBean> completedVisaList = new ArrayList<>();
    /**
     * Fetched child details keyed by group position; a present entry means the group was already
     * fetched, so it is not requested again.
     */
    private final SparseArray<VisaNativeNoteDetail.DataBean> completedDetails = new SparseArray<>();

    /**
     * Same roles as the completed pair above, for the history list.
     */
    private List<VisaNativeNoteDetail.DataBean.EvidencesListBean> historyEvidences = new ArrayList<>();
    private final SparseArray<VisaNativeNoteDetail.DataBean> historyDetails = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completedprogress);
    }

    @Override
    protected void initData() {
        workItemId = getIntent().getStringExtra("id");
        // The bean extra is optional; when it is missing, showPermissionChangedDialog fetches the
        // detail by id.
        workItemDetail = (WorkItemDetail.DataBean) getIntent().getSerializableExtra("extra_bean");
    }

    @Override
    protected void initView() {
        titleTv.setText("完工申请中");

        projectNameTv = findViewById(R.id.activity_completedprogress_projectname_tv);
        projectIdTv = findViewById(R.id.activity_completedprogress_projectid_tv);
        contractTv = findViewById(R.id.activity_completedprogress_contract_tv);
        unitTv = findViewById(R.id.activity_completedprogress_unit_tv);
        isConfirmVisaTv = findViewById(R.id.activity_completedprogress_isconfirmvisa_tv);
        workletterTv = findViewById(R.id.activity_completedprogress_workletter_tv);
        workItemTv = findViewById(R.id.activity_completedprogress_workitem_tv);
        nativeNoteNoTv = findViewById(R.id.activity_completedprogress_nativenoteno_tv);

        completedListView = findViewById(R.id.activity_completedprogress_completed_history_exlv);
        // The adapter starts with empty lists and empty caches; the real groups arrive later
        // through setData.
        completedAdapter = new SharedEvidenceAdapter(this, completedVisaList, completedDetails);
        completedListView.setAdapter(completedAdapter);

        historyListView = findViewById(R.id.activity_completedprogress_history_exlv);
        historyAdapter = new SharedEvidenceAdapter(this, historyEvidences, historyDetails);
        historyListView.setAdapter(historyAdapter);
    }

    /**
     * Fills the header from workItemDetail and then loads both lists, so initView must already
     * have bound the text views.
     */
    private void initHeaderViews(){
        projectNameTv.setText(workItemDetail.getWorkItem().getProjectName());
        projectIdTv.setText(workItemDetail.getWorkItem().getProjectId());
        contractTv.setText(workItemDetail.getWorkItem().getContractName());

        int type = workItemDetail.getWorkItem().getType();
        // Type 1 is treated as native: the flag shows yes and the work letter panel is hidden; any
        // other type shows no and keeps the panel.
        boolean isNative = type == 1;
        isConfirmVisaTv.setText(isNative ? "是" : "否");

        View workLetterPanel = findViewById(R.id.activity_completedprogress_worklette_panel);
        if (isNative){
            workLetterPanel.setVisibility(View.GONE);
        }else {
            workLetterPanel.setVisibility(View.VISIBLE);
        }

        String workLetterSerialNumber = workItemDetail.getWorkItem().getWorkletterSerialNumber();
        // The serial shows only for a non-native item with a non-empty serial; type 0 with an
        // empty serial keeps the panel visible but hides the tappable text.
        if (type != 1 && !TextUtils.isEmpty(workLetterSerialNumber)){
            workletterTv.setText(workLetterSerialNumber);
        }else {
            workletterTv.setVisibility(View.GONE);
        }
        workItemTv.setText(workItemDetail.getWorkItem().getName());
        nativeNoteNoTv.setText(workItemDetail.getWorkItem().getEvidencesSerialNumber());

        unitTv.setText(workItemDetail.getWorkItem().getZsgdwName());
        initEmptyViews();
    }

    /**
     * A null or empty list from the detail keeps the empty initial list, leaving that section
     * without groups.
     */
    private void initEmptyViews() {
        List<VisaNativeNoteDetail.DataBean.EvidencesListBean> originList = workItemDetail.getEvidencesList();
        if (originList != null && !originList.isEmpty()){
            // The field is repointed because requestHistoryDetail reads ids from historyEvidences
            // at the same position the adapter shows.
            historyEvidences = originList;
            historyAdapter.setData(historyEvidences, historyDetails);
            historyAdapter.notifyDataSetChanged();
        }

        List<VisaNativeNoteDetail.DataBean.EvidencesListBean> originCompleteList = workItemDetail.getVisaList();
        if (originCompleteList != null && !originCompleteList.isEmpty()){
            completedVisaList = originCompleteList;
            // Only the completed adapter switches to MODE_SECOND, and only when it has data; the
            // history adapter keeps its default mode.
            completedAdapter.setMode(SharedEvidenceAdapter.MODE_SECOND);
            completedAdapter.setData(completedVisaList, completedDetails);
            completedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initListener() {
        workletterTv.setOnClickListener(this);
        // Expansion triggers the lazy child fetch; re-expanding a group that is already fetched
        // hits the cache.
        historyListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                requestHistoryDetail(groupPosition);
            }
        });
        completedListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                requestCompletedDetail(groupPosition);
            }
        });
    }

    /**
     * First expansion of group 2 finds no cache entry and, with network, requests by that
     * evidence's id; once case 4 stores index 2, later expansions return at the first check.
     * Without network nothing is cached, so the next expansion tries again.
     */
    private void requestHistoryDetail(final int i) {
        VisaNativeNoteDetail.DataBean detailData = historyDetails.get(i);
        if (detailData != null){
            return;
        }

        if (!checkNetwork()) {
            return;
        }

        // The group index travels with the request, and case 4 in handleEvent files the reply
        // under the index the event carries.
        VisaNativeNoteHttp.INSTANCE.requestHistoryChildNativeNote(
                this, historyEvidences.get(i).getId(), 4, i);
    }

    /**
     * Same lazy, cached fetch as requestHistoryDetail, for the completed list, answered by case 5.
     */
    private void requestCompletedDetail(final int i) {
        VisaNativeNoteDetail.DataBean detailData = completedDetails.get(i);
        if (detailData != null){
            return;
        }

        if (!checkNetwork()) {
            return;
        }

        VisaNativeNoteHttp.INSTANCE.requestCompletedChildNativeNote(
                this, completedVisaList.get(i).getId(), 5, i);
    }

    @Override
    protected void showPermissionChangedDialog() {
        // An intent-supplied bean needs no request and fills the header at once.
        if (workItemDetail != null) {
            initHeaderViews();
            return;
        }

        //网络判断
        if (!checkNetwork()) {
            return;
        }

        // The reply is handled where a WorkItemEvent has count EVENT_CODE_16, which stores the
        // bean and fills the header.
        WorkItemHttp.INSTANCE.requestWorkItemDetail(this, workItemId, 16);

    }

    @Override
    protected void handleEvent(final BaseEvent event) {
        // Dismissed first so the progress indicator clears on every outcome, including each early
        // return below.
        disShowProgress();

        // A failed event of any kind closes the screen.
        if (event.getResult() == EventResult.FAILED) {
            finish();
            return;
        }

        if (event instanceof WorkItemEvent && event.getCount() == WorkItemEvent.EVENT_CODE_16) {
            workItemDetail = ((WorkItemEvent) event).getWorkItemDetail();
            // A successful reply without a bean also closes the screen, since the header cannot be
            // filled.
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

            switch (event.getCount()) {
                case 4:
                    if (event.getResult() != EventResult.FAILED) {
                        VisaNativeNoteEvent nativeNoteEvent = (VisaNativeNoteEvent) event;
                        VisaNativeNoteDetail.DataBean dataBean = nativeNoteEvent.getData();
                        // The detail is stored under the event's group index; handing the same
                        // list and cache back to the adapter lets the expanded group render its
                        // children.
                        historyDetails.put(event.getIndex(), dataBean);

                        historyAdapter.setData(historyEvidences, historyDetails);
                        historyAdapter.notifyDataSetChanged();
                    }
                    break;

                case 5:
                    if (event.getResult() != EventResult.FAILED) {
                        VisaNativeNoteEvent nativeNoteEvent = (VisaNativeNoteEvent) event;
                        VisaNativeNoteDetail.DataBean dataBean = nativeNoteEvent.getData();
                        // Same as case 4, for the completed list and its cache.
                        completedDetails.put(event.getIndex(), dataBean);

                        completedAdapter.setData(completedVisaList, completedDetails);
                        completedAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the work letter text uses this listener. It is visible only for non-native items
        // with a serial, and a tap opens that work letter by its id and document type.
        int viewId = v.getId();
        if (viewId == R.id.activity_completedprogress_workletter_tv) {
            RouteHelper.INSTANCE.gotoWorkLetterDetailActivityFromLink(
                    this, workItemDetail.getWorkItem().getWorkletterId(),
                    workItemDetail.getWorkItem().getWorkLetter().getDocumentType());
        }
    }


}
