/*
 * Shows completed tasks from the local task store, filtered by a parent condition bar and a sub
 * condition bar whose options and order live in a cached TaskOptionBean. The current parent and
 * sub are whatever sits at index 0 of parentList and subList: picking an item moves it to the
 * front, saves the option and reloads tasks with those two values. Counts in both bars come from
 * TaskManager in loadData and from later TaskCountEvents carrying a DoneTaskCount. Scrolling the
 * task list decides whether the enclosing TaskFragment's pull-to-refresh is enabled.
 */
package com.alrebex.cooperate.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alrebex.common.database.greendao.bean.TaskBean;
import com.alrebex.common.database.greendao.bean.TaskOptionBean;
import com.alrebex.common.database.greendao.bean.taskcount.DoneTaskCount;
import com.alrebex.common.database.greendao.manager.impl.TaskManager;
import com.alrebex.common.database.greendao.manager.impl.TaskOptionManager;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.TaskAdapter;
import com.alrebex.cooperate.adapter.TaskCountAdapter;
import com.alrebex.cooperate.event.TaskEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.TaskCountEvent;
import com.alrebex.cooperate.ui.base.BaseNewFragment;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.WorkDataConverter;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.HorizontialListView;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 任务fragment
 */
public class TaskDoneFragment extends BaseNewFragment implements View.OnClickListener {

    //视图
    private HorizontialListView parentListView;
    private HorizontialListView subListView;
    private XListView listView;
    private TaskFragment parentFragment;

    //数据适配器
    private TaskCountAdapter parentAdapter;
    private TaskCountAdapter subAdapter;
    private TaskAdapter adapter;

    //数据源
    private TaskOptionBean option;
    private List<String> parentList;
    private List<String> subList;
    /**
     * Tasks currently shown; item clicks index into it, so it is replaced together with the
     * adapter data.
     */
    private List<TaskBean> tasks;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_done;
    }

    @Override
    protected void initViews(final View contentView) {
        // The cast requires this fragment to be hosted inside a TaskFragment; any other parent
        // throws ClassCastException.
        parentFragment = (TaskFragment) getParentFragment();

        parentListView = (HorizontialListView) contentView.findViewById(R.id.fragment_tasktodotodo_parent_hlv);
        subListView = (HorizontialListView) contentView.findViewById(R.id.fragment_tasktodotodo_sub_hlv);
        listView = (XListView) contentView.findViewById(R.id.fragment_tasktodo_xlistview);

        parentAdapter = new TaskCountAdapter(getContext(),
                TaskCountAdapter.MODE_DONE_COUNT);//父条件item
        subAdapter = new TaskCountAdapter(getContext(), TaskCountAdapter.MODE_DONE_ALL);
        adapter = new TaskAdapter(getContext());

        parentListView.setAdapter(parentAdapter);
        subListView.setAdapter(subAdapter);
        listView.setAdapter(adapter);
        // Both pulls are off here, leaving refresh to the parent fragment, which onScroll enables
        // only at the top of the list.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);//关闭上拉下拉
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initListeners() {
        //初始化选项缓存
        TaskOptionManager.getInstance().init();
        //拿到父列表和数据
        option = TaskOptionManager.getInstance().loadDoneOption();
        // A null parent list becomes empty, but lazyLoadIfVisible still calls parentList.get(0),
        // so the stored option must hold at least one parent.
        parentList = option.getParentList() == null ? new ArrayList<String>() : option.getParentList();

        //map的key是父条件内容，value是子条件内容
        Map<String, List<String>> map = option.getSubMap();
        // The sub bar starts with the sub options of the first parent; a missing map or entry
        // gives an empty sub list.
        if (map != null && !parentList.isEmpty() && map.get(parentList.get(0)) != null) {
            subList = map.get(parentList.get(0));
        } else {
            subList = new ArrayList<>();
        }

        //子条件为空时隐藏子条件栏
        if (subList == null || subList.isEmpty()) {
            // Hidden here only; the parent-selection handler shows the bar again when a parent has
            // sub options.
            subListView.setVisibility(View.GONE);
        }

        //设置数据
        parentAdapter.setData(parentList);
        subAdapter.setData(subList);
        parentAdapter.setupListView(parentListView);
        subAdapter.setupListView(subListView);
    }

    @Override
    protected void initAfterViews() {
        //自己的滚动到顶部的时候将设置成true
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                                 final int totalItemCount) {

                // enable is true only when the list has rows, row 0 is the first visible and its
                // top is exactly 0; a list scrolled 10px down gives top -10 and disables the
                // parent's pull, and an empty list also disables it.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {

                    boolean firstItemVisible = (listView.getFirstVisiblePosition() == 0);
                    boolean topOfFirstItemVisible = (listView.getChildAt(0).getTop() == 0);
                    enable = firstItemVisible && topOfFirstItemVisible;
                }

                //父还能继续下拉刷新吗
                parentFragment.tryLoadData().setEnabled(enable);
            }
        });

        // Tapping the first task gives position 1 and opens tasks.get(0).
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //此处position减1来源于列表有一个空view的header
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                //跳转到任务界面;taskBean就是当前对应的任务
                RouteHelper.INSTANCE.gotoTaskActivity(getActivity(), tasks.get(position - 1));
            }
        });

        //上边条件被选中后
        parentAdapter.setOnItemSelectedListener(new TaskCountAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final int position, final String text) {
                Logger.d("task", "parent position=" + position + ",text=" + text);
                // Sub options are looked up by the tapped text before the parent list is
                // reordered; a parent without any gets an empty list and a hidden sub bar.
                subList = option.getSubMap().get(text);//下面选择子条件的内容
                if (subList == null) subList = new ArrayList<>();

                //更新子条件
                subAdapter.setData(subList);
                subAdapter.notifyDataSetChanged();// 更新adapter
                subListView.setVisibility(subList.isEmpty() ? View.GONE : View.VISIBLE);
                // After reordering, the current parent is read back as parentList.get(0), so the
                // list order itself records the selection.
                parentList = WorkDataConverter.moveToFront(parentList, position);//将对应的选项加到最前
                parentAdapter.setData(parentList);
                parentAdapter.notifyDataSetChanged();

                //缓存父条件
                option.setParentList(parentList);

                //缓存子条件
                option.getSubMap().put(text, subList);
                // The reordered parents and this parent's sub list are written back before
                // loading, so the saved option keeps the new order.
                TaskOptionManager.getInstance().insertOrReplace(option);

                String parent = parentList.get(0);//取父条件第一个
                String sub;
                // An empty sub list loads with a null sub, the same value lazyLoadIfVisible uses.
                if (subList.isEmpty()) {
                    sub = null;
                } else {
                    sub = subList.get(0);
                }
                loadTasksByOption(parent, sub);
            }
        });

        subAdapter.setOnItemSelectedListener(new TaskCountAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final int position, final String text) {
                Logger.d("task", "sub position=" + position + ",text=" + text);
                // No empty check is needed because a sub item can only be picked when subList has
                // rows; get(0) below then gives the current sub.
                subList = WorkDataConverter.moveToFront(subList, position);
                subAdapter.setData(subList);
                subAdapter.notifyDataSetChanged();// 更新adapter
                // The new sub order is stored under the current parent, parentList.get(0).
                option.getSubMap().put(parentList.get(0), subList);
                TaskOptionManager.getInstance().insertOrReplace(option);
                String parent = parentList.get(0);
                String sub = subList.get(0);
                loadTasksByOption(parent, sub);
            }
        });
    }

    /**
     * The list is filled from local data first and the count bars are refreshed afterwards; a
     * later TaskCountEvent repeats both steps.
     */
    @Override
    protected void loadData() {
        //先展示默认的数据
        lazyLoadIfVisible();
        //刷新任务统计数据
        updateCounts(TaskManager.getInstance().refreshDoneTaskCount(getActivity()));
    }

    /**
     * 按当前选中的父、子条件加载任务
     */
    private void lazyLoadIfVisible() {
        String parent = parentList.get(0);
        String sub = null;
        if (subList != null && !subList.isEmpty()) {
            sub = subList.get(0);
        }
        // Mode 2 is passed in both loading paths, and tasks is never left null, so the click
        // handler can always index it.
        tasks = TaskManager.getInstance().loadByTaskOption(getActivity(), 2, parent, sub);
        if (tasks == null) tasks = new ArrayList<>();

        //设置数据
        adapter.setData(tasks);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress and refresh state are reset for every event before any filtering.
        dismissProgress();
        //停止刷新
        listView.stopRefresh();
        listView.stopLoadMore();

        // Failed task events are only logged; failed events of other types fall through to the
        // type check below.
        if (event instanceof TaskEvent && event.getResult() == EventResult.FAILED) {
            Logger.e("task", "TaskEvent error = " + event.getText());
            return;
        }

        if (!(event instanceof TaskCountEvent)) {
            return;
        }

        // Counts arriving while the fragment is not visible are dropped.
        if (!isVisible()) {
            return;
        }

        Object o = ((TaskCountEvent) event).getData();
        Logger.d("task", "o-----event" + event);
        Logger.d("task", "o-----" + o);
        // Only DoneTaskCount data updates the bars and reloads the list; any other payload is
        // ignored.
        if (o instanceof DoneTaskCount) {
            updateCounts((DoneTaskCount) o);//解决第一次进入已办的时候显示的数字是0
            lazyLoadIfVisible();
        }
    }

    /**
     * 将myTasks的数据更新后作为topCount
     */
    private void updateCounts(final DoneTaskCount myTasks) {
        // Both bars receive the same count object.
        parentAdapter.setTaskCount(myTasks);
        subAdapter.setTaskCount(myTasks);
    }

    /**
     * 根据父、子条件加载tasks
     */
    private void loadTasksByOption(final String parent, final String sub) {
        tasks = TaskManager.getInstance().loadByTaskOption(getActivity(), 2, parent, sub);
        if (tasks == null) tasks = new ArrayList<>();
        adapter.setData(tasks);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected boolean useLazyLoad() {
        return false;
    }
}
