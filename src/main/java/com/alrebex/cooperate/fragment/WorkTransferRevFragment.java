/*
 * Shows the floors of one unit as a checkable list, lets the user filter them by floor status and
 * sort them by room number, and submits a confirm or refuse status for the checked floors. Room
 * rows come from FloorRoomMapMgr into roomList. filterFloors groups them by floor name into
 * SimpleFloor entries, attaches each floor's FloorStatus and problem count, and swaps the result
 * into the floorList that FloorTransferAdapter displays. Loading runs in background tasks of the
 * hosting activity, and changes to floorList and to views are posted back to the UI thread. After
 * a successful submit, the hosting LCWorkingTransferActivity resyncs floor statuses and the page
 * reloads its counts and its current tab.
 */
package com.alrebex.cooperate.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.FloorRoomAdapter;
import com.alrebex.cooperate.adapter.FloorTransferAdapter;
import com.alrebex.cooperate.callback.BackgroundTask;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.FloorRoomMapMgr;
import com.alrebex.cooperate.mgr.FloorStatusMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.RoomMgr;
import com.alrebex.cooperate.mgr.RoomRectifyMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.TobeConfirmProblemMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.FloorRoomMap;
import com.alrebex.cooperate.model.FloorStatus;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.RoomRectify;
import com.alrebex.cooperate.model.SimpleFloor;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.WTFloorStatusSubmitModel;
import com.alrebex.cooperate.network.FloorSyncCallback;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.LCWorkTransferDetailAct;
import com.alrebex.cooperate.ui.LCWorkingTransferActivity;
import com.alrebex.cooperate.ui.base.BaseFragment;
import com.alrebex.cooperate.util.DateUtil;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.popmenu.DropPopMenu;
import com.alrebex.cooperate.widget2.UnitProblemListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

/**
 * Serves as the adapter's checked listener, so the footer checkbox mirrors whether all floors are
 * checked, and as its problem listener, so tapping a floor's problem area opens that floor's room
 * grid.
 */
public class WorkTransferRevFragment extends BaseFragment implements FloorTransferAdapter.CheckedListener,
        UnitProblemListener {
    /**
     * Whether the adapter starts in selection mode; read from the is_show_check argument in
     * onCreate.
     */
    private boolean showCheck;
    private LinearLayout spaceView;

    private ListView listView;

    /**
     * Backing list handed to the adapter. It is final so the adapter keeps the same instance, and
     * filterFloors replaces its contents on the UI thread instead of reassigning it.
     */
    private final List<SimpleFloor> floorList = new ArrayList<>();
    private FloorTransferAdapter adapter;
    /**
     * Set from getActivity in initViews; the managers built in initManagers use it, so initViews
     * must run first.
     */
    private Context context;
    private CheckBox checkAll;
    private FrameLayout footerLayout;

    private FloorRoomMapMgr floorRoomMapMgr;
    /**
     * Raw room rows of the unit, replaced on every load and reordered in place by sortRooms; the
     * order of floors in floorList follows the first appearance of each floor name here.
     */
    private List<FloorRoomMap> roomList = new ArrayList<>();

    private FloorStatusMgr floorStatusMgr;
    private RoomRectifyMgr roomRectifyMgr;
    private UnitMgr unitMgr;
    private BuildingMgr buildingMgr;
    private PhasesMgr phasesMgr;
    private RoomMgr roomMgr;
    private ProblemMgr problemMgr;
    private TobeConfirmProblemMgr tobeConfirmProblemMgr;

    /**
     * Unit whose rooms and floor statuses are loaded; comes from the unitId argument or from
     * setUnitId.
     */
    private String unitId;
    /**
     * Compared with LCWorkingTransferActivity.ALL: that mode shows every floor and allows the
     * status menu, while any other value shows only floors with status 300.
     */
    private int viewMode = 0;

    public static final String SORT_DESC = "desc";
    public static final String SORT_ASC = "asc";
    /**
     * Current room-number order; it starts descending and flips on each tap of the sort control.
     */
    private String sortOrder = SORT_DESC;
    private View rootView;

    /**
     * Packs the arguments under the keys that onCreate reads back, so the values survive fragment
     * recreation.
     */
    public static WorkTransferRevFragment newInstance(boolean isCheckMode, String unitId) {
        WorkTransferRevFragment fragment = new WorkTransferRevFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_show_check", isCheckMode);
        args.putString("unitId", unitId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, showCheck stays false and unitId stays null until setUnitId is
        // called.
        if (getArguments() != null) {
            showCheck = getArguments().getBoolean("is_show_check");
            unitId = getArguments().getString("unitId");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_work_transfer_rev, container, false);
        // Kept so that onActivityCreated can bind the views once the activity exists.
        rootView = root;
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews sets context, the managers need it, and loadData needs both the
        // managers and the list view.
        initViews(rootView);
        initManagers();
        loadData();
    }

    private void initManagers() {
        floorRoomMapMgr = new FloorRoomMapMgr(context);
        floorStatusMgr = new FloorStatusMgr(context);
        roomRectifyMgr = new RoomRectifyMgr(context);
        roomMgr = new RoomMgr(context);
        unitMgr = new UnitMgr(context);
        buildingMgr = new BuildingMgr(context);
        phasesMgr = new PhasesMgr(context);
        problemMgr = new ProblemMgr(context);
        tobeConfirmProblemMgr = new TobeConfirmProblemMgr(context);
    }

    private void initViews(View view) {
        context = getActivity();
        listView = (ListView) view.findViewById(R.id.listview);
        this.footerLayout = (FrameLayout) view.findViewById(R.id.fr_foot);
        checkAll = (CheckBox) footerLayout.findViewById(R.id.cb_check_all);
        // Clicking the footer checkbox checks or clears every floor; the adapter reports
        // individual check changes back through onAllCheckedChanged.
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCheckAll(checkAll.isChecked());
            }
        });
        TextView tvStatus = (TextView) view.findViewById(R.id.tv_floor_status_pop);
        // These views route to onClick below, which the fragment overrides from BaseFragment.
        tvStatus.setOnClickListener(this);
        Button btConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btConfirm.setOnClickListener(this);
        Button btRefuse = (Button) view.findViewById(R.id.btn_refuse);
        btRefuse.setOnClickListener(this);
        LinearLayout llSort = (LinearLayout) view.findViewById(R.id.ll_sort);
        TextView tvSort = (TextView) view.findViewById(R.id.tv_sort);
        llSort.setOnClickListener(this);

        spaceView = (LinearLayout) view.findViewById(R.id.space_view);
        spaceView.setVisibility(View.GONE);
    }

    /**
     * Runs refreshCounts off the UI thread to fill floorList and report both tab counts, then
     * creates the adapter; filterFloors skips notifying while the adapter is still null during
     * this first load.
     */
    private void loadData() {
        activity.runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {
            @Override
            public void doInBackground() {
                refreshCounts();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                adapter = new FloorTransferAdapter(context, floorList);
                adapter.setSelectionMode(showCheck);
                adapter.setCheckedListener(WorkTransferRevFragment.this);
                adapter.setProblemListener(WorkTransferRevFragment.this);
                listView.setAdapter(adapter);
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_floor_status_pop:
                // The status filter menu opens only in the ALL view mode; in other modes the tap
                // is ignored.
                if (viewMode == LCWorkingTransferActivity.ALL)
                    showStatusMenu(view);
                break;
            case R.id.btn_confirm://确认
                // The confirm button submits status 500 and the refuse button submits 400 for
                // every checked floor.
                submitStatus("500");
                break;
            case R.id.btn_refuse://拒绝
                submitStatus("400");
                break;
            case R.id.ll_sort:
                onSortClick(view);
                break;
        }
    }

    /**
     * Stops quietly when there is no network, and with a toast when no floor is checked. On
     * success the activity is asked to resync floor statuses for this unit. If the sync fails, the
     * page is still refreshed from local data.
     */
    private void submitStatus(String zStatus) {
        if (!checkNetwork())
            return;
        List<WTFloorStatusSubmitModel> models = buildSubmitModels();
        if (!hasSelection(models))
            return;
        showProgress("提交中...");
        HttpMgr.submitGZYJConfirm(zStatus, models,
                new HttpCallbacks.HttpCallback() {
                    @Override
                    public void httpSucc(String msg, int type) {
                        ToastUtil.show(context, "提交成功");
                        showProgress("正在获取楼层信息...");
                        ((LCWorkingTransferActivity) getActivity()).onSyncFloorStatus(unitId,
                                new FloorSyncCallback() {
                                    @Override
                                    public void onSuccess(final String response) {
                                        // saveFloorStatus must finish before refreshPage so that
                                        // the reloaded floors read the new statuses; refreshPage
                                        // itself starts another background task.
                                        activity.runInBackgroundCallBackWhenStopWithoutProgress(new BackgroundTask() {
                                            @Override
                                            public void doInBackground() {
                                                ((LCWorkingTransferActivity) getActivity()).saveFloorStatus(response);
                                                refreshPage();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure() {
                                        refreshPage();
                                    }
                                });
                    }

                    @Override
                    public void httpfalse(String msg, int type) {
                        dismissProgress();
                        // Only a non-empty server message is shown to the user.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.show(context, msg);
                        }
                    }
                });
    }

    /**
     * Recounts both tabs, which leaves floorList holding all floors, then reloads the list for the
     * current tab. Afterwards the footer checkbox is cleared, because every rebuilt floor starts
     * unchecked.
     */
    public void refreshPage() {
        activity.runInBackgroundCallBackWhenStopWithProgress("等等哈...正在刷新页面", new BackgroundTask() {
            @Override
            public void doInBackground() {
                refreshCounts();

                loadFloorsByTab();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                ToastUtil.show(activity, "刷新完成");
                checkAll.setChecked(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads the status-300 floors and then all floors, reading floorList's size after each.
     * filterFloors waits until the UI thread has swapped the list, so each size matches its own
     * filter. Example: for a unit with 8 floors, 3 of them at status 300, the activity receives 3
     * and then 8, and floorList ends up holding all 8.
     */
    public void refreshCounts() {
        loadConfirmedRooms();
        final int confirmedCount = floorList.size();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((LCWorkingTransferActivity) getActivity()).diplayWaitSubmitFloorsCount(confirmedCount);
            }
        });

        loadAllRooms();
        final int allCount = floorList.size();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((LCWorkingTransferActivity) getActivity()).diplayAllFloorsCount(allCount);
            }
        });
    }


    /**
     * Treats null and empty alike and shows the select-a-floor toast for both.
     */
    private boolean hasSelection(List<WTFloorStatusSubmitModel> models) {
        if (models == null || models.size() == 0) {
            ToastUtil.show(context, "请选择楼层");
            return false;
        }
        return true;
    }

    /**
     * Flips the order and re-sorts; any value other than asc becomes asc.
     */
    public void onSortClick(View view) {
        if (sortOrder.equals(SORT_ASC))
            sortOrder = SORT_DESC;
        else
            sortOrder = SORT_ASC;
        sortRooms();
    }

    /**
     * The pattern must match the whole string and allows only ASCII digits, so "12" passes while
     * "12A" and "-1" do not.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Does nothing while the list is empty. Sorts roomList in place, then rebuilds floorList with
     * the filter of the current view mode, so floors appear in the order of their first room after
     * sorting.
     */
    private void sortRooms() {
        if (floorList.size() == 0)
            return;

        activity.runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {
            @Override
            public void doInBackground() {
                Collections.sort(roomList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareRoomNumbers((FloorRoomMap) o1, (FloorRoomMap) o2);
                    }

                    // Numeric names always come before the others, two non-numeric names compare
                    // as plain strings, and only a pair of numeric names follows sortOrder.
                    // Example: "101", "12", "B", "A" sort ascending to 12, 101, A, B and
                    // descending to 101, 12, A, B.
                    public int compareRoomNumbers(FloorRoomMap leftBuild, FloorRoomMap rightBuild) {
                        String leftName = leftBuild.getRmNm();
                        String rightName = rightBuild.getRmNm();
                        if (isNumeric(leftName) && !isNumeric(rightName))
                            return -1;//数字在前
                        else if (!isNumeric(leftName) && isNumeric(rightName))
                            return 1;//数字在前
                        else if (!isNumeric(leftName) && !isNumeric(rightName))
                            return leftName.compareTo(rightName);//非数字正常排序
                        else {
                            if (sortOrder.equals(SORT_ASC)) {
                                // Compares by numeric value rather than text, so 12 precedes 101
                                // even though "101" is smaller as a string.
                                return Integer.parseInt(leftName) - Integer.parseInt(rightName);
                            } else {
                                return Integer.parseInt(rightName) - Integer.parseInt(leftName);
                            }
                        }
                    }
                });
                //更新列表
                if (viewMode == LCWorkingTransferActivity.ALL)
                    filterFloors();
                else {
                    // Same filter as loadConfirmedRooms, which keeps the non-ALL view limited to
                    // status 300.
                    filterFloors(new String[]{"300"});
                }
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                adapter.notifyDataSetChanged();
            }
        });

    }

    public void setCheckMode(boolean isCheck) {
        // Works only once loadData has created the adapter.
        adapter.setSelectionMode(isCheck);
    }

    public void setFooterVisible(boolean isVisible) {
        if (isVisible)
            footerLayout.setVisibility(View.VISIBLE);
        else
            footerLayout.setVisibility(View.GONE);
    }

    /**
     * Empties the list and notifies at once, so stale rows disappear while the current tab reloads
     * in the background.
     */
    public void reloadAll() {
        floorList.clear();
        adapter.notifyDataSetChanged();
        activity.runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {
            @Override
            public void doInBackground() {
                loadFloorsByTab();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs on a background thread, so the spacer visibility change is posted to the UI thread. ALL
     * mode hides the spacer and loads every floor; any other mode shows it and loads only
     * status-300 floors.
     */
    public void loadFloorsByTab() {
        if (viewMode == LCWorkingTransferActivity.ALL) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    spaceView.setVisibility(View.GONE);
                }
            });
            loadAllRooms();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    spaceView.setVisibility(View.VISIBLE);
                }
            });
            loadConfirmedRooms();
        }
    }

    private void loadAllRooms() {
        roomList = floorRoomMapMgr.getOrderedRoomsByUnitId(unitId, false);
        filterFloors();
    }

    private void loadConfirmedRooms() {
        roomList = floorRoomMapMgr.getOrderedRoomsByUnitId(unitId, false);
        filterFloors(new String[]{"300"});
    }

    /**
     * Loads all rooms and keeps the floors whose status equals the given code; a floor without a
     * stored status counts as 000.
     */
    private void loadRoomsByStatus(String status) {
        roomList = floorRoomMapMgr.getOrderedRoomsByUnitId(unitId, false);
        filterFloors(new String[]{status});
    }

    /**
     * With no status codes, every floor is kept. With codes, a floor is kept when its zstatus, or
     * 000 if it has no FloorStatus, equals one of them. Rooms join the SimpleFloor of their floor
     * name through a linear search. Must run off the UI thread, because it blocks until the posted
     * swap has run.
     */
    private void filterFloors(String... status) {
        // Built in a local list that shadows the field, so the shared floorList is never seen half
        // built.
        final List<SimpleFloor> floorList = new ArrayList<>();

        if (roomList != null) {
            for (int i = 0; i < roomList.size(); i++) {
                FloorRoomMap map = roomList.get(i);
                String flrNm = map.getFlrNm();
                SimpleFloor floor = findFloor(floorList, flrNm);
                // A floor dropped by the filter is never stored, so each later room of that floor
                // looks up its status again and is dropped the same way.
                if (floor == null) {
                    floor = new SimpleFloor();
                    floor.setFloorName(flrNm);
                    floor.setChecked(false);
                    FloorStatus fs = floorStatusMgr.getFloorStatus(unitId, flrNm);
                    floor.setStatus(fs);
                    if (status != null && status.length != 0) {
                        String myZStaus = "000";
                        if (fs != null)
                            myZStaus = fs.getZstatus();
                        for (String oneStatus : status) {
                            if (myZStaus.equals(oneStatus)) {
                                floor.getRoomList().add(map);
                                floorList.add(floor);
                            }
                        }
                    } else {
                        floor.getRoomList().add(map);
                        floorList.add(floor);
                    }
                } else {
                    floor.getRoomList().add(map);
                }
            }
        }
        // Problem counts are computed in the background before publishing, with one set of manager
        // queries per room.
        for (int i = 0; i < floorList.size(); i++) {
            SimpleFloor oneFloor = floorList.get(i);
            //统计问题数量
            int pCount = countProblems(oneFloor.getRoomList(), false);
            oneFloor.setProblemNum(pCount);
        }
        // The latch makes this method return only after the UI thread has replaced floorList,
        // which is what lets refreshCounts read the size right after calling it.
        final CountDownLatch latch = new CountDownLatch(1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WorkTransferRevFragment.this.floorList.clear();
                WorkTransferRevFragment.this.floorList.addAll(floorList);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the method then returns without waiting, so the list
            // may not have been swapped yet.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Sums countRoomProblems over every room of one floor.
     */
    private int countProblems(List<FloorRoomMap> roomList, boolean isTest) {
        int count = 0;
        for (int i = 0; i < roomList.size(); i++) {
            count += countRoomProblems(roomList.get(i), isTest);
        }
        return count;
    }

    /**
     * Adds the room's pending-recheck and pending-rectify problems from ProblemMgr and its
     * to-be-confirmed ones from TobeConfirmProblemMgr. Each query is keyed by the room's RmNr and
     * passes GZYJ.
     */
    private int countRoomProblems(FloorRoomMap map, boolean isTest) {
        int count = 0;
        List<Problem> problems = problemMgr.getPendingRecheckProblemsByRoom(map.getRmNr(), isTest, "GZYJ");
        count += problems.size();
        List<Problem> problems2 = problemMgr.getPendingRectifyProblemByRoom(map.getRmNr(), isTest, "GZYJ");
        count += problems2.size();
        count += tobeConfirmProblemMgr.findGZYJroblems(map.getRmNr(), isTest).size();
        return count;
    }


    /**
     * Returns the first floor whose name equals flNm, or null for a null list or when nothing
     * matches; flNm must not be null.
     */
    private SimpleFloor findFloor(List<SimpleFloor> simpleFloors, String flNm) {
        if (simpleFloors == null)
            return null;
        for (int i = 0; i < simpleFloors.size(); i++) {
            SimpleFloor floor = simpleFloors.get(i);
            if (flNm.equals(floor.getFloorName())) {
                return floor;
            }
        }
        return null;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Changes only the model; callers notify the adapter.
     */
    private void setFloorsChecked(boolean isChecked) {
        for (int i = 0; i < floorList.size(); i++) {
            floorList.get(i).setChecked(isChecked);
        }
    }

    /**
     * Counts floors per status from a fresh database read, independent of the filter currently
     * shown, and builds the labels in the background; the pop-up is created on the UI thread
     * afterwards. Each label has the form name(count), and selectStatusFilter later cuts it at the
     * parenthesis.
     */
    public void showStatusMenu(final View anchorView) {
        final List<String> lables = new ArrayList<>();
        activity.runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {
            @Override
            public void doInBackground() {
                List<FloorRoomMap> list = floorRoomMapMgr.getOrderedRoomsByUnitId(unitId, false);
                List<SimpleFloor> all = buildFloorList(list);//全部
                int allCount = all.size();

                // 000 also counts floors that have no FloorStatus at all, so the six counts add up
                // to allCount whenever every stored zstatus is one of these six codes.
                int wait = countFloorsByStatus(all, "000");//未提交
                int wait2 = countFloorsByStatus(all, "100");//待确认
                int rejByEngineering = countFloorsByStatus(all, "200");
                int confirm = countFloorsByStatus(all, "300");
                int rejRepair = countFloorsByStatus(all, "400");
                int accept = countFloorsByStatus(all, "500");

                lables.add("全部(" + allCount + ")");
                lables.add("未提交(" + wait + ")");
                lables.add("待确认(" + wait2 + ")");
                lables.add("工程部退回(" + rejByEngineering + ")");
                lables.add("已确认(" + confirm + ")");
                lables.add("装修单位退回(" + rejRepair + ")");
                lables.add("已接收(" + accept + ")");
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                final com.alrebex.cooperate.widget.SyncPopupWindow popupWindow = new com.alrebex
                        .cooperate.widget.SyncPopupWindow(getActivity());
                popupWindow.setMultiSelect(false);
                popupWindow.setMode(Gravity.CENTER);
                popupWindow.setItems(lables);
                popupWindow.showAsDropDown(anchorView);
                popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        popupWindow.dismiss();
                        // Position 0 is the all entry. It reloads through loadFloorsByTab, which
                        // loads every floor in the ALL mode this menu requires.
                        if (i == 0) {//全部
                            activity.runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {
                                @Override
                                public void doInBackground() {
                                    loadFloorsByTab();
                                }

                                @Override
                                public void onPostExecute() {
                                    super.onPostExecute();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            // Other positions pass the label text, whose name part identifies the
                            // status.
                            selectStatusFilter(lables.get(i));
                        }
                    }
                });
            }
        });
    }

    /**
     * A null zstatus counts every floor. Example: floors with statuses 300, none and 300 give 2
     * for 300 and 1 for 000.
     */
    private int countFloorsByStatus(List<SimpleFloor> floors, String zstatus) {
        if (floors == null)
            return 0;
        List<SimpleFloor> filter = new ArrayList<>();
        if (zstatus == null)
            return floors.size();
        for (int i = 0; i < floors.size(); i++) {
            FloorStatus fs = floors.get(i).getStatus();
            if (fs != null && zstatus.equals(fs.getZstatus())) {
                filter.add(floors.get(i));
            } else if ("000".equals(zstatus) && fs == null) {
                filter.add(floors.get(i));
            }
        }
        return filter.size();
    }

    /**
     * Groups rooms by floor name with the same rules as filterFloors, but adds no problem counts
     * and leaves floorList untouched, so the status menu can count floors without disturbing the
     * list on screen.
     */
    private List<SimpleFloor> buildFloorList(List<FloorRoomMap> roomList, String... status) {
        List<SimpleFloor> floorList = new ArrayList<>();

        if (roomList != null) {
            for (int i = 0; i < roomList.size(); i++) {
                FloorRoomMap map = roomList.get(i);
                String flrNm = map.getFlrNm();
                SimpleFloor floor = findFloor(floorList, flrNm);
                if (floor == null) {
                    floor = new SimpleFloor();
                    floor.setFloorName(flrNm);
                    floor.setChecked(false);
                    FloorStatus fs = floorStatusMgr.getFloorStatus(unitId, flrNm);
                    floor.setStatus(fs);
                    if (status != null && status.length != 0) {
                        String myZStaus = "000";
                        if (fs != null)
                            myZStaus = fs.getZstatus();
                        for (String oneStatus : status) {
                            if (myZStaus.equals(oneStatus)) {
                                floor.getRoomList().add(map);
                                floorList.add(floor);
                            }
                        }
                    } else {
                        floor.getRoomList().add(map);
                        floorList.add(floor);
                    }
                } else {
                    floor.getRoomList().add(map);
                }
            }
        }
        return floorList;
    }

    /**
     * Builds one model per checked floor. Each holds the floor name, its current zstatus (000 when
     * it has none), the stored company id and user id from SpMgr, the current time and the unit.
     * ybzgl receives the rate from the Ybwts counts and zdzgl the rate from the Zdwts counts.
     */
    List<WTFloorStatusSubmitModel> buildSubmitModels() {
        List<WTFloorStatusSubmitModel> models = new ArrayList<>();
        for (int i = 0; i < floorList.size(); i++) {
            SimpleFloor floor = floorList.get(i);
            if (floor.isChecked()) {
                WTFloorStatusSubmitModel model = new WTFloorStatusSubmitModel();
                model.setLcno(floor.getFloorName());
                if (floor == null || floor.getStatus() == null)
                    model.setLcstatus("000");
                else
                    model.setLcstatus(floor.getStatus().getZstatus());
                model.setSgdwid(SpMgr.getZsgdwid());
                model.setSubmiter(SpMgr.getUserId());
                model.setSubmittime(DateUtil.getCurrentTime());
                model.setUnitno(unitId);
                int ybzgl = calcRectifyRate(floor, 2);
                int zdzgl = calcRectifyRate(floor, 1);
                model.setYbzgl(ybzgl);
                model.setZdzgl(zdzgl);
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Sums, over the floor's RoomRectify rows fetched with GZYJ, the passed count and the total
     * count for the chosen kind: 1 uses the Zdwts fields, any other value the Ybwts fields. The
     * ratio is truncated to a whole percent, so 3 of 4 gives 75 and 2 of 3 gives 66. A total of 0
     * gives 100, and a null result from the manager gives 0.
     */
    private int calcRectifyRate(SimpleFloor floor, int rate) {
        int percent = 0;
        List<FloorRoomMap> roomList = floor.getRoomList();
        List<String> roomIds = new ArrayList<>();
        for (int i = 0; i < roomList.size(); i++) {
            roomIds.add(roomList.get(i).getRmNr());
        }
        List<RoomRectify> rectifyList = roomRectifyMgr.getRoomRectifyByIds(roomIds, "GZYJ");
        if (rectifyList != null) {
            int all = 0;
            int heg = 0;
            for (int i = 0; i < rectifyList.size(); i++) {
                RoomRectify rr = rectifyList.get(i);
                if (rate == 1) {
                    heg += rr.getYtgZdwts();
                    all += rr.getZdwts();
                } else {
                    heg += rr.getYtgYbwts();
                    all += rr.getYbwts();
                }
            }
            if (all == 0)
                percent = 100;
            else
                percent = ((int) ((heg * 1.0 / all) * 100));
        }
        return percent;
    }

    /**
     * Maps the label text before the parenthesis back to its status code; a name not in the switch
     * keeps 000. Example: the label 已确认(3) becomes 300.
     */
    private void selectStatusFilter(String s) {
        final String label = s;
        activity.runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {
            @Override
            public void doInBackground() {
                String status = "000";
                switch (label.substring(0, label.indexOf("("))) {
                    case "未提交":
                        status = "000";
                        break;
                    case "待确认":
                        status = "100";
                        break;
                    case "工程部退回":
                        status = "200";
                        break;
                    case "已确认":
                        status = "300";
                        break;
                    case "装修单位退回":
                        status = "400";
                        break;
                    case "已接收":
                        status = "500";
                        break;
                }
                loadRoomsByStatus(status);
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Checks or clears every floor currently listed and redraws the rows.
     */
    public void toggleCheckAll(boolean checked) {
        setFloorsChecked(checked);
        adapter.notifyDataSetChanged();
    }

    /**
     * index2 selects the floor in floorList. Per-room problem counts are refreshed in the
     * background and stored on each FloorRoomMap before the grid pop-up shows them.
     */
    @Override
    public void onUnitProblemClick(View builderView, int pos, int index2) {
        final int index = index2;
        final SimpleFloor floor = floorList.get(index);
        final List<FloorRoomMap> rooms = floor.getRoomList();
        activity.runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {
            @Override
            public void doInBackground() {
                for (int i = 0; i < rooms.size(); i++) {
                    FloorRoomMap map = rooms.get(i);
                    map.setProblemCount(countRoomProblems(map, false));
                }
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                final DropPopMenu menu = new DropPopMenu(context);
                menu.setBackgroundColor(Color.WHITE);
                menu.setBackgroundResource(R.drawable.bg_drop_pop_menu_white_shap);
                menu.setTextColor(Color.BLACK);
                View view = View.inflate(context, R.layout.layout_pop_room, null);
                ImageView menuClose = (ImageView) view.findViewById(R.id.iv_close);
                menuClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        menu.dismiss();
                    }
                });

                GridView roomGridView = (GridView) view.findViewById(R.id.grid_view);
                roomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        menu.dismiss();
                        // Looks up the tapped room, its unit and the unit's building. These build
                        // the floor title and pass the room list to the detail screen.
                        Room currentRoom = roomMgr.findById(rooms.get(position).getRmNr());
                        //传递房间信息
                        Unit unit = unitMgr.findById(rooms.get(position).getUntNr());
                        Building build = buildingMgr.findById(unit.getZmansionNo());
                        phasesMgr.findById(build.getZinstalNo());
                        Intent intent = new Intent(context, LCWorkTransferDetailAct.class);
                        Bundle args = new Bundle();
                        // The title joins building name, unit name, floor name and the 楼 suffix
                        // with no separators.
                        args.putString("floorName", build.getZmansionName() + unit.getZunitName() + floor.getFloorName() + "楼");
                        args.putString("currentRoomId", currentRoom.getZfjNo());
                        args.putString("roomName", currentRoom.getZfjName());
                        // The cast relies on the floor's room list being Serializable.
                        args.putSerializable("rooms", (Serializable) rooms);
                        args.putSerializable("unit", unit);
                        intent.putExtras(args);
                        startActivity(intent);
                    }
                });
                roomGridView.setAdapter(new FloorRoomAdapter(context, rooms, false));

                menu.setContentView(view);
                menu.show(builderView);
            }
        });
    }

    /**
     * Takes effect on the next load; lists already shown keep the previous unit's data.
     */
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public void onAllCheckedChanged(boolean isAllChecked) {
        checkAll.setChecked(isAllChecked);
    }
}
