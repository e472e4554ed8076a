/*
 * Shows application records in a pull-to-refresh, load-more list, requesting pages from
 * FinishApplyHttp with criteria read once from the intent's FinishApplyFilter. Each request
 * carries a numeric code (45 first page, 46 next page, 19 delete, 3 draft detail), and handleEvent
 * branches on the same number in the returned CheckBuildingEvent. Every loaded page is merged into
 * allItems, while items is the list the adapter shows. A filter event narrows items locally
 * without a new request, and the next list result resets it to all loaded records. A row click
 * either fetches the draft detail for editing or opens the read-only detail screen.
 */
package com.alrebex.cooperate.ui.finishapply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.FinishApplyHttp;
import com.alrebex.cooperate.widget2.IndexListener;
import com.alrebex.cooperate.model.FinishApplyFilter;
import com.alrebex.cooperate.model.gson.ApplyNote;
import com.alrebex.cooperate.model.gson.ApplyNoteDetail;
import com.alrebex.cooperate.model.gson.FilterItems;
import com.alrebex.cooperate.model.gson.FilterType;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.finishapply.adapter.ApplyNoteListAdapter;
import com.alrebex.cooperate.ui.finishapply.db.FinishApplyManager;
import com.alrebex.cooperate.ui.finishapply.view.RoundTextView;
import com.alrebex.cooperate.ui.finishapply.view.RountTextLayout;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.dialog.CommonDeleteDialog;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 申请记录列表
 */
public class FilterApplyNoteListActivity extends HeaderActivity implements
    View.OnClickListener {
  public static final String TASK_TYPE = "taskType";
  private SwipeToLoadLayout swipeLayout;
  private RecyclerView recyclerView;
  /**
   * allItems collects every record loaded so far across pages, and items is the list handed to the
   * adapter, possibly a filtered subset of allItems. Both stay null until the first list result
   * arrives, so the click and delete handlers rely on a list having loaded.
   */
  private List<ApplyNote.DataBean.ItemsBean> allItems, items;
  /**
   * Last page number recorded by handleListResult; load-more asks for pageIndex + 1.
   */
  private int pageIndex;
  private String taskType;
  private ApplyNoteListAdapter adapter;
  /**
   * Server query criteria filled by initData; they default to empty strings, which requestNoteList
   * still sends when the intent has no filter.
   */
  private String status = "";
  private String checkType = "";
  private String startTime = "";
  private String endTime = "";

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_graybg_rv);
  }

  /**
   * Only the first entry of the status and type lists is used: its value and zjgysId become status
   * and checkType. A missing extra returns early and leaves all four criteria as empty strings.
   */
  @Override protected void initData() {
    Intent intent = getIntent();
    FinishApplyFilter filter = (FinishApplyFilter) intent.getSerializableExtra("extra_bean");
    if (filter == null) {
      return;
    }

    if (filter.getStatusList() != null && !filter.getStatusList().isEmpty()) {
      status = filter.getStatusList().get(0).getValue();
    }
    if (filter.getApplyNoteTypeList() != null && !filter.getApplyNoteTypeList().isEmpty()) {
      checkType = filter.getApplyNoteTypeList().get(0).getZjgysId();
    }
    if (filter.getStartTime() != null) {
      startTime = filter.getStartTime();
    }
    if (filter.getFinishTime() != null) {
      endTime = filter.getFinishTime();
    }
  }

  @Override protected void onPostInit() {

  }

  @Override protected void initView() {
    titleTv.setText("申请记录");
    swipeLayout = (SwipeToLoadLayout) findView(R.id.swipe_panel);
    recyclerView = (RecyclerView) findView(R.id.swipe_target);
    adapter = new ApplyNoteListAdapter(this, taskType);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  @Override protected void initListener() {
    // Load-more continues from the last recorded page, while refresh always restarts at page 1.
    swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore() {
        requestNoteList(false, pageIndex + 1);
      }
    });
    swipeLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh() {
        requestNoteList(true, 1);
      }
    });

    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        onItemClicked(position);
      }

      @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder,
          int position) {
        return false;
      }
    });
    // A TO_CHECK button opens the check screen, and any other type opens the simple question list.
    // Both get the row's record id and a task type that FinishApplyManager maps from the button
    // type's name. position indexes items, the displayed list.
    adapter.setClickListener(new RountTextLayout.OnRoundTvClickListener() {
      @Override public void onClick(RoundTextView.Type type, int position) {
        Intent i = new Intent();
        if (type == RoundTextView.Type.TO_CHECK) {
          i.setClass(FilterApplyNoteListActivity.this, QuestionListToCheckActivity.class);
        } else {
          i.setClass(FilterApplyNoteListActivity.this, QuestionSimpleListActivity.class);
        }
        i.putExtra("completion_acceptance_id", items.get(position).getId());
        i.putExtra("taskType", FinishApplyManager.INSTANCE.getTaskType(type.getName()));
        startActivity(i);
      }
    });
    // The adapter reports a row index here to ask for deletion of that row.
    adapter.setIndexListener(new IndexListener() {
      @Override public void onIndexChanged(int index) {
        showDeleteDialog(index);
      }
    });
  }

  @Override protected RecyclerView getRecyclerView() {
    return recyclerView;
  }

  /**
   * The index is fixed when the dialog opens, but it is looked up in items only when OK is
   * pressed, and the record id is then sent with request code 19. A successful delete is handled
   * in handleEvent by reloading page 1, not by removing the row locally.
   */
  private void showDeleteDialog(final int index) {
    CommonDeleteDialog delDialog = new CommonDeleteDialog(this);
    delDialog.setOnOkListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        JSONObject json = new JSONObject();
        JsonUtils.putJsonValue(json, "id", items.get(index).getId());
        showProgress(null);
        FinishApplyHttp.INSTANCE.deleteFinishApplyNote(FilterApplyNoteListActivity.this, json, index,
            19);
      }
    });
    delDialog.show();
  }

  /**
   * Removes the row from the displayed list and the same object from allItems, keeping the two
   * lists consistent before redrawing.
   */
  private void removeItem(int index) {
    ApplyNote.DataBean.ItemsBean bean = items.remove(index);
    allItems.remove(bean);
    adapter.setData(items);
    adapter.notifyDataSetChanged();
  }

  /**
   * Rows the adapter reports as deletable are edited: their detail is fetched with request code 3
   * and handleEvent opens the editor, and without a network nothing happens. Other rows pass the
   * list row itself to the detail screen.
   */
  private void onItemClicked(int position) {
    final ApplyNote.DataBean.ItemsBean itemBean = items.get(position);
    if (adapter.isDeletable(itemBean)) {
      // 草稿/未通过，可编辑
      // 1，获取草稿/为通过详情
      if (!checkNetwork()) {
        return;
      }

      JSONObject json = new JSONObject();
      JsonUtils.putJsonValue(json, "id", itemBean.getId());
      showProgress(null);
      FinishApplyHttp.INSTANCE.requestFinishApplyNoteDraftOrNoPass(this, json, 3);
    } else {
      // 进入详情
      openDetailActivity(itemBean);
    }
  }

  private void openEditActivity(ApplyNoteDetail.DataBean data) {
    Intent intent = new Intent(this, EditFinishApplyActivity.class);
    intent.putExtra("extra_bean", data);
    intent.putExtra("extra_tasktype", taskType);
    startActivity(intent);
  }

  private void openDetailActivity(ApplyNote.DataBean.ItemsBean itemBean) {
    Intent intent = new Intent(this, ApplyNoteDetailActivity.class);
    intent.putExtra("extra_bean", itemBean);
    startActivity(intent);
  }

  /**
   * In this screen the hook only reloads the first page, and only when the network is available;
   * delete success and several other event codes reach it.
   */
  @Override protected void showPermissionChangedDialog() {
    if (!checkNetwork()) {
      return;
    }
    requestNoteList(true, 1);
  }

  /**
   * isFirst picks request code 45 (refresh) or 46 (load more), which handleEvent maps back to
   * replacing or appending. The page number is sent as a string, so page 3 becomes "3".
   */
  private void requestNoteList(boolean isFirst, int pageNo) {
    JSONObject josn = new JSONObject();

    JsonUtils.putJsonValue(josn, "status", status);
    JsonUtils.putJsonValue(josn, "checkType", checkType);
    JsonUtils.putJsonValue(josn, "startSbumitDate", startTime);
    JsonUtils.putJsonValue(josn, "endSbumitDate", endTime);
    JsonUtils.putJsonValue(josn, "pageIndex", pageNo + "");

    showProgress(null);
    FinishApplyHttp.INSTANCE.searchFinishApplyNoteList(this, josn, isFirst ? 45 : 46);
  }

  /**
   * The refresh and load-more spinners and the progress dialog are stopped before any branching,
   * for every event and on failure too. A failed event only shows its text as a toast.
   */
  @Override protected void handleEvent(BaseEvent event) {
    swipeLayout.setRefreshing(false);
    swipeLayout.setLoadingMore(false);
    disShowProgress();
    if (event.getResult() == EventResult.FAILED) {
      ToastUtil.showToast(this, "" + event.getText());
      return;
    }
    if (event instanceof CheckBuildingEvent) {
      switch (event.getCount()) {
        case 45:
          handleListResult(true, (CheckBuildingEvent) event);
          break;
        case 46:
          handleListResult(false, (CheckBuildingEvent) event);
          break;
        case 19:
          ToastUtil.showToast(this, "删除记录成功");
          showPermissionChangedDialog();
          break;
        case 3:
          // The editor opens only when taskType equals "1"; otherwise the fetched detail is
          // dropped.
          if (!TextUtils.equals("1", taskType)) return;
          CheckBuildingEvent e = (CheckBuildingEvent) event;
          openEditActivity(e.getBean());
          break;
        // All these codes reload the first page.
        case 16:
        case 17:
        case 34:
        case 38:
        case 39:
        case 40:
        case 41:
          showPermissionChangedDialog();
          break;
        // Code 1 carries a filter that is applied locally to the records already loaded.
        case 1:
          CheckBuildingEvent buildingEvent = (CheckBuildingEvent) event;
          applyFilter(buildingEvent.getFilter());
          break;

        default:
          break;
      }
    }
    // A paged event with code EVENT_CODE_100004 also reloads page 1.
    if (event instanceof PagedEvent) {
      if (event.getCount() == PagedEvent.EVENT_CODE_100004) {
        showPermissionChangedDialog();
      }
    }
  }

  /**
   * Filters the loaded records in memory, keeping a record only if every criterion that is set
   * matches. The first type's zjgysIdT must equal the record's check name and the first status's
   * name must equal its status text. A compareDates result of -1 against startTime, or 1 against
   * finishTime, drops the record. Nothing happens before a page has loaded, and a null filter
   * keeps every record.
   */
  private void applyFilter(FinishApplyFilter filter) {
    if (allItems == null || allItems.isEmpty()) {
      return;
    }
    if (filter == null) {
      filter = new FinishApplyFilter();
    }

    List<FilterType.DataBean> teamList = filter.getApplyNoteTypeList();
    List<FilterItems.DataBean> statusList = filter.getStatusList();
    String startTime = filter.getStartTime();
    String finishTime = filter.getFinishTime();

    List<ApplyNote.DataBean.ItemsBean> newItems = new ArrayList<>();
    // Each record is added first and then removed if any of the checks below fails.
    for (ApplyNote.DataBean.ItemsBean bean : allItems) {
      newItems.add(bean);
      if (teamList != null && !teamList.isEmpty() && !TextUtils.equals(
          teamList.get(0).getZjgysIdT(), bean.getCheckName())) {
        newItems.remove(bean);
      }
      if (statusList != null && !statusList.isEmpty() && !TextUtils.equals(statusList.get(0).getName(),
          bean.getStatusText())) {
        newItems.remove(bean);
      }
      if (!TextUtils.isEmpty(startTime) && StringUtils.compareDates(bean.getSubmitDate(),
          startTime) == -1) {
        newItems.remove(bean);
      }
      if (!TextUtils.isEmpty(finishTime) && StringUtils.compareDates(bean.getSubmitDate(), finishTime)
          == 1) {
        newItems.remove(bean);
      }
    }
    items = newItems;
    adapter.setData(items);
    adapter.notifyDataSetChanged();

    // Posts a CheckBuildingEvent with count 9, taskType as message and the number of kept records
    // as code, so 4 matches post code 4.
    CheckBuildingEvent event = new CheckBuildingEvent();
    event.setCount(9);
    event.setMessage(taskType);
    event.setCode(items.size());
    EventBus.post(event);
  }

  /**
   * A null list only hides the empty view and keeps what is shown. The first page replaces
   * allItems and sets pageIndex to 1. Later pages append and take pageIndex from the event's page
   * size, so 10 + 10 records give 20 in allItems. items is then rebuilt from allItems, which
   * discards any local filter applied earlier.
   */
  private void handleListResult(boolean isFirst, CheckBuildingEvent event) {
    List<ApplyNote.DataBean.ItemsBean> items = event.getDataList();
    if (items == null) {
      showOrHideEmptyView(false);
      return;
    }
    if (allItems == null) {
      allItems = new ArrayList<>();
    }
    if (this.items == null) {
      this.items = new ArrayList<>();
    }
    if (isFirst) {
      // allItems now refers to the event's own list, so the next load-more appends into that list.
      allItems = items;
      pageIndex = 1;
    } else {
      allItems.addAll(items);
      pageIndex = event.getPageSize();
    }
    // items is always a separate list object from allItems, so clearing it here leaves allItems
    // intact.
    this.items.clear();
    this.items.addAll(allItems);
    adapter.setData(this.items);
    adapter.notifyDataSetChanged();
    showOrHideEmptyView(this.items.isEmpty());
  }

  @Override public void onClick(View v) {
    disabledClickView(v);
    switch (v.getId()) {
      default:
        break;
    }
  }
}
