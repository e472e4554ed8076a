/*
 * Hosts a two-tab task screen (to-do and done) under a segmented header and a pull-to-refresh
 * panel, fetches the data for whichever tab is showing, and writes each reply into local tables.
 * The init methods build the tabs, create the table managers and read the logged-in user. Refresh,
 * tab selection and becoming visible again all lead to lazyLoadIfVisible, which branches on
 * currentFragment. Replies reach httpSucc keyed by request code; most are parsed on a ThreadPools
 * worker, clear a table and refill it, then dismiss progress on the main thread or post a
 * TaskEvent that does so. handleEvent writes task lists through TaskManager on the DBManager
 * background thread and shows task counts on the segment labels.
 */
package com.alrebex.cooperate.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.alrebex.common.database.greendao.DBManager;
import com.alrebex.common.database.greendao.bean.TaskBean;
import com.alrebex.common.database.greendao.bean.taskcount.DoneTaskCount;
import com.alrebex.common.database.greendao.bean.taskcount.TaskCount;
import com.alrebex.common.database.greendao.bean.taskcount.TodoTaskCount;
import com.alrebex.common.database.greendao.manager.impl.TaskManager;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.event.TaskEvent;
import com.alrebex.cooperate.event.TaskCountEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.http.manager.impl.CommonHttp;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.DeliveryGoodsBillMgr;
import com.alrebex.cooperate.mgr.EtBwMgr;
import com.alrebex.cooperate.mgr.EtBylbMgr;
import com.alrebex.cooperate.mgr.EtFxgcMgr;
import com.alrebex.cooperate.mgr.EtJcxMgr;
import com.alrebex.cooperate.mgr.EtRyzcMgr;
import com.alrebex.cooperate.mgr.EtSgdwlbMgr;
import com.alrebex.cooperate.mgr.EtSgrybgqxMgr;
import com.alrebex.cooperate.mgr.EtSgryqxbgzhMgr;
import com.alrebex.cooperate.mgr.EtSjbgMgr;
import com.alrebex.cooperate.mgr.EtWtlxMgr;
import com.alrebex.cooperate.mgr.EtXmjlxqhtqxMgr;
import com.alrebex.cooperate.mgr.EtXmjlxqldqxMgr;
import com.alrebex.cooperate.mgr.EtXmjlxzhtqxMgr;
import com.alrebex.cooperate.mgr.EtXmjlxzldqxMgr;
import com.alrebex.cooperate.mgr.EtYbHtMgr;
import com.alrebex.cooperate.mgr.EtYbLdMgr;
import com.alrebex.cooperate.mgr.EtZfbgcMgr;
import com.alrebex.cooperate.mgr.FloorMgr;
import com.alrebex.cooperate.mgr.FloorRoomMapMgr;
import com.alrebex.cooperate.mgr.FloorUnitMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.MYImageMgr;
import com.alrebex.cooperate.mgr.MajorCheckItemMgr;
import com.alrebex.cooperate.mgr.MajorMgr;
import com.alrebex.cooperate.mgr.MajorSgryMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProblemAppNewMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.RoomMgr;
import com.alrebex.cooperate.mgr.RoomTypeMgr;
import com.alrebex.cooperate.mgr.SgdwMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.mgr.VillaFloorMgr;
import com.alrebex.cooperate.mgr.ZspsGcglDlMgr;
import com.alrebex.cooperate.mgr.ZspsGcglPznrMgr;
import com.alrebex.cooperate.mgr.ZspsGcglXlMgr;
import com.alrebex.cooperate.mgr.ZspsGcglZlMgr;
import com.alrebex.cooperate.mgr.ZspsQaCommonlyConfigMgr;
import com.alrebex.cooperate.mgr.ZspsQaCommonlyOptionMgr;
import com.alrebex.cooperate.mgr.ZtspsRyzcYbMgr;
import com.alrebex.cooperate.mgr.ZtspsSjbgYbMgr;
import com.alrebex.cooperate.mgr.ZtspsqxbgYbMgr;
import com.alrebex.cooperate.model.EtSgdwlb;
import com.alrebex.cooperate.model.FloorRoomMap;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.model.gson.request.UpcomingTasksRequest;
import com.alrebex.cooperate.model.gson.response.DeliveryGoodsBillResponse;
import com.alrebex.cooperate.model.gson.response.UpcomingTasksResponse;
import com.alrebex.cooperate.ui.base.BaseNewFragment;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.SegmentedView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the callback to every HttpMgr call below, so each reply comes back through httpSucc or
 * httpfalse carrying the request code given at the call site; onClick is registered as an
 * interface method but has no body.
 */
public class TaskFragment extends BaseNewFragment implements View.OnClickListener, HttpCallbacks.HttpCallback {
    /* layout part */
    private SwipeRefreshLayout refreshLayout;
    private View rootView3;
    /**
     * Holds the two segment labels: item 0 shows the to-do count and item 1 the done count, both
     * rewritten by updateTabCount.
     */
    private SegmentedView segmentedView;

    /**
     * Index order must match the segment order, because the index from onItemSelected is used
     * directly with get; an index outside 0..1 would throw IndexOutOfBoundsException.
     */
    private List<Fragment> tabFragments;
    /**
     * Null until the first showTab call, then the child that was last shown; lazyLoadIfVisible
     * picks its requests from this field's runtime type.
     */
    private Fragment currentFragment;

    /**
     * Table managers built once in initListeners and reused by reply runnables on worker threads,
     * so they must exist before any reply arrives.
     */
    private ProblemAppNewMgr problemAppNewMgr;
    private ProblemMgr problemMgr;
    private EtSjbgMgr sjbgMgr;
    private EtRyzcMgr ryzcMgr;
    private EtSgryqxbgzhMgr sgryqxbgzhMgr;
    /**
     * Two instances of the same manager class, told apart only by the P_TYPE passed to the
     * constructor (H here, Q for the second); both are fed from the same 1053 data object.
     */
    private EtSgrybgqxMgr sgrybgqxMgr;
    
    private EtSgrybgqxMgr sgrybgqxSecondMgr;
    private EtXmjlxqhtqxMgr xmjlxqhtqxMgr;
    private EtXmjlxqldqxMgr xmjlxqldqxMgr;
    private EtXmjlxzhtqxMgr xmjlxzhtqxMgr;
    private EtXmjlxzldqxMgr xmjlxzldqxMgr;
    /**
     * These three are cleared and refilled from the 1054 reply.
     */
    private ZtspsqxbgYbMgr ztspsqxbgYbMgr;
    private ZtspsRyzcYbMgr ztspsRyzcYbMgr;
    private ZtspsSjbgYbMgr ztspsSjbgYbMgr;

    /**
     * Set in initListeners and re-read after the 1026 reply; the request helpers check it for
     * null, while requestBasicQuery and the 1015 handler use it directly.
     */
    private User currentUser;

    /**
     * The 1054 handler changes each manager's public jsonKey between addOrUpdate calls, so one
     * instance reads several arrays out of one response object.
     */
    private EtYbHtMgr ybHtMgr;
    private EtYbLdMgr ybLdMgr;

    /**
     * One table holds both businessStatus "4" and "3" rows; the 1070 and 1071 handlers each delete
     * only the rows with their own status before inserting, so a to-do reload leaves the done rows
     * in place and the other way round.
     */
    private DeliveryGoodsBillMgr deliveryGoodsBillMgr;


    @Override
    protected void initViews(View view) {
        // White spinner drawn on a main_red circle; this layout is also returned by tryLoadData.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_task_refresh_panel);
        refreshLayout.setColorSchemeResources(android.R.color.white);
        refreshLayout.setProgressBackgroundColorSchemeColor(AppContextHolder.getColor(R.color.main_red));
        segmentedView = (SegmentedView) view.findViewById(R.id.fragment_task_seg);
        // Order of adds fixes the mapping: tab 0 is TaskTodoFragment and tab 1 is
        // TaskDoneFragment.
        tabFragments = new ArrayList<>();
        tabFragments.add(new TaskTodoFragment());
        tabFragments.add(new TaskDoneFragment());

        // With currentFragment still null and the child not yet added, showTab takes the plain add
        // branch.
        showTab(0);
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initListeners() {
        // Each manager takes the hosting activity, so getActivity() must be non-null when this
        // runs.
        problemAppNewMgr = new ProblemAppNewMgr(getActivity());
        problemMgr = new ProblemMgr(getActivity());
        sjbgMgr = new EtSjbgMgr(getActivity());
        sgryqxbgzhMgr = new EtSgryqxbgzhMgr(getActivity());
        ryzcMgr = new EtRyzcMgr(getActivity());
        sgryqxbgzhMgr = new EtSgryqxbgzhMgr(getActivity());
        sgrybgqxMgr = new EtSgrybgqxMgr(getActivity(), EtSgrybgqxMgr.P_TYPE.H);
        
        // Q-typed twin of sgrybgqxMgr, kept in its own field so the 1053 handler can write both
        // kinds.
        sgrybgqxSecondMgr = new EtSgrybgqxMgr(getActivity(), EtSgrybgqxMgr.P_TYPE.Q);
        xmjlxqhtqxMgr = new EtXmjlxqhtqxMgr(getActivity());
        xmjlxqldqxMgr = new EtXmjlxqldqxMgr(getActivity());
        xmjlxzhtqxMgr = new EtXmjlxzhtqxMgr(getActivity());
        xmjlxzldqxMgr = new EtXmjlxzldqxMgr(getActivity());
        ztspsqxbgYbMgr = new ZtspsqxbgYbMgr(getActivity());
        ztspsRyzcYbMgr = new ZtspsRyzcYbMgr(getActivity());
        ztspsSjbgYbMgr = new ZtspsSjbgYbMgr(getActivity());

        ybHtMgr = new EtYbHtMgr(getActivity());
        ybLdMgr = new EtYbLdMgr(getActivity());
        deliveryGoodsBillMgr = new DeliveryGoodsBillMgr(getActivity());
        // requestAppIndex (after 1053) and its reply 1015 need the user; loadUserData, which set it, is not called.
        currentUser = new UserMgr(getActivity()).getCurrentLoginUser();
    }

    @Override
    protected void initAfterViews() {
        // A pull reloads the visible tab and also asks for to-do tips; the spinner is stopped in
        // handleEvent, which clears refreshing on every event it receives.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
                CommonHttp.INSTANCE.requestTodoTips(getContext(), new JSONObject(), 501);
            }
        });

        // showTab updates currentFragment before loadData runs, so the requests sent match the
        // newly selected tab rather than the previous one.
        segmentedView.setOnItemSelectedListener(new SegmentedView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String Text) {
                Logger.info("lq", "index==" + selectedIndex + ",text==" + Text);
                showTab(selectedIndex);
                loadData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    protected boolean useLazyLoad() {
        return false;
    }

    /**
     * Four cases: the target already added with another tab visible is hidden-then-shown; already
     * added with nothing visible is shown with a synchronous commit; not yet added is added,
     * hiding the visible tab when there is one. The AllowingStateLoss commits do not throw after
     * the state has been saved, but then the change can be lost on restore.
     */
    private void showTab(int index) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment toFragment = tabFragments.get(index);
        // Reselecting the visible tab comes through here with currentFragment equal to toFragment,
        // so the same fragment is hidden and shown in one transaction and stays visible.
        if (toFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment).show(toFragment).commitAllowingStateLoss();
            } else {
                transaction.show(toFragment).commitNowAllowingStateLoss();
            }
        } else {
            if (currentFragment == null) {
                transaction.add(R.id.fragment_task_container, toFragment).commitAllowingStateLoss();
            } else {
                transaction.add(R.id.fragment_task_container, toFragment).hide(currentFragment).commitAllowingStateLoss();
            }
        }
        // Set right after the commit is scheduled, not after it runs, so code reading
        // currentFragment immediately afterwards already sees the new tab.
        currentFragment = toFragment;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {
        // All reload paths go through lazyLoadIfVisible, which sends nothing while currentFragment
        // is null.
        lazyLoadIfVisible();
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Runs before any type check, so any event, including failed or unrelated ones, stops the
        // pull-to-refresh spinner.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // A PagedEvent with this code only triggers a reload of the visible tab; the return skips
        // every other branch.
        if (event instanceof PagedEvent && event.getCount() == PagedEvent.EVENT_CODE_100004) {
            lazyLoadIfVisible();
            return;
        }
        // Counts that arrive while this fragment is hidden are dropped; onHiddenChanged reloads
        // once it is shown again, and the counts are posted afresh from there.
        if (event instanceof TaskCountEvent && isVisible()) {
            updateTabCount(((TaskCountEvent) event).getData());
        }
        if (event instanceof TaskEvent) {
            // A failed TaskEvent is only logged, whatever its code, so no table is changed on
            // failure.
            if (event.getResult() == EventResult.FAILED) {
                Logger.info("lq", "TaskEvent error = " + event.getText());
                return;
            }

            switch (event.getCount()) {
                // Full replacement of the to-do rows: a null list is turned into an empty one, so
                // deleteAllTodo still runs and the table ends up empty rather than stale.
                case TaskEvent.EVENT_CODE_119: {
                    final List dataList;
                    if (event.getDataList() == null) {
                        dataList = new ArrayList<>();
                    } else {
                        dataList = event.getDataList();
                    }
                    // The delete must come before the insert so tasks missing from the reply
                    // disappear; the count refresh comes after the insert so it counts the new
                    // rows, and the timestamp is then taken from the same list.
                    DBManager.getInstance().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("lq", "bulk refresh todoTask in thread:" + Thread.currentThread().getName());
                            TaskManager.getInstance().deleteAllTodo();
                            TaskManager.getInstance().getDao().insertInTx(dataList);
                            TaskManager.getInstance().refreshTodoTaskCount(getActivity());//更新待办任务数
                            TaskManager.getInstance().refreshTimeStamp(dataList);
                        }
                    });
                    break;
                }
                // Same full-replacement path as the to-do case, applied to done rows and the done
                // count.
                case TaskEvent.EVENT_CODE_120: {
                    final List dataList;
                    if (event.getDataList() == null) {
                        dataList = new ArrayList<>();
                    } else {
                        dataList = event.getDataList();
                    }
                    DBManager.getInstance().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("lq", "bulk refresh doneTask in thread:" + Thread.currentThread().getName());
                            TaskManager.getInstance().deleteAllDone();
                            TaskManager.getInstance().getDao().insertInTx(dataList);
                            TaskManager.getInstance().refreshDoneTaskCount(getActivity());//更新已办任务数
                            TaskManager.getInstance().refreshTimeStamp(dataList);
                        }
                    });
                    break;
                }
                // Incremental update: a null list means nothing to apply and returns at once,
                // unlike the full path where null clears the table.
                case TaskEvent.EVENT_CODE_MINUS_119: {
                    final List dataList = event.getDataList();
                    if (dataList == null) {
                        return;
                    }
                    if (!dataList.isEmpty()) {
                        // Assumes the list holds TaskBean items; anything else would throw
                        // ClassCastException on this cast.
                        Logger.debug("lq", "incremental update todoTimeStamp==" + ((TaskBean) dataList.get(0)).getUpdateDate());
                    }
                    Logger.debug("lq", "incremental update todoTask==" + dataList);
                    //更新本地数据库
                    DBManager.getInstance().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            // insertOrReplaceInTx upserts by key in one transaction, so existing
                            // tasks are overwritten and none are removed.
                            TaskManager.getInstance().getDao().insertOrReplaceInTx(dataList);
                            TaskManager.getInstance().refreshTodoTaskCount(getActivity());
                            TaskManager.getInstance().refreshTimeStamp(dataList);
                        }
                    });
                    break;
                }

                // Incremental counterpart for done tasks; same null handling and upsert, then the
                // done count is refreshed.
                case TaskEvent.EVENT_CODE_MINUS_120: {
                    final List dataList = event.getDataList();
                    if (dataList == null) {
                        return;
                    }
                    if (!dataList.isEmpty()) {
                        Logger.debug("lq", "incremental update doneTimeStamp==" + ((TaskBean) dataList.get(0)).getUpdateDate());
                    }
                    Logger.debug("lq", "incremental update doneTask==" + dataList);
                    //更新本地数据库
                    DBManager.getInstance().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            TaskManager.getInstance().getDao().insertOrReplaceInTx(dataList);
                            TaskManager.getInstance().refreshDoneTaskCount(getActivity());
                            TaskManager.getInstance().refreshTimeStamp(dataList);
                        }
                    });
                    break;
                }


                // Only recounts to-do rows; no task data is written.
                case TaskEvent.EVENT_CODE_124:
                    DBManager.getInstance().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            TaskManager.getInstance().refreshTodoTaskCount(getActivity());
                        }
                    });
                    break;

                // Codes 125 and 126 are posted by this class's own reply handlers (1015 and 1070
                // post 125; 1054 and 1071 post 126) once their tables are written, so the progress
                // shown before those requests is closed here.
                case TaskEvent.EVENT_CODE_125:
                    dismissProgress();
                    break;
                case TaskEvent.EVENT_CODE_126:
                    dismissProgress();
                    break;
            }
        }
    }

    private void updateTabCount(TaskCount taskCount) {
        if (taskCount instanceof TodoTaskCount) {
            long todoCount = ((TodoTaskCount) taskCount).getTodoCount();
            // The label and the number are combined by StringUtils.formatCount, so a count of 5
            // refreshes item 0 with the to-do label carrying 5 in that helper's format.
            segmentedView.updateItem(0, StringUtils.formatCount("待办任务", todoCount));
        } else if (taskCount instanceof DoneTaskCount) {
            long doneCount = ((DoneTaskCount) taskCount).getDoneCount();
            segmentedView.updateItem(1, StringUtils.formatCount("已办任务", doneCount));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoadIfVisible();
        }
    }

    /**
     * 根据当前显示的标签页请求对应的任务数据
     */
    public void lazyLoadIfVisible() {

        // To-do tab sends three requests: user tasks of type "1" with code 119, upcoming tasks
        // with status "4" (answered as 1070), and the wait-check list, which shows a progress
        // dialog first. No startDate is sent, so these ask for the full lists.
        if (currentFragment instanceof TaskTodoFragment) {
            JSONObject params = new JSONObject();
            JsonUtils.putJsonValue(params, "taskType", Integer.toString(1));
            CommonHttp.INSTANCE.requestUserTask(getContext(), params, 119);

            requestUpcomingTasks("4", "", "", "", "", "", "");
            requestWaitCheckList();
        } else if (currentFragment instanceof TaskDoneFragment) {
            JSONObject params = new JSONObject();
            JsonUtils.putJsonValue(params, "taskType", Integer.toString(2));
            CommonHttp.INSTANCE.requestUserTask(getContext(), params, 120);

            requestUpcomingTasks("3", "", "", "", "", "", "");
            requestListYb();
        }
    }


    /**
     * 按上次刷新的时间戳请求待办、已办任务
     */
    private void requestTaskData() {
        //上次刷新的时间戳
         String todoTimeStamp = TaskManager.getInstance().getTodoTimeStamp();
         // Both timestamps are stored by TaskManager.refreshTimeStamp after earlier writes; an
         // empty one means no earlier sync.
         String doneTimeStamp = TaskManager.getInstance().getDoneTimeStamp();
        // 构造请求
        JSONObject params = new JSONObject();
        JsonUtils.putJsonValue(params, "taskType", Integer.toString(1));
        // With a stored timestamp, startDate asks only for tasks changed after it; without one the
        // request omits startDate and asks for the whole list.
        if(!TextUtils.isEmpty(todoTimeStamp)){ //有时间戳时只取之后的数据
            JsonUtils.putJsonValue(params, "startDate", todoTimeStamp);
        }
        CommonHttp.INSTANCE.requestUserTask(getContext(), params, 119);

        // 构造请求
        JSONObject params2 = new JSONObject();
        JsonUtils.putJsonValue(params2, "taskType", Integer.toString(2));
        if(!TextUtils.isEmpty(doneTimeStamp)) { //有时间戳时只取之后的数据
            JsonUtils.putJsonValue(params2, "startDate", doneTimeStamp);
        }
        // The done request is sent with code -120 while the to-do request above uses 119.
        CommonHttp.INSTANCE.requestUserTask(getContext(), params2, -120);

    }


    /**
     * Despite the name, no data is loaded here; callers get the refresh layout to drive its
     * spinner, and it is null before initViews has run.
     */
    public SwipeRefreshLayout tryLoadData() {
        return refreshLayout;
    }


    /**
     * 根据登录的用户信息, 从服务器取基础数据
     */
    private void loadUserData() {
        // Re-reads the logged-in user from UserMgr and stores it in the shared field before any of
        // the requests below are sent.
        UserMgr userMgr = new UserMgr(getActivity());

        currentUser = userMgr.getCurrentLoginUser();

        // Without a logged-in user no base data is requested at all.
        if (null == currentUser) {
            return;
        }

        //专业
        requestMajorList();
        //检查项
        requestMajorCheckItems();
        //楼层信息
        requestBslcInfo();
        //施工单位
        requestSgdwList();
        // requestBasicQuery reads currentUser without its own null check, so it relies on the
        // return above.
        requestBasicQuery();

        // Only users whose role value contains the construction-crew code also fetch their own
        // majors, answered as 1026.
        if (currentUser.getZrole().contains(Role.CONSTRUCTION_CREW.code)) {
            //施工人员 需要获取与我有关的专业
            requestMyMajor();
        }


        // The project chain runs only when the user's unit permission is set and differs from the
        // Wu type. It leads 1002 to requestBuildingInfo to 1003, and the 1003 handler closes the
        // progress dialog opened here.
        if (!TextUtils.isEmpty(currentUser.getZsgdwqx()) && !EtSgdwlb.SGDW.Wu.type.equals(currentUser.getZsgdwqx())) {

            requestProjects();
            showProgress("正在加载基础数据...");

        }
    }


    private void requestMajorList() {
        // Answered as 1021, which replaces the whole major table.
        HttpMgr.listMajor(this, 1021);
    }

    /**
     * 【业务代码字典】
     */
    private void requestCommonData() {
        if (null != currentUser) {
            // Answered as 1014, which rebuilds the unit, check-item and input-config tables.
            HttpMgr.common(this, 1014);
        }
    }

    /**
     * 获取单位
     */
    private void requestSgdwList() {
        // No request code is passed here, so the code used for the reply is chosen inside HttpMgr.
        HttpMgr.sgdwlb(this);
    }

    /**
     * 【与我有关专业的 检查项 检查要点】
     */
    private void requestMajorCheckItems() {
        if (null != currentUser) {
            // Empty strings leave both filters unset; answered as 1041.
            HttpMgr.majorCheckItem("", "", this, 1041);
        }
    }

    /**
     * 获取楼层信息
     */
    private void requestBslcInfo() {
        // Answered as 1007, which replaces the villa floor table.
        HttpMgr.getBslcInfo(this, 1007);
    }

    /**
     * 施工人员 请求与我有关的专业
     */
    private void requestMyMajor() {
        // Answered as 1026, after which currentUser is re-read.
        HttpMgr.listMyMajor(this, 1026);
    }

    /**
     * 获取所属项目
     */
    private void requestProjects() {
        if (null != currentUser) {
            // Sends the user's project numbers; the 1002 reply stores projects, phases, buildings
            // and units, then requests building details.
            HttpMgr.getProject(currentUser.getZprojNos(), this, 1002);
        }
    }


    /**
     * 获取栋座/楼栋信息
     */
    private void requestBuildingInfo() {
        if (null != currentUser) {
            // Sent with an empty list; this is called from the 1002 worker thread, so the request
            // is issued off the main thread.
            HttpMgr.getBuildingInfo(new ArrayList<>(), this, 1003);
        }
    }


    /**
     * 获取APP 首页
     */
    private void requestAppIndex() {
        if (null != currentUser) {
            // Answered as 1015, which merges the rectify, review and edit lists with local rows.
            HttpMgr.appIndex(this, 1015);
        }
    }

    /**
     * 获取待办数据
     */
    private void requestWaitCheckList() {
        // Progress is shown before the call and closed by httpfalse on failure, or by the 125
        // event.
        showProgress("加载待办数据...");
        HttpMgr.waitCheckList(SpMgr.getUserId(), this);
    }

    /**
     * 获取已办数据
     */
    private void requestListYb() {
        showProgress("加载已办数据...");
        // Empty second argument; answered as 1054, whose handler posts 126 to close this progress
        // dialog.
        HttpMgr.listYb_NEW(SpMgr.getUserId(), "", this, 1054);
    }


    /**
     * 按上次同步时间查询基础数据
     */
    private void requestBasicQuery() {
        // The value saved by the 1057 handler as a millisecond string, sent so the server can
        // limit the reply to changes since then.
        String lastSyncTime = SpMgr.getCIBasicQueryLastSyncTime();

        HttpMgr.basicQuery(currentUser.getZsgdwid(), lastSyncTime, this,
                1057);
    }



    private void requestUpcomingTasks(String businessStatus
            , String signingIdCard
            , String startDate
            , String endDate
            , String staSiteReceiptNo
            , String endSiteReceiptNo
            , String pageIndex) {
        // Every optional field goes through TextUtils.isEmpty, so null and "" both become "";
        // businessStatus is set as given and must be non-null because equals is called on it.
        UpcomingTasksRequest request = new UpcomingTasksRequest();
        request.setBusinessStatus(businessStatus);
        request.setEndDate(TextUtils.isEmpty(endDate) ? "" : endDate);
        request.setPageIndex(TextUtils.isEmpty(pageIndex) ? "" : pageIndex);
        request.setSigningIdCard(TextUtils.isEmpty(signingIdCard) ? "" : signingIdCard);
        request.setStartDate(TextUtils.isEmpty(startDate) ? "" : startDate);
        request.setStaSiteReceiptNo(TextUtils.isEmpty(staSiteReceiptNo) ? "" : staSiteReceiptNo);
        request.setEndSiteReceiptNo(TextUtils.isEmpty(endSiteReceiptNo) ? "" : endSiteReceiptNo);
        // Status picks the reply code: lazyLoadIfVisible passes "4" from the to-do tab, giving
        // 1070, and "3" from the done tab, giving 1071; any other value also gives 1070.
        if (businessStatus.equals("3")) {
            HttpMgr.upcomingTasks(request, this, 1071);
        } else {
            HttpMgr.upcomingTasks(request, this, 1070);
        }
    }

    @Override
    public void httpSucc(final String response, final int requestCode) {
        try {
            switch (requestCode) {

                case 1015://首页
                    // Runs on a worker because it reads and rewrites three local lists; a reply
                    // whose "data" is missing or unparsable changes nothing and posts no event.
                    ThreadPools.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jb = null;
                            try {
                                jb = new JSONObject(response).optJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jb == null) {
                                return;
                            }
                            //整改
                            List<Problem> dztDatas = problemMgr.listToRectify(currentUser);
                            ArrayList<Problem> zhengGaiNewData = (ArrayList<Problem>) problemMgr
                                    .getList(jb.optJSONArray("dzgList"));
                            ArrayList<Problem> extraProblemList = new ArrayList<>();
                            for (Problem item : zhengGaiNewData) {
                                for (Problem problem : dztDatas) {
                                    if (null != problem.getId()) {
                                        if (problem.getId().equals(item.getId())) {
                                            if (problem.getVersion().equals(item.getVersion())) {
                                                if (!TextUtils.isEmpty(problem.getZfjNo())) {
                                                    //后台数据 与 本地的数据 相同，且ID一致
                                                    extraProblemList.add(problem);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Local rows are deleted only after the scan above, because the scan
                            // needs them; the kept copies survive in extraProblemList.
                            problemMgr.deleteToRectify(currentUser);
                            for (Problem item : zhengGaiNewData) {
                                // Every server item is flagged with needUpload "1" before it is
                                // stored.
                                item.setNeedUpload("1");
                            }
                            problemMgr.addOrUpdate(getActivity(), zhengGaiNewData);
                            // Kept local copies are written after the server list, so they are the
                            // last write for their ids.
                            problemMgr.addOrUpdate(getActivity(), extraProblemList);
                            //复查
                            List<Problem> dztFuchaNewDataTemp = problemMgr.listToReview(currentUser);
                            ArrayList<Problem> fuchaNewData = (ArrayList<Problem>) problemMgr
                                    .getList(jb.optJSONArray("dfcList"));
                            ArrayList<Problem> dfcProblemList = new ArrayList<>();
                            for (Problem item : fuchaNewData) {
                                for (Problem problem : dztFuchaNewDataTemp) {
                                    if (null != problem.getId()) {
                                        if (problem.getId().equals(item.getId())) {
                                            if (problem.getVersion().equals(item.getVersion())) {
                                                if (!TextUtils.isEmpty(problem.getZfjNo())) {
                                                    dfcProblemList.add(problem);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            problemMgr.deleteToReview(currentUser);
                            for (Problem item : fuchaNewData) {
                                item.setNeedUpload("1");
                            }
                            problemMgr.addOrUpdate(getActivity(), fuchaNewData);
                            problemMgr.addOrUpdate(getActivity(), dfcProblemList);
                            //修改
                            List<ProblemAppNew> noteToDoDataTemp = problemAppNewMgr.listToEditOfProject(currentUser);
                            ArrayList<ProblemAppNew> noteToDoDataTemp3 = (ArrayList<ProblemAppNew>)
                                    problemAppNewMgr.getList(jb.optJSONArray("dxgList"));
                            ArrayList<ProblemAppNew> extraProblemAppNewList = new ArrayList<>();

                            for (ProblemAppNew itemNewDataDb : noteToDoDataTemp3) {
                                // itemNewDataDb -- 更新的数据
                                for (ProblemAppNew data : noteToDoDataTemp) {

                                    // data -- 原有的数据
                                    if (null != data.getId()) {
                                        if (data.getId().equals(itemNewDataDb.getId())) {
                                            if (data.getVersion() == itemNewDataDb.getVersion()) {
                                                if (!TextUtils.isEmpty(data.getZfjNo())) {
                                                    //后台数据 与 本地的数据 相同，且ID一致
                                                    extraProblemAppNewList.add(data);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            problemAppNewMgr.deleteToEditOfProject(currentUser);
                            for (ProblemAppNew itemNewDataDb : noteToDoDataTemp3) {
                                itemNewDataDb.setNeedUpload("1");
                            }
                            problemAppNewMgr.addOrUpdate(getActivity(), noteToDoDataTemp3);
                            problemAppNewMgr.addOrUpdate(getActivity(), extraProblemAppNewList);
                            // Code 125 makes handleEvent dismiss the progress dialog once all
                            // three lists are written.
                            TaskEvent taskEvent = new TaskEvent();
                            taskEvent.setCode(125);
                            EventBus.post(taskEvent);
                        }
                    });
                    break;

                case 1007://获取楼层信息
                    // Parsed before deleteAll, so a malformed reply throws into the outer catch
                    // and leaves the old floor rows in place.
                    JSONObject bslcObject = new JSONObject(response);
                    VillaFloorMgr villaFloorMgr = new VillaFloorMgr(getActivity());
                    villaFloorMgr.deleteAll();
                    villaFloorMgr.addOrUpdate(getActivity(), bslcObject);
                    break;
                case 1021://获取专业
                    MajorMgr majorMgr = new MajorMgr(getActivity());
                    // The response is parsed before the table is cleared.
                    JSONObject obj = new JSONObject(response);
                    majorMgr.deleteAll();
                    majorMgr.addOrUpdate(getActivity(), obj.getJSONArray("data"));
                    break;
                case 1026://当前用户对应专业
                    MajorSgryMgr majorSgryMgr = new MajorSgryMgr(getActivity());
                    JSONObject jsonObject = new JSONObject(response);
                    majorSgryMgr.deleteCurMajor();
                    majorSgryMgr.addOrUpdate(getActivity(), jsonObject);
                    // Re-read after storing the user's majors so the shared field matches the
                    // stored state.
                    currentUser = new UserMgr(getActivity()).getCurrentLoginUser();
                    break;

                case 1041://检查项和检查要点
                    // Parsed before the table is cleared, as in the floor case.
                    JSONObject object = new JSONObject(response);
                    MajorCheckItemMgr majorCheckItemMgr = new MajorCheckItemMgr(getActivity());
                    majorCheckItemMgr.deleteAll();
                    majorCheckItemMgr.addOrUpdate(getActivity(), object);
                    break;
                // Parse errors are caught inside, leaving the list empty; the delete runs only
                // when at least one row was parsed, so an empty or bad reply keeps the existing
                // unit rows.
                case 1049:
                    EtSgdwlbMgr sgdwlbMgr = new EtSgdwlbMgr(getActivity());
                    List<EtSgdwlb> datasSgdw = new ArrayList<EtSgdwlb>();
                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        datasSgdw.addAll(sgdwlbMgr.getList(jsonobject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (datasSgdw.size() > 0) {
                        sgdwlbMgr.deleteAll();
                        sgdwlbMgr.addOrUpdate(getActivity(), datasSgdw);
                    }
                    break;
                case 1002://项目
                    try {
                        // Every manager reads the same "data" object for its own part; building
                        // details are requested only after all four have been written.
                        ThreadPools.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ProjectMgr projectMgr = new ProjectMgr(getActivity());
                                    PhasesMgr phasesMgr = new PhasesMgr(getActivity());
                                    BuildingMgr buildingMgr = new BuildingMgr(getActivity());
                                    UnitMgr unitMgr = new UnitMgr(getActivity());
                                    JSONObject obj = new JSONObject(response);
                                    JSONObject jsonObject = obj.getJSONObject("data");
                                    projectMgr.addOrUpdate(getActivity(), jsonObject);
                                    phasesMgr.addOrUpdate(getActivity(), jsonObject);
                                    buildingMgr.addOrUpdate(getActivity(), jsonObject);
                                    unitMgr.addOrUpdate(getActivity(), jsonObject);
                                    requestBuildingInfo();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception | Error err) {
                        err.printStackTrace();

                    }
                    break;

                case 1003://楼栋信息
                    try {
                        ThreadPools.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    JSONObject jsonObject = obj.getJSONObject("data");
                                    FloorMgr floorMgr = new FloorMgr(getActivity());
                                    FloorUnitMgr floorUnitMgr = new FloorUnitMgr(getActivity());
                                    MYImageMgr lcImageMgr = new MYImageMgr(getActivity(), MYImageMgr.MY_IMAGE_TYPE.LC);
                                    RoomTypeMgr roomTypeMgr = new RoomTypeMgr(getActivity());
                                    MYImageMgr hxImageMgr = new MYImageMgr(getActivity(), MYImageMgr.MY_IMAGE_TYPE.HX);
                                    RoomMgr roomMgr = new RoomMgr(getActivity());
                                    FloorRoomMapMgr floorRoomMapMgr = new FloorRoomMapMgr(getActivity());
                                    // Each manager reads its own part of the same "data" object;
                                    // rooms are stored once by roomMgr and parsed again below to
                                    // build the floor-to-room map.
                                    floorMgr.addOrUpdate(getActivity(), jsonObject);
                                    floorUnitMgr.addOrUpdate(getActivity(), jsonObject);
                                    lcImageMgr.addOrUpdate(getActivity(), jsonObject);
                                    roomTypeMgr.addOrUpdate(getActivity(), jsonObject);
                                    hxImageMgr.addOrUpdate(getActivity(), jsonObject);
                                    roomMgr.addOrUpdate(getActivity(), jsonObject);
                                    JSONArray fjList = jsonObject.optJSONArray("fjList");
                                    // TypeToken keeps the generic List<Room> type so Gson can
                                    // build Room objects rather than maps.
                                    Type type = new TypeToken<List<Room>>() {
                                    }.getType();
                                    List<Room> rooms = fjList == null ? null : new Gson().<List<Room>>fromJson(fjList.toString(), type);
                                    //保存房间和楼层
                                    List<FloorRoomMap> floorRoomMaps = new ArrayList<>();
                                    // When "fjList" is missing, rooms is null and no map rows are
                                    // written.
                                    if (null != rooms) {
                                        for (int i = 0; i < rooms.size(); i++) {
                                            FloorRoomMap floorRoomMap = new FloorRoomMap();
                                            Room item = rooms.get(i);
                                            // Each room gives one map row carrying its floor name
                                            // and number, room name and number, and unit number.
                                            floorRoomMap.setFlrNm(item.getZlc());
                                            floorRoomMap.setFlrNr(item.getZlcNo());
                                            floorRoomMap.setRmNm(item.getZfjName());
                                            floorRoomMap.setRmNr(item.getZfjNo());
                                            floorRoomMap.setUntNr(item.getZunitNo());
                                            floorRoomMaps.add(floorRoomMap);
                                        }
                                        floorRoomMapMgr.addOrUpdate(getActivity(), floorRoomMaps);
                                    }
                                    // Posted to the main thread because the progress dialog
                                    // belongs to the UI; a delay of 0 runs it on the next loop
                                    // turn.
                                    AppContextHolder.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                        }
                                    }, 0);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        });

                    } catch (Exception | Error err) {
                        err.printStackTrace();
                    }
                    break;


                case 1014: //【业务代码字典】
                    try {
                        ThreadPools.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // One "data" object feeds the unit table; its "checkItem"
                                    // object feeds the four check-item levels, and "inputConfig"
                                    // feeds both the config and option tables, each cleared just
                                    // before it is refilled.
                                    JSONObject obj = new JSONObject(response).optJSONObject("data");
                                    SgdwMgr sgdwMgr = new SgdwMgr(getActivity());
                                    sgdwMgr.deleteAll();
                                    sgdwMgr.addOrUpdate(getActivity(), obj);
                                    JSONObject checkItem = obj.optJSONObject("checkItem");

                                    ZspsGcglDlMgr gcglDlMgr = new ZspsGcglDlMgr(getActivity());
                                    gcglDlMgr.deleteAll();
                                    gcglDlMgr.addOrUpdate(getActivity(), checkItem);
                                    ZspsGcglZlMgr gcglZlMgr = new ZspsGcglZlMgr(getActivity());
                                    gcglZlMgr.deleteAll();
                                    gcglZlMgr.addOrUpdate(getActivity(), checkItem);
                                    ZspsGcglXlMgr gcglXlMgr = new ZspsGcglXlMgr(getActivity());
                                    gcglXlMgr.deleteAll();
                                    gcglXlMgr.addOrUpdate(getActivity(), checkItem);
                                    ZspsGcglPznrMgr gcglPznrMgr = new ZspsGcglPznrMgr(getActivity());
                                    gcglPznrMgr.deleteAll();
                                    gcglPznrMgr.addOrUpdate(getActivity(), checkItem);
                                    JSONObject common = obj.optJSONObject("inputConfig");
                                    //输入配置
                                    ZspsQaCommonlyConfigMgr zspsQaCommonlyConfigMgr = new ZspsQaCommonlyConfigMgr(getActivity());
                                    zspsQaCommonlyConfigMgr.deleteAll();
                                    zspsQaCommonlyConfigMgr.addOrUpdate(getActivity(), common);
                                    ZspsQaCommonlyOptionMgr quaMgr = new ZspsQaCommonlyOptionMgr(getActivity());
                                    quaMgr.deleteAll();
                                    quaMgr.addOrUpdate(getActivity(), common);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    } catch (Exception | Error err) {
                        err.printStackTrace();
                    }
                    break;
                case 1054:
                    try {
                        ThreadPools.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // A missing or unparsable "data" object returns before any table
                                // is cleared.
                                JSONObject obj = null;
                                try {
                                    obj = new JSONObject(response).optJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (obj == null) {
                                    return;
                                }

                                ztspsqxbgYbMgr.deleteAll();
                                ztspsqxbgYbMgr.addOrUpdate(getActivity(), obj);
                                ztspsRyzcYbMgr.deleteAll();
                                ztspsRyzcYbMgr.addOrUpdate(getActivity(), obj);
                                ztspsSjbgYbMgr.deleteAll();
                                ztspsSjbgYbMgr.addOrUpdate(getActivity(), obj);
                                // The Ld table is cleared once, before the first key; the
                                // following keys append their arrays, so clearing between keys
                                // would drop the earlier ones.
                                ybLdMgr.deleteAll();
                                ybLdMgr.jsonKey = "qxbgSgryLdList";
                                ybLdMgr.addOrUpdate(getActivity(), obj);

                                ybLdMgr.jsonKey = "qxbgXmjlLdList";
                                ybLdMgr.addOrUpdate(getActivity(), obj);
                                ybLdMgr.jsonKey = "ryzcSgryLdList";
                                ybLdMgr.addOrUpdate(getActivity(), obj);
                                ybLdMgr.jsonKey = "ryzcXmjlLdList";
                                ybLdMgr.addOrUpdate(getActivity(), obj);
                                // Ht table follows the same pattern: one clear, then two keys
                                // appended.
                                ybHtMgr.deleteAll();
                                ybHtMgr.jsonKey = "qxbgXmjlHtList";
                                ybHtMgr.addOrUpdate(getActivity(), obj);
                                ybHtMgr.jsonKey = "ryzcXmjlHtList";
                                ybHtMgr.addOrUpdate(getActivity(), obj);


                                // Code 126 makes handleEvent dismiss the done-list progress
                                // dialog.
                                TaskEvent taskEvent = new TaskEvent();
                                taskEvent.setCode(126);
                                EventBus.post(taskEvent);
                            }
                        });
                    } catch (Exception | Error err) {
                        err.printStackTrace();
                    }

                    break;
                case 1053:
                    try {
                        ThreadPools.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Every manager reads its own lists out of the same "data"
                                    // object; each table is cleared just before its refill.
                                    JSONObject jsb = new JSONObject(response);
                                    //清空 保存
                                    ryzcMgr.deleteAll();
                                    ryzcMgr.addOrUpdate(getActivity(), jsb.optJSONObject("data"));
                                    //设计变更
                                    sjbgMgr.deleteAll();
                                    sjbgMgr.addOrUpdate(getActivity(), jsb.optJSONObject("data"));
                                    sgryqxbgzhMgr.deleteAll();
                                    sgryqxbgzhMgr.addOrUpdate(getActivity(), jsb.optJSONObject("data"));
                                    sgrybgqxMgr.deleteAll();
                                    sgrybgqxMgr.addOrUpdate(getActivity(), jsb.optJSONObject("data"));
                                    // The Q-typed instance reads the same data object as the
                                    // H-typed one above it.
                                    sgrybgqxSecondMgr.addOrUpdate(getActivity(), jsb.optJSONObject("data"));
                                    xmjlxqhtqxMgr.deleteAll();
                                    xmjlxqhtqxMgr.addOrUpdate(getActivity(), jsb.optJSONObject("data"));
                                    xmjlxqldqxMgr.deleteAll();
                                    xmjlxqldqxMgr.addOrUpdate(getActivity(), jsb.optJSONObject("data"));
                                    xmjlxzhtqxMgr.deleteAll();
                                    xmjlxzhtqxMgr.addOrUpdate(getActivity(), jsb.optJSONObject("data"));
                                    xmjlxzldqxMgr.deleteAll();
                                    xmjlxzldqxMgr.addOrUpdate(getActivity(), jsb.optJSONObject("data"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        //同时获取首页的api
                        requestAppIndex();
                    } catch (Exception | Error err) {
                        err.printStackTrace();
                    }
                    break;

                case 1057:
                    try {
                        ThreadPools.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // getJSONObject throws when "data" is missing, which happens
                                    // before any deleteAll, so a bad reply keeps the old rows and
                                    // does not move the sync time.
                                    JSONObject data = new JSONObject(response).getJSONObject("data");

                                    EtBylbMgr bylbMgr = new EtBylbMgr(getActivity());
                                    EtFxgcMgr fxgcMgr = new EtFxgcMgr(getActivity());
                                    EtZfbgcMgr zfbgcMgr = new EtZfbgcMgr(getActivity());
                                    EtBwMgr bwMgr = new EtBwMgr(getActivity());
                                    EtJcxMgr jcxMgr = new EtJcxMgr(getActivity());
                                    EtWtlxMgr wtlxMgr = new EtWtlxMgr(getActivity());

                                    // 清空后保存
                                    bylbMgr.deleteAll();
                                    fxgcMgr.deleteAll();
                                    zfbgcMgr.deleteAll();
                                    bwMgr.deleteAll();
                                    jcxMgr.deleteAll();
                                    wtlxMgr.deleteAll();

                                    bylbMgr.addOrUpdate(getActivity(), data);
                                    fxgcMgr.addOrUpdate(getActivity(), data);
                                    zfbgcMgr.addOrUpdate(getActivity(), data);
                                    bwMgr.addOrUpdate(getActivity(), data);
                                    jcxMgr.addOrUpdate(getActivity(), data);
                                    wtlxMgr.addOrUpdate(getActivity(), data);

                                    //记录同步时间
                                    SpMgr.saveCIBasicQueryLastSyncTime(System.currentTimeMillis() + "");


                                    AppContextHolder.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                        }
                                    }, 0);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception | Error err) {
                        err.printStackTrace();
                    }
                    break;
                case 1070://待处理
                    try {
                        ThreadPools.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Parsed with JsonUtils on the worker; a null result or a response
                                // whose isSuccess is false returns without touching the table.
                                UpcomingTasksResponse upcomingTasksResponse =
                                        JsonUtils.fromJson(response, UpcomingTasksResponse.class);

                                if (upcomingTasksResponse == null || !upcomingTasksResponse.isSuccess()){ //服务器错误，数据不对
                                    return;
                                }

                                DeliveryGoodsBillResponse udata = upcomingTasksResponse.getData();

                                // A null payload also leaves the table as it was and posts no
                                // event.
                                if (udata != null) {
                                    // Removes only the rows with businessStatus "4" before
                                    // inserting the new page of items, so done rows stay.
                                    deliveryGoodsBillMgr.deleteListByKeyValueWithOrder("businessStatus", "4");
                                    deliveryGoodsBillMgr.addOrUpdate(getActivity(), udata.getItems());

                                    //通过event 通知 页面刷新数据
                                    AppContextHolder.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();

                                            TaskEvent taskEvent = new TaskEvent();
                                            taskEvent.setCode(125);
                                            EventBus.post(taskEvent);
                                        }
                                    }, 0);

                                }
                            }
                        });

                    } catch (Exception | Error err) {
                        err.printStackTrace();
                    }
                    break;
                // Mirror of 1070 for businessStatus "3": only those rows are replaced and 126 is
                // posted.
                case 1071://已处理
                    try {
                        ThreadPools.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                UpcomingTasksResponse upcomingTasksResponse =
                                        JsonUtils.fromJson(response, UpcomingTasksResponse.class);

                                if (upcomingTasksResponse == null || !upcomingTasksResponse.isSuccess()){ //服务器错误，数据不对
                                    return;
                                }
                                DeliveryGoodsBillResponse udata = upcomingTasksResponse.getData();

                                if (udata != null) {
                                    deliveryGoodsBillMgr.deleteListByKeyValueWithOrder("businessStatus", "3");
                                    deliveryGoodsBillMgr.addOrUpdate(getActivity(), udata.getItems());

                                    AppContextHolder.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();

                                            TaskEvent taskEvent = new TaskEvent();
                                            taskEvent.setCode(126);
                                            EventBus.post(taskEvent);
                                        }
                                    }, 0);

                                }


                            }
                        });

                    } catch (Exception | Error err) {
                        err.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions and Errors thrown on this thread are only printed, so no failure reaches
            // the caller.
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void httpfalse(String response, int requestCode) {
        // Any failed request, whatever its code, only closes the progress dialog; no table is
        // changed.
        dismissProgress();
    }


}
