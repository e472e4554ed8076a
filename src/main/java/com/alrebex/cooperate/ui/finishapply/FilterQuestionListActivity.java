/*
 * Shows a question list that FinishApplyManager builds locally from the FinishApplyFilter in the
 * intent, without a network request. showPermissionChangedDialog runs the filter, and
 * showQuestions wraps each result for a read-only QuestionListAdapter. Events only dismiss the
 * progress dialog.
 */
package com.alrebex.cooperate.ui.finishapply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.model.FinishApplyFilter;
import com.alrebex.cooperate.model.QuestionItem;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.finishapply.adapter.QuestionListAdapter;
import com.alrebex.cooperate.ui.finishapply.db.FinishApplyManager;
import com.alrebex.cooperate.ui.finishapply.bean.FinishApplyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题清单
 */
public class FilterQuestionListActivity extends HeaderActivity {

  private RecyclerView recyclerView;
  private QuestionListAdapter adapter;
  private final List<FinishApplyItem> questionWrappers = new ArrayList<>();
  /**
   * Read in initData; it may be null when the extra is missing, and it is handed to
   * filterQuestionList as is.
   */
  private FinishApplyFilter filter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_questionlist_toeditlist);
  }

  @Override protected void initData() {
    Intent intent = getIntent();
    filter = (FinishApplyFilter) intent.getSerializableExtra("extra_bean");
  }

  @Override protected void onPostInit() {

  }

  @Override protected void initView() {
    titleTv.setText("问题清单");
    recyclerView = (RecyclerView) findView(R.id.activity_questionlist_toedit_rv);
    adapter = new QuestionListAdapter(this, false);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);

    // The shared layout's bottom bar is hidden for this screen.
    findView(R.id.activity_questionlist_toedit_bottombar).setVisibility(View.GONE);
  }

  @Override protected void initListener() {

  }

  @Override protected RecyclerView getRecyclerView() {
    return recyclerView;
  }

  /**
   * Here the hook reruns the local filter and redraws the list with the result.
   */
  @Override protected void showPermissionChangedDialog() {
    List<QuestionItem> list = FinishApplyManager.INSTANCE.filterQuestionList(filter);
    showQuestions(list);
  }

  @Override protected void handleEvent(BaseEvent event) {
    disShowProgress();
    if (event.getResult() == EventResult.FAILED) {
      return;
    }
    if (event instanceof CheckBuildingEvent) {
      event.getCount();
    }
  }

  /**
   * A null result hides the empty view and leaves the previous rows in place. Otherwise
   * questionWrappers is refilled with one FinishApplyItem per question, so 5 questions give 5
   * rows, and a fresh adapter is attached for them.
   */
  private void showQuestions(List<QuestionItem> items) {
    if (items == null) {
      showOrHideEmptyView(false);
      return;
    }
    questionWrappers.clear();
    for (QuestionItem item : items) {
      FinishApplyItem wrapper = new FinishApplyItem();
      wrapper.setEntity(item);
      questionWrappers.add(wrapper);
    }
    showOrHideEmptyView(questionWrappers.isEmpty());
    adapter = new QuestionListAdapter(this, false);
    recyclerView.setAdapter(adapter);
    adapter.setData(questionWrappers);
    adapter.notifyDataSetChanged();
  }
}
