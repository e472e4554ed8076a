/*
 * Shows to-do tasks filtered by a two-level category choice: a horizontal row of parent category
 * names, a row of sub category names for the chosen parent, and a task list below them. The
 * category order comes from a stored TaskOptionBean, and index 0 of each row is the active
 * selection. Picking an item moves it to the front, saves the option and reloads the tasks for the
 * front parent and sub pair. Task counts arrive as TaskCountEvent and option reloads as TaskEvent,
 * both through handleEvent. Scrolling the task list switches the parent fragment's pull-to-load on
 * only while the list is at its very top.
 */
package com.alrebex.cooperate.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import com.alrebex.common.database.greendao.bean.TaskBean;
import com.alrebex.common.database.greendao.bean.TaskOptionBean;
import com.alrebex.common.database.greendao.bean.taskcount.TodoTaskCount;
import com.alrebex.common.database.greendao.manager.impl.TaskManager;
import com.alrebex.common.database.greendao.manager.impl.TaskOptionManager;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.TaskAdapter;
import com.alrebex.cooperate.adapter.TaskCountAdapter;
import com.alrebex.cooperate.event.TaskCountEvent;
import com.alrebex.cooperate.event.TaskEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.ui.base.BaseNewFragment;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.WorkDataConverter;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.HorizontialListView;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 待办任务列表
 */
public class TaskTodoFragment extends BaseNewFragment implements View.OnClickListener {
    private HorizontialListView parentListView;
    private HorizontialListView subListView;
    private TaskCountAdapter parentAdapter;
    private TaskCountAdapter subAdapter;

    /**
     * In both lists index 0 is the active selection; every task load reads get(0) of each.
     */
    private List<String> parentNames, subNames;

    private XListView taskListView;
    private TaskAdapter taskAdapter;
    /**
     * Replaced on each load and read by the item click handler to map a row back to its task.
     */
    private List<TaskBean> tasks;
    /**
     * Set in initViews by casting getParentFragment(), so this fragment must sit inside a
     * TaskFragment or the cast throws ClassCastException.
     */
    private TaskFragment parentFragment;

    private Button allButton;
    private Button warningButton;
    private Button overtimeButton;
    /**
     * Holds the ordered parent list and the parent-to-sub map; the selection handlers change it in
     * place and save it with insertOrReplace.
     */
    private TaskOptionBean taskOption;

    @Override
    protected boolean useLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_todo;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews(View view) {
        parentFragment = ((TaskFragment) getParentFragment());
        allButton = (Button) view.findViewById(R.id.fragment_tasktodo_all_btn);
        warningButton = (Button) view.findViewById(R.id.fragment_tasktodo_warning_btn);
        overtimeButton = (Button) view.findViewById(R.id.fragment_tasktodo_overtime_btn);

        parentListView = (HorizontialListView) view.findViewById(R.id.fragment_tasktodotodo_parent_hlv);
        subListView = (HorizontialListView) view.findViewById(R.id.fragment_tasktodotodo_sub_hlv);
        taskListView = (XListView) view.findViewById(R.id.fragment_tasktodo_xlistview);

        parentAdapter = new TaskCountAdapter(getContext(), TaskCountAdapter.MODE_TODO_COUNT);
        subAdapter = new TaskCountAdapter(getContext(), TaskCountAdapter.MODE_TODO_ALL);
        taskAdapter = new TaskAdapter(getContext());
        parentListView.setAdapter(parentAdapter);
        subListView.setAdapter(subAdapter);
        taskListView.setAdapter(taskAdapter);
        // Both pull actions are off, so the list changes only through category selection or
        // events; pull-to-load belongs to the parent fragment, switched by the scroll listener
        // below.
        taskListView.setPullLoadEnable(false);
        taskListView.setPullRefreshEnable(false);
    }

    @Override
    protected void initListeners() {
        // init() runs before loadTodoOption() so the option is read from a ready manager.
        TaskOptionManager.getInstance().init();
        taskOption = TaskOptionManager.getInstance().loadTodoOption();

        // A null parent list becomes an empty list so the isEmpty check below can run.
        parentNames = taskOption.getParentList() == null ? new ArrayList<String>() : taskOption.getParentList();
        Map<String, List<String>> subMap = taskOption.getSubMap();
        // Sub names come from the first parent's map entry; a missing map, no parents or no entry
        // for that parent all give an empty list.
        if (subMap != null && !parentNames.isEmpty() && subMap.get(parentNames.get(0)) != null) {
            subNames = subMap.get(parentNames.get(0));
        } else {
            subNames = new ArrayList<>();
        }

        if (subNames == null || subNames.isEmpty()) {
            subListView.setVisibility(View.GONE);
        }

        parentAdapter.setItems(parentNames);
        subAdapter.setItems(subNames);
        parentAdapter.setupListView(parentListView);
        subAdapter.setupListView(subListView);
    }

    @Override
    protected void initAfterViews() {
        allButton.setOnClickListener(this);
        warningButton.setOnClickListener(this);
        overtimeButton.setOnClickListener(this);

        taskListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Enabled only when the first row is at adapter position 0 and its top edge is at
                // y = 0, meaning the list is scrolled fully up; with no child views it stays
                // disabled.
                boolean b = taskListView != null && taskListView.getChildCount() > 0;
                if (b) {
                    boolean firstItemVisible = taskListView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = (taskListView.getChildAt(0).getTop() == 0);
                    b = firstItemVisible && topOfFirstItemVisible;
                }
                // Runs on every scroll callback, so the parent's enabled state always tracks the
                // list position.
                parentFragment.tryLoadData().setEnabled(b);
            }
        });
        //任务列表点击详情
        taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are offset by one, so position - 1 is the task index: with 3 tasks,
                // position 1 opens tasks.get(0), position 3 opens tasks.get(2), and position 4
                // fails the size check and is ignored.
                if (tasks.size() >= position) {
                    RouteHelper.INSTANCE.gotoTaskActivity(getActivity(), tasks.get(position - 1));
                }
            }
        });
        //选择父分类的同时刷新子分类及任务列表信息
        parentAdapter.setOnItemSelectedListener(new TaskCountAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                Logger.debug("lq", "parent position=" + position + ",text=" + item);

                // A parent with no map entry gets an empty sub list, which also hides the sub row
                // below.
                subNames = taskOption.getSubMap().get(item);
                if (subNames == null) {
                    subNames = new ArrayList<>();
                }
                subAdapter.setItems(subNames);
                subAdapter.notifyDataSetChanged();

                subListView.setVisibility(subNames.isEmpty() ? View.GONE : View.VISIBLE);

                // moveToFront makes the chosen parent index 0, which is how this fragment marks
                // the selection; the adapter gets the reordered list.
                parentNames = WorkDataConverter.moveToFront(parentNames, position);
                parentAdapter.setItems(parentNames);
                parentAdapter.notifyDataSetChanged();

                // The new parent order and this parent's sub list, empty if it has none, are saved
                // so a later load of the option restores this selection.
                taskOption.setParentList(parentNames);
                taskOption.getSubMap().put(item, subNames);
                TaskOptionManager.getInstance().insertOrReplace(taskOption);

                // A null sub name is passed when the parent has no subs.
                loadTaskList(parentNames.get(0), subNames.isEmpty() ? null : subNames.get(0));
            }
        });

        //选择子分类的同时刷新任务列表信息
        subAdapter.setOnItemSelectedListener(new TaskCountAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                Logger.debug("lq", "sub position=" + position + ",text=" + item);

                // The parent stays in front; only the sub order changes, and it is saved under the
                // front parent's key.
                subNames = WorkDataConverter.moveToFront(subNames, position);
                subAdapter.setItems(subNames);
                subAdapter.notifyDataSetChanged();

                taskOption.getSubMap().put(parentNames.get(0), subNames);
                TaskOptionManager.getInstance().insertOrReplace(taskOption);

                loadTaskList(parentNames.get(0), subNames.get(0));
            }
        });
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress, refresh and load-more states are ended for every event before its type is
        // checked.
        dismissProgress();
        taskListView.stopRefresh();
        taskListView.stopLoadMore();
        if (event instanceof TaskEvent) {
            // A failed TaskEvent is only logged; lists and options stay as they are.
            if (event.getResult() == EventResult.FAILED) {
                Logger.error("lq", "TaskEvent error = " + event.getText());
                return;
            }
            //重新加载任务筛选项并刷新列表
            if (event.getCount() == TaskEvent.EVENT_CODE_122) {
                taskOption = TaskOptionManager.getInstance().load(TaskOptionManager.TASKTYPE_TODO);
                parentNames = taskOption.getParentList();
                parentAdapter.setItems(parentNames);
                parentAdapter.notifyDataSetChanged();
                subNames = taskOption.getSubMap().get(parentNames.get(0));
                if (subNames == null) {
                    subNames = new ArrayList<>();
                }
                subAdapter.setItems(subNames);
                subAdapter.notifyDataSetChanged();
                if (subNames.isEmpty()) {
                    subListView.setVisibility(View.GONE);
                    loadTaskList(parentNames.get(0), null);
                } else {
                    subListView.setVisibility(View.VISIBLE);
                    loadTaskList(parentNames.get(0), subNames.get(0));
                }
            }
        }
        if (event instanceof TaskCountEvent) {
            // Count events are dropped while the fragment is not visible.
            if (!isVisible()) {
                return;
            }
            Logger.debug("lq", "o-----event" + event);
            Object o = ((TaskCountEvent) event).getData();
            if (o instanceof TodoTaskCount) {
                Logger.debug("lq", "o-----" + o);
                updateCounts((TodoTaskCount) o);
                lazyLoadIfVisible();
            }
        }
    }

    /**
     * Same query as loadTaskList, but it reads the front parent and sub from the fields; the sub
     * is null when there are none.
     */
    private void lazyLoadIfVisible() {
        String parentName = parentNames.get(0);
        String subName = (subNames == null || subNames.isEmpty()) ? null : subNames.get(0);
        tasks = TaskManager.getInstance().loadByTaskOption(getActivity(), 1, parentName, subName);
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        taskAdapter.refreshData(tasks);
        taskAdapter.notifyDataSetChanged();
    }

    private void updateCounts(TodoTaskCount taskCount) {
        parentAdapter.setTaskCount(taskCount);
        subAdapter.setTaskCount(taskCount);
    }

    /**
     * A null query result becomes an empty list, so the adapter and the click handler always have
     * a list to read.
     */
    private void loadTaskList(String parentName, String subName) {
        tasks = TaskManager.getInstance().loadByTaskOption(getActivity(), 1, parentName, subName);
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        taskAdapter.refreshData(tasks);
        taskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The all button does nothing yet; warning and overtime only show a not-yet-available
        // toast.
        switch (v.getId()) {
            case R.id.fragment_tasktodo_all_btn:

                break;
            case R.id.fragment_tasktodo_warning_btn:
            case R.id.fragment_tasktodo_overtime_btn:
                ToastUtil.show(getActivity(), "暂不开放");
                break;
        }
    }


}
