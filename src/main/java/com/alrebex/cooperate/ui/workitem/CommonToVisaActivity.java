/*
 * Shows a work item's header fields with two expandable lists of evidence records, a history list
 * and a completed visa list, each loaded lazily per group. The work item detail comes from the
 * launching intent or, when absent, from a request started in showPermissionChangedDialog whose
 * reply arrives in handleEvent. Expanding a group requests that record's note by id. The reply is
 * stored in a SparseArray keyed by group index, which both stops a repeat request and feeds the
 * adapter. Replies are told apart by event type and by the count code passed with each request.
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
import com.alrebex.cooperate.event.SimpleCodeEvent;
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

public class CommonToVisaActivity extends BaseAlertActivity implements View.OnClickListener {

    private String workItemId;
    private WorkItemDetail.DataBean workItemDetail;
    private TextView projectNameView;
    private TextView projectIdView;
    private TextView contractView;
    private TextView unitView;
    private TextView confirmVisaView;
    private TextView workLetterView;
    private TextView workItemView;
    private TextView nativeNoteNoView;
    private StretchExpandableListView completedListView;
    private SharedEvidenceAdapter completedAdapter;
    private StretchExpandableListView historyListView;
    private SharedEvidenceAdapter historyAdapter;
    /**
     * Starts as an empty list so the adapter has something to bind; initEmptyViews later replaces
     * it with the detail's visa list.
     */
    private List<VisaNativeNoteDetail.DataBean.EvidencesListBean> completedVisaList = new ArrayList<>();
    /**
     * Notes already fetched, keyed by group index in completedVisaList. An entry here means the
     * group needs no further request.
     */
    private final SparseArray<VisaNativeNoteDetail.DataBean> completedNotes = new SparseArray<>();
    //历史记录
    private List<VisaNativeNoteDetail.DataBean.EvidencesListBean> historyEvidences = new ArrayList<>();
    /**
     * Same role as completedNotes, for the groups of historyEvidences.
     */
    private final SparseArray<VisaNativeNoteDetail.DataBean> historyNotes = new SparseArray<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commontovisa);
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initData() {
        workItemId = getIntent().getStringExtra("id");
        workItemDetail = (WorkItemDetail.DataBean) getIntent().getSerializableExtra("extra_bean");
    }

    @Override
    protected void initView() {
        titleTv.setText("");
        projectNameView = findViewById(R.id.activity_commontovisa_projectname_tv);
        projectIdView = findViewById(R.id.activity_commontovisa_projectid_tv);
        contractView = findViewById(R.id.activity_commontovisa_contract_tv);
        unitView = findViewById(R.id.activity_commontovisa_unit_tv);
        confirmVisaView = findViewById(R.id.activity_commontovisa_isconfirmvisa_tv);
        workLetterView = findViewById(R.id.activity_commontovisa_workletter_tv);
        workItemView = findViewById(R.id.activity_commontovisa_workitem_tv);
        nativeNoteNoView = findViewById(R.id.activity_commontovisa_nativenoteno_tv);
        completedListView = findViewById(R.id.activity_commontovisa_completed_exlv);
        // Each adapter gets the initial empty list. When real lists arrive the fields are
        // reassigned, so the new lists are passed again through setData.
        completedAdapter = new SharedEvidenceAdapter(this, completedVisaList, completedNotes);
        completedListView.setAdapter(completedAdapter);
        historyListView = findViewById(R.id.activity_commontovisa_history_exlv);
        historyAdapter = new SharedEvidenceAdapter(this, historyEvidences, historyNotes);
        historyListView.setAdapter(historyAdapter);
    }

    @Override
    protected void initListener() {
        workLetterView.setOnClickListener(this);
        historyListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Every expansion asks for the child note, and requestHistoryChild returns early
                // when the note is cached or there is no network.
                requestHistoryChild(groupPosition);
            }
        });
        completedListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                requestCompletedChild(groupPosition);
            }
        });
    }

    private void requestHistoryChild(int index) {
        // A cached note means the group was loaded on an earlier expansion. A group skipped for
        // lack of network has no entry, so its next expansion tries again.
        if (historyNotes.get(index) != null) {
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        // Code 4 and the group index come back on the event, so handleEvent can file the reply
        // under the right history group.
        VisaNativeNoteHttp.INSTANCE.requestHistoryChildNativeNote(this,
                historyEvidences.get(index).getId(), 4, index);
    }

    private void requestCompletedChild(int index) {
        if (completedNotes.get(index) != null) {
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        // Code 5 marks a completed-list reply, and again the index becomes the cache key.
        VisaNativeNoteHttp.INSTANCE.requestCompletedChildNativeNote(this,
                completedVisaList.get(index).getId(), 5, index);
    }

    @Override
    protected void showPermissionChangedDialog() {
        // With a detail from the intent, the header is filled at once. Otherwise the detail is
        // fetched with code 16 and the header is filled when the WorkItemEvent comes back.
        if (workItemDetail != null) {
            initHeaderViews();
        } else {
            if (!checkNetwork()) {
                return;
            }
            WorkItemHttp.INSTANCE.requestWorkItemDetail(this, workItemId, 16);
        }
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Every event first hides the progress. A failed event of any type, or one with count
        // 100004, closes the screen before the type checks below.
        disShowProgress();
        if (event.getResult() == EventResult.FAILED) {
            finish();
            return;
        }
        if (event.getCount() == 100004) {
            finish();
            return;
        }
        // A reply with no detail also closes the screen, since every header field reads from
        // workItemDetail.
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
            switch (event.getCount()) {
                case 4:
                    if (event.getResult() != EventResult.FAILED) {
                        VisaNativeNoteDetail.DataBean data = ((VisaNativeNoteEvent) event).getData();
                        // The note is stored at the group index it was requested for. The adapter
                        // is then given the list and cache again and redrawn to show the children.
                        historyNotes.put(event.getIndex(), data);
                        historyAdapter.setData(historyEvidences, historyNotes);
                        historyAdapter.notifyDataSetChanged();
                    }
                    break;
                case 5:
                    if (event.getResult() != EventResult.FAILED) {
                        VisaNativeNoteDetail.DataBean data = ((VisaNativeNoteEvent) event).getData();
                        completedNotes.put(event.getIndex(), data);
                        completedAdapter.setData(completedVisaList, completedNotes);
                        completedAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
        if (event instanceof SimpleCodeEvent) {
            switch (event.getCount()) {
                // A successful code 100 event closes the screen.
                case SimpleCodeEvent.EVENT_CODE_100:
                    if (event.getResult() != EventResult.FAILED) {
                        finish();
                    }
                    break;
                case SimpleCodeEvent.EVENT_CODE_101:
                    event.getResult();
                    break;
            }
        }
    }

    private String getStatusText(WorkItemDetail.DataBean data) {
        // Status 0, 1 and 2, and any value not listed, all yield the default text; 3 and 4 map to
        // their own labels.
        String text = "待签证";
        switch (data.getWorkItem().getStatus()) {
            case 0:
            case 1:
                break;
            case 2:
                text = "待签证";
                break;
            case 3:
                text = "签证申请中";
                break;
            case 4:
                text = "已签证";
                break;
        }
        return text;
    }

    private void initHeaderViews() {
        titleTv.setText(getStatusText(workItemDetail));
        projectNameView.setText(workItemDetail.getWorkItem().getProjectName());
        projectIdView.setText(workItemDetail.getWorkItem().getProjectId());
        contractView.setText(workItemDetail.getWorkItem().getContractName());
        // Type 1 means the item already has a visa, so the label shows yes and the work letter
        // panel is hidden.
        boolean hasVisa = (workItemDetail.getWorkItem().getType() == 1);
        confirmVisaView.setText(hasVisa ? "是" : "否");
        View workLetterPanel = findViewById(R.id.activity_commontovisa_workletter_panel);
        if (hasVisa) {
            workLetterPanel.setVisibility(View.GONE);
        } else {
            workLetterPanel.setVisibility(View.VISIBLE);
        }
        String workletterSerialNumber = workItemDetail.getWorkItem().getWorkletterSerialNumber();
        // The link text is hidden as well when the item has no work letter serial number;
        // otherwise it shows that number.
        if (workItemDetail.getWorkItem().getType() == 1 || TextUtils.isEmpty(workletterSerialNumber)) {
            workLetterView.setVisibility(View.GONE);
        } else {
            workLetterView.setText(workletterSerialNumber);
        }
        workItemView.setText(workItemDetail.getWorkItem().getName());
        nativeNoteNoView.setText(workItemDetail.getWorkItem().getEvidencesSerialNumber());
        unitView.setText(workItemDetail.getWorkItem().getZsgdwName());
        initEmptyViews();
    }

    private void initEmptyViews() {
        // Each list is replaced only when the detail has items; a null or empty list keeps the
        // current one. The raw List is assigned to the typed field, replacing the placeholder the
        // adapter was built with.
        List evidences = workItemDetail.getEvidencesList();
        if (evidences != null && !evidences.isEmpty()) {
            historyEvidences = evidences;
            historyAdapter.setData(historyEvidences, historyNotes);
            historyAdapter.notifyDataSetChanged();
        }
        List visaList = workItemDetail.getVisaList();
        if (visaList != null && !visaList.isEmpty()) {
            completedVisaList = visaList;
            // Only the completed list switches its adapter to MODE_SECOND; the history adapter
            // keeps the mode it was built with.
            completedAdapter.setMode(SharedEvidenceAdapter.MODE_SECOND);
            completedAdapter.setData(completedVisaList, completedNotes);
            completedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_commontovisa_workletter_tv) {
            // Opens the work letter by its id together with the document type of the linked
            // letter.
            RouteHelper.INSTANCE.gotoWorkLetterDetailActivityFromLink(this,
                    workItemDetail.getWorkItem().getWorkletterId(),
                    workItemDetail.getWorkItem().getWorkLetter().getDocumentType());
        }
    }
}
