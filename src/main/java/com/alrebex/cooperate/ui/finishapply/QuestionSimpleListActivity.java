/*
 * Shows a read-only question list for the task type and completion acceptance passed in the
 * intent, titled with that task type's text. Online, it requests a server sync tagged -23 and
 * shows the returned questions directly; this class writes nothing locally. Offline, it loads
 * local rows and shows them when the count 29 event carries the same task type. It registers no
 * listeners and hides the bottom bar, so nothing can be checked or submitted.
 */
package com.alrebex.cooperate.ui.finishapply;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.http.manager.impl.FinishApplyHttp;
import com.alrebex.cooperate.model.QuestionItem;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.finishapply.bean.FinishApplyItem;
import com.alrebex.cooperate.ui.finishapply.adapter.QuestionListAdapter;
import com.alrebex.cooperate.ui.finishapply.db.FinishApplyManager;
import com.alrebex.cooperate.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 竣工验收：按任务类型显示的问题列表（只读）
 */
public class QuestionSimpleListActivity extends HeaderActivity {

    private RecyclerView recyclerView;
    private QuestionListAdapter adapter; //竣工验收：问题列表适配器

    private String taskType;
    private String completionAcceptanceId;

    private final List<FinishApplyItem> questionWrappers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionlist_toeditlist);
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initData() {
        // Both extras are null when absent; taskType is then used as it is for the title, the
        // request and the event filter.
        taskType = getIntent().getStringExtra("taskType");
        completionAcceptanceId = getIntent().getStringExtra("completion_acceptance_id");
    }

    @Override
    protected void initView() {
        titleTv.setText(FinishApplyManager.INSTANCE.getTaskTypeText(taskType));

        recyclerView = (RecyclerView) findView(R.id.activity_questionlist_toedit_rv);
        // Built with false, while the two editable list screens pass true.
        adapter = new QuestionListAdapter(this, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findView(R.id.activity_questionlist_toedit_bottombar).setVisibility(View.GONE);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void showPermissionChangedDialog() {
        // 这里直接拉取数据
        if (!checkNetwork()) {     // 断网
            showProgress(null);
            FinishApplyManager.INSTANCE.loadQuestionListByTaskTypeAsync(taskType);

        } else {
            // 网络请求
            JSONObject jsonObject = new JSONObject();
            JsonUtils.putJsonValue(jsonObject, "taskType", taskType);
            JsonUtils.putJsonValue(jsonObject, "synTimestamp", "");
            JsonUtils.putJsonValue(jsonObject, "pageIndex", "1");
            JsonUtils.putJsonValue(jsonObject, "completionAcceptanceId", completionAcceptanceId);
            showProgress(null);
            // Tag -23 routes the response to the branch that shows the list without a task type
            // check.
            FinishApplyHttp.INSTANCE.requestFinishApplySyncQuestionList(this, jsonObject, new ArrayList<>(), -23);
        }
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress is dismissed for every event before the result check.
        disShowProgress();

        if (event.getResult() == EventResult.FAILED) {
            return;
        }
        if (event instanceof CheckBuildingEvent) {

            switch (event.getCount()) {
                // The synced list is shown as returned; no task type filter applies on this path.
                case -23: // 网络拉取成功即填充数据
                    showQuestionList(((CheckBuildingEvent) event).getQuestions());

                    break;
                case 29: // 本地问题列表加载完成
                    CheckBuildingEvent event3 = (CheckBuildingEvent) event;

                    // Local loads are shown only when the event's task type matches the one from
                    // the intent.
                    if (TextUtils.equals(taskType, event3.getTaskType())) {
                        showQuestionList(event3.getQuestions());
                    }
                    break;

            }
        }

    }

    private void showQuestionList(List<QuestionItem> questions) {
        // A null list leaves the screen unchanged and does not touch the empty view.
        if (questions == null) {
            return;
        }

        questionWrappers.clear();
        for (QuestionItem item : questions) {
            FinishApplyItem questionWrapper = new FinishApplyItem();
            questionWrapper.setEntity(item);
            questionWrappers.add(questionWrapper);
        }
        showOrHideEmptyView(questionWrappers.isEmpty());
        // A new adapter is attached on every load, replacing the one from initView.
        adapter = new QuestionListAdapter(QuestionSimpleListActivity.this, false);
        recyclerView.setAdapter(adapter);
        adapter.setData(questionWrappers);
        adapter.notifyDataSetChanged();

    }
}
