/*
 * Shows one unit's floors as a checkable list, lets the user filter them by floor status, sort
 * them and submit the checked ones. Room rows for the unit are loaded into rooms, and buildFloors
 * groups them by floor name and attaches each floor's status and problem counts. In the pending
 * view, filterFloors then drops floors that fail the rectification-rate check, and showFloors
 * swaps the result into floors, the list the adapter draws. Database work runs through the
 * activity's background-task helpers and view changes go through runOnUiThread. Submitting turns
 * checked floors into models, checks their rates against a config row, asks for confirmation below
 * 10 floors, posts them, then syncs floor status and refreshes.
 */
package com.alrebex.cooperate.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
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
import com.alrebex.cooperate.adapter.FloorListAdapter;
import com.alrebex.cooperate.adapter.FloorRoomAdapter;
import com.alrebex.cooperate.callback.BackgroundTask;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.FloorRoomMapMgr;
import com.alrebex.cooperate.mgr.FloorStatusMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.NoneProblemRoomMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.RoomMgr;
import com.alrebex.cooperate.mgr.RoomRectifyConfigMgr;
import com.alrebex.cooperate.mgr.RoomRectifyMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.TobeConfirmProblemMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.FloorRoomMap;
import com.alrebex.cooperate.model.FloorStatus;
import com.alrebex.cooperate.model.NoneProblemRoom;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.RoomRectify;
import com.alrebex.cooperate.model.RoomRectifyConfig;
import com.alrebex.cooperate.model.SimpleFloor;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.WTFloorStatusSubmitModel;
import com.alrebex.cooperate.network.FloorSyncCallback;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.LCWorkingTransferActivity;
import com.alrebex.cooperate.ui.UnitInfoActivity;
import com.alrebex.cooperate.ui.base.BaseFragment;
import com.alrebex.cooperate.util.DateUtil;
import com.alrebex.cooperate.util.ObjectStore;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UnitInfoHelper;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.cooperate.widget.SyncPopupWindow;
import com.alrebex.cooperate.widget.popmenu.DropPopMenu;
import com.alrebex.cooperate.widget2.UnitProblemListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Both listener interfaces are registered on the adapter in initAdapter. Through them the adapter
 * reports taps on a floor's problem button and changes in whether every row is checked.
 */
public class WorkTransferSubmitFragment extends BaseFragment implements FloorListAdapter.OnAllCheckedListener, UnitProblemListener {

    /**
     * These are the two values of sortOrder that toggleSort switches between. Only rooms with
     * numeric names are ordered by direction; the others stay alphabetical.
     */
    public static final String SORT_ASC = "asc";
    public static final String SORT_DESC = "desc";

    private View rootView;
    private Context context;
    private ListView listView;
    private LinearLayout spaceView;
    private FrameLayout footer;
    private CheckBox checkAll;

    /**
     * Holds the last room rows read from FloorRoomMapMgr. Every load replaces it, sortRooms sorts
     * it in place, and buildFloors reads it, so it is shared across background tasks.
     */
    private List<FloorRoomMap> rooms = new ArrayList<>();
    /**
     * This same list instance is handed to FloorListAdapter, so it is never reassigned; showFloors
     * clears and refills it on the UI thread. Check marks live on its SimpleFloor objects, and
     * buildSubmitModels reads them from here.
     */
    private List<SimpleFloor> floors = new ArrayList<>();

    private RoomMgr roomMgr;
    private UnitMgr unitMgr;
    private BuildingMgr buildingMgr;
    private PhasesMgr phasesMgr;
    private FloorRoomMapMgr floorRoomMapMgr;
    private FloorStatusMgr floorStatusMgr;
    private RoomRectifyMgr roomRectifyMgr;
    private NoneProblemRoomMgr noneProblemRoomMgr;
    private RoomRectifyConfigMgr rectifyConfigMgr;
    private ProblemMgr problemMgr;
    private TobeConfirmProblemMgr tobeConfirmProblemMgr;
    /**
     * Key for every room and floor-status query. It comes from the arguments or from setUnitId.
     */
    private String unitId;
    /**
     * Starts equal to SORT_DESC, so the first toggle sorts ascending.
     */
    private String sortOrder = "desc";

    private FloorListAdapter adapter;
    /**
     * Compared only with LCWorkingTransferActivity.ALL; any other value selects the pending view.
     * It changes only through setViewMode.
     */
    private int viewMode = 0;

    /**
     * The checkbox flag is read back from these arguments when the adapter is built in
     * initAdapter.
     */
    public static WorkTransferSubmitFragment newInstance(boolean isCheck, String unitId) {
        WorkTransferSubmitFragment fragment = new WorkTransferSubmitFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_show_check", isCheck);
        bundle.putString("unitId", unitId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance, and unitId then stays
        // null until setUnitId is called.
        if (getArguments() != null) {
            getArguments().getBoolean("is_show_check");
            unitId = getArguments().getString("unitId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_work_transfer_submit, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews sets context, the managers are built with that context, and
        // initAdapter starts a background task that uses the managers.
        initViews(rootView);
        initManagers();
        initAdapter();
    }

    /**
     * Every manager takes the context set in initViews, so this must run after it.
     */
    private void initManagers() {
        roomMgr = new RoomMgr(context);
        unitMgr = new UnitMgr(context);
        buildingMgr = new BuildingMgr(context);
        phasesMgr = new PhasesMgr(context);
        floorRoomMapMgr = new FloorRoomMapMgr(context);
        floorStatusMgr = new FloorStatusMgr(context);
        roomRectifyMgr = new RoomRectifyMgr(context);
        noneProblemRoomMgr = new NoneProblemRoomMgr(context);
        rectifyConfigMgr = new RoomRectifyConfigMgr(context);
        problemMgr = new ProblemMgr(context);
        tobeConfirmProblemMgr = new TobeConfirmProblemMgr(context);
    }


    /**
     * 重新加载
     */
    public void reload() {

        // Empties the visible list at once, before the background load. This assumes initAdapter
        // has already created the adapter.
        floors.clear();

        adapter.notifyDataSetChanged();

        // The background step loads the list for the current view mode. showFloors already
        // notifies on each swap, and onFinished notifies once more on the UI thread.
        activity.runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {
            @Override
            public void runInBackground() {
                refreshFloorList();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                adapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Normally called on a background thread. The spacer visibility change is posted without
     * waiting: it is hidden for the all view and shown for the pending view. The load then
     * replaces floors through showFloors.
     */
    public void refreshFloorList() {
        if (viewMode == LCWorkingTransferActivity.ALL) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    spaceView.setVisibility(View.GONE);
                }
            });
            loadAllFloors();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    spaceView.setVisibility(View.VISIBLE);
                }
            });
            loadPendingFloors();
        }
    }

    private void initViews(View view) {
        // All managers, dialogs and popups later use this context.
        context = getActivity();

        spaceView = (LinearLayout) view.findViewById(R.id.space_view);
        spaceView.setVisibility(View.GONE);

        LinearLayout sortBtn = (LinearLayout) view.findViewById(R.id.ll_sort);
        TextView btnSort = (TextView) view.findViewById(R.id.btn_sort);
        // The sort row, the status button and the submit button are routed by view id through
        // onClick below.
        sortBtn.setOnClickListener(this);
        // The label is underlined through HTML markup.
        btnSort.setText(Html.fromHtml("<u>楼层</u>"));

        TextView roomStatusBtn = (TextView) view.findViewById(R.id.tv_room_status_pop);
        roomStatusBtn.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.listview);
        footer = (FrameLayout) view.findViewById(R.id.fr_foot);
        checkAll = (CheckBox) footer.findViewById(R.id.cb_check_all);
        // Pushes the box's new state onto every floor currently listed.
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(checkAll.isChecked());
            }
        });
        Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    private void initAdapter() {
        // Both tab counts are computed first, and the adapter is created only in onFinished. While
        // that task runs, adapter is null, so showFloors skips its notify. Because
        // updateFloorCounts loads the all-floors list last, the adapter starts on that list.
        activity.runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {
            @Override
            public void runInBackground() {
                updateFloorCounts();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The adapter wraps the fragment's own floors list, so later refills become
                // visible when it is notified.
                adapter = new FloorListAdapter(WorkTransferSubmitFragment.this.context, floors);
                if (getArguments() != null) {
                    adapter.setCheckable(getArguments().getBoolean("is_show_check"));
                }
                listView.setAdapter(adapter);
                adapter.setUnitProblemListener(WorkTransferSubmitFragment.this);
                adapter.setOnAllCheckedListener(WorkTransferSubmitFragment.this);
            }
        });
    }

    public void refresh() {
        // After updateFloorCounts, floors holds all floors, so refreshFloorList must follow to
        // restore the current view's list. Rebuilt floors start unchecked, which is why the
        // check-all box is cleared afterwards.
        activity.runInBackgroundCallBackWhenStopWithProgress("等等哈...正在刷新页面", new BackgroundTask() {
            @Override
            public void runInBackground() {

                updateFloorCounts();

                refreshFloorList();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                ToastUtil.show(activity, "刷新完成");
                checkAll.setChecked(false);
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Loads the pending list, captures its size, loads the all list and captures that size, and
     * posts each count to the activity. Each count is read after showFloors has waited for the
     * swap, so it reflects the list just built. For example, a unit with 12 floors of which 5 have
     * status 000, 200 or 400 and pass the rate check reports 5 and then 12. Afterwards floors
     * holds the all list.
     */
    public void updateFloorCounts() {
        loadPendingFloors();
        final int pendingCount = floors.size();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floors != null) {
                    ((LCWorkingTransferActivity) getActivity()).diplayWaitSubmitFloorsCount(pendingCount);
                }
            }
        });

        loadAllFloors();
        final int allCount = floors.size();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floors != null) {
                    ((LCWorkingTransferActivity) getActivity()).diplayAllFloorsCount(allCount);
                }
            }
        });
    }


    public void setCheckable(boolean isShow) {
        // Requires the adapter, which exists only after initAdapter's task has finished.
        adapter.setCheckable(isShow);
    }

    public void setFootVisible(boolean isShow) {

        if (isShow) {
            footer.setVisibility(View.VISIBLE);
        } else {
            footer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onUnitProblemClick(final View v, int position, final int index) {

        // index selects the floor whose rooms go into the popup. This reference is to that floor's
        // own room list.
        final List<FloorRoomMap> roomList = floors.get(index).getRoomList();

        activity.runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {
            @Override
            public void runInBackground() {
                // Counts each room's problems without the user filter (false) and stores the count
                // on the room row before the grid adapter is built.
                for (int i = 0; i < roomList.size(); i++) {
                    FloorRoomMap map = roomList.get(i);
                    int problemCount = countRoomProblems(map, false);
                    map.setProblemCount(problemCount);
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                final DropPopMenu menu = new DropPopMenu(context);

                menu.setBackgroundColor(Color.WHITE);
                menu.setBackgroundResource(R.drawable.bg_drop_pop_menu_white_shap);
                menu.setTextColor(Color.BLACK);

                View view = View.inflate(context, R.layout.layout_pop_room, null);
                ImageView close = (ImageView) view.findViewById(R.id.iv_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        menu.dismiss();
                    }
                });
                GridView gridView = (GridView) view.findViewById(R.id.grid_view);
                // A tap looks up room, unit, building and phase in a chain, each key coming from
                // the previous record. It builds the title "phase building unit room", stores the
                // helper under "unitInfoHelper", and only after the save starts UnitInfoActivity
                // in onFinished.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            final int position, long id) {
                        menu.dismiss();
                        activity.runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {
                            @Override
                            public void runInBackground() {

                                Room room = roomMgr.findById(roomList.get(position).getRmNr());
                                Unit unit = unitMgr.findById(roomList.get(position).getUntNr());
                                Building building = buildingMgr.findById(unit.getZmansionNo());
                                Phase phase = phasesMgr.findById(building.getZinstalNo());
                                UnitInfoHelper unitInfoHelper = new UnitInfoHelper();
                                unitInfoHelper.setTitle(phase.getZinstalName() + " " + building.getZmansionName()
                                        + " " + unit.getZunitName() + " " + room.getZfjName());
                                unitInfoHelper.setUnit(unit);
                                unitInfoHelper.setCurrShowTab(1);
                                unitInfoHelper.setRoom(room);
                                unitInfoHelper.setModule(2);
                                ObjectStore.save(context, "unitInfoHelper", unitInfoHelper);

                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                                ((Activity) context).startActivity(new Intent(context, UnitInfoActivity.class));
                            }
                        });
                    }
                });

                FloorRoomAdapter adapter = new FloorRoomAdapter(context, roomList, true);
                gridView.setAdapter(adapter);

                menu.setContentView(view);
                menu.show(v);

            }
        });


    }

    /**
     * Sums countRoomProblems over the rooms. For example, three rooms with 2, 0 and 1 problems
     * give 3.
     */
    private int countProblems(List<FloorRoomMap> roomList, boolean onlyBelongto) {
        int roomCount = 0;
        for (int i = 0; i < roomList.size(); i++) {
            FloorRoomMap map = roomList.get(i);
            //累计问题数
            roomCount += countRoomProblems(map, onlyBelongto);
        }
        return roomCount;
    }

    /**
     * Adds three query results for one room, all with source code "GZYJ": problems pending
     * recheck, problems pending rectification, and problems awaiting confirmation. onlyBelongto is
     * passed straight to each query. For example, 1 + 2 + 1 gives 4. buildFloors calls this twice
     * per room, so each room costs six queries per build.
     */
    private int countRoomProblems(FloorRoomMap map, boolean onlyBelongto) {

        //验收不合格
        List<Problem> yanshuUnpass = problemMgr.getPendingRecheckProblemsByRoom(map.getRmNr(), onlyBelongto, "GZYJ");
        //整改未完成
        List<Problem> rectifyUndone = problemMgr.getPendingRectifyProblemByRoom(map.getRmNr(), onlyBelongto, "GZYJ");
        //待确认
        int tobeConfirmCount = tobeConfirmProblemMgr.findGZYJroblems(map.getRmNr(), onlyBelongto).size();

        int ysbhgCount = yanshuUnpass.size();
        int problemCount = ysbhgCount + rectifyUndone.size() + tobeConfirmCount;
        return problemCount;
    }

    /**
     * 加载所有楼层
     */
    private void loadAllFloors() {

        // An empty status array means no status filter, so every floor is kept.
        rooms = floorRoomMapMgr.getOrderedRoomsByUnitId(unitId, false);
        showFloors(buildFloors(new String[0]));

    }

    /**
     * 加载待提交楼层
     */
    private void loadPendingFloors() {

        // The pending view keeps floors with code 000, 200 or 400, the codes filterByStatusLabel
        // maps from 未提交, 工程部退回 and 装修单位退回. It then drops floors that fail the rate check.
        rooms = floorRoomMapMgr.getOrderedRoomsByUnitId(unitId, false);
        // This local variable shadows the field, which changes only through showFloors.
        List<SimpleFloor> floors = buildFloors(new String[]{
                "000",
                "200",
                "400"});
        filterFloors(floors);
        showFloors(floors);

    }


    /**
     * 加载指定状态楼层
     */
    private List<SimpleFloor> loadFloorsByStatus(String statusCode) {

        // Builds the list without showing or filtering it; the caller decides both.
        rooms = floorRoomMapMgr.getOrderedRoomsByUnitId(unitId, false);
        return buildFloors(new String[]{
                statusCode});
    }

    public void toggleSort(final View view) {

        // The flip happens even when the list is empty, so the next sort uses the new direction.
        if (sortOrder.equals(SORT_ASC)) {
            sortOrder = SORT_DESC;
        } else {
            sortOrder = SORT_ASC;
        }

        sortRooms();

    }


    private void sortRooms() {

        // With nothing listed, nothing is rebuilt.
        if (floors.size() == 0) {
            return;
        }

        activity.runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {
            @Override
            public void runInBackground() {
                // Numeric room names sort before non-numeric ones. Non-numeric names sort
                // alphabetically in both directions, and numeric names sort by value in
                // sortOrder's direction. For example, "101", "3", "A2" and "B" sort as 3, 101, A2,
                // B ascending and as 101, 3, A2, B descending. Floors then appear in the order of
                // their first room in the sorted rows.
                Collections.sort(rooms, new Comparator<FloorRoomMap>() {
                    public int compare(FloorRoomMap arg0, FloorRoomMap arg1) {
                        String name0 = arg0.getRmNm();
                        String name1 = arg1.getRmNm();

                        if (isNumeric(name0) && !isNumeric(name1)) {
                            return -1;
                        }
                        if (!isNumeric(name0) && isNumeric(name1)) {
                            return 1;
                        } else if (!isNumeric(name0) && !isNumeric(name1)) {//都是字母
                            return name0.compareTo(name1);
                        }

                        //都是数字
                        if (sortOrder.equals(SORT_ASC)) {
                            return Integer.parseInt(name0) - Integer.parseInt(name1);
                        } else {
                            return Integer.parseInt(name1) - Integer.parseInt(name0);
                        }
                    }
                });

                // The floors are rebuilt from the already sorted rows instead of calling
                // loadAllFloors or loadPendingFloors. Those reload rows from the manager, so any
                // later reload or refresh drops this sort.
                List<SimpleFloor> floors;
                if (viewMode == LCWorkingTransferActivity.ALL) {//查看全部
                    floors = buildFloors(new String[0]);
                } else {
                    // This is the same filter as loadPendingFloors, written with varargs.
                    floors = buildFloors("000", "200", "400");
                    filterFloors(floors);
                }
                showFloors(floors);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * True when the whole string is digits. An empty string also matches, because the pattern
     * allows zero digits.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }


    /**
     * 按楼层分组房间
     */
    private List<SimpleFloor> buildFloors(String... status) {

        // The floors are built in a new list, which showFloors swaps into the adapter's list on
        // the UI thread. Floors keep the order in which their first room appears in the room list,
        // so the room sort carries over to the floors.
        List<SimpleFloor> floors = new ArrayList<>();

        // With rooms null, the result is an empty list.
        if (rooms != null) {
            for (int i = 0; i < rooms.size(); i++) {
                FloorRoomMap map = rooms.get(i);
                String floorName = map.getFlrNm();
                // A linear search over the floors built so far.
                SimpleFloor floor = findFloorByName(floors, floorName);

                if (floor == null) {
                    floor = new SimpleFloor();
                    floor.setFloorName(floorName);
                    floor.setChecked(false);

                    // The status is looked up once, when a floor's first room is seen.
                    FloorStatus s = floorStatusMgr.getFloorStatus(unitId, floorName);
                    floor.setStatus(s);
                    if (status == null || status.length == 0) {
                        //查看全部
                        floor.getRoomList().add(map);
                        floors.add(floor);
                    } else {

                        //查看指定
                        //当WTFloorStatus 中无指定楼层时，查询000未提交
                        String roomStatus = "000";
                        if (s != null) {
                            roomStatus = s.getZstatus();
                        }
                        // A floor joins the result only if its code matches one of the requested
                        // codes; callers pass distinct codes, so a match adds it once. A floor
                        // that does not match never enters floors, so each later room of that
                        // floor builds a fresh SimpleFloor, repeats the status lookup and is
                        // dropped too.
                        for (String sStatus : status) {
                            if (roomStatus.equals(sStatus)) {
                                floor.getRoomList().add(map);
                                floors.add(floor);
                            }
                        }
                    }

                } else {
                    // Rooms of a floor already kept are appended without another status check.
                    floor.getRoomList().add(map);
                }
            }

            //问题总数及待整改问题数
            for (int i = 0; i < floors.size(); i++) {
                SimpleFloor floor = floors.get(i);
                List<FloorRoomMap> roomList = floor.getRoomList();
                int ownProblemCount = countProblems(roomList, true);
                int leftCount = countProblems(roomList, false);
                floor.setCountsBelongtoUser(ownProblemCount);
                floor.setLeftProblems(leftCount);
            }
        }
        return floors;
    }

    /**
     * Swaps the built floors into the list the adapter holds on the UI thread and waits for it, so
     * the list view never reads a half-filled list. On the UI thread it runs at once.
     */
    private void showFloors(final List<SimpleFloor> newFloors) {
        // The background caller blocks until the UI thread has swapped the list, so a
        // floors.size() read right after returns the new size. If the wait is interrupted, the
        // flag is restored and the method returns without waiting further.
        final CountDownLatch latch = new CountDownLatch(1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                floors.clear();
                floors.addAll(newFloors);
                // The adapter is null during initAdapter's first background run.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @param floors 过滤待提交楼层
     */
    private void filterFloors(List<SimpleFloor> floors) {
        // Removes failing floors in place through the iterator, so the caller's list is changed.
        if (floors == null) {
            return;
        }
        Iterator<SimpleFloor> iterator = floors.iterator();

        while (iterator.hasNext()) {
            SimpleFloor f = iterator.next();
            String name = f.getFloorName();
            System.out.print(name);
            if (!isFloorQualified(f)) {
                iterator.remove();
            }
        }
    }

    /**
     * @return 楼层是否可提交（整改率达标）
     */
    private boolean isFloorQualified(SimpleFloor floor) {
        // Every room without a rectify record must be a no-problem room, otherwise the floor
        // fails. If all rooms are like that, it passes without a rate check. Otherwise the rectify
        // counts of rooms that have records are summed and the rates are compared with the config
        // thresholds.
        List<FloorRoomMap> roomList = floor.getRoomList();
        int totalYbwts = 0;
        int totalZdwts = 0;
        int totalYtgYbwts = 0;
        int totalYtgZdwts = 0;


        List<FloorRoomMap> rooms = getUnrectifiedRooms(floor);

        if (rooms.size() > 0) {
            //有未整改房间，要求为无整改问题生成的
            for (int i = 0; i < rooms.size(); i++) {
                if (!isNoneProblemRoom(rooms.get(i).getRmNr())) {
                    return false;
                }
            }

            //全部为无问题房间时才能提交
            if (rooms.size() == roomList.size()) {
                return true;
            }
        }

        //计算楼层内问题整改率
        for (int i = 0; i < floor.getRoomList().size(); i++) {
            FloorRoomMap roomMap = floor.getRoomList().get(i);
            String roomId = roomMap.getRmNr();
            RoomRectify rectify = roomRectifyMgr.findRoomRectify(roomId, "GZYJ");
            if (rectify != null) {
                totalYtgYbwts += rectify.getYtgYbwts();
                totalYtgZdwts += rectify.getYtgZdwts();
                totalYbwts += rectify.getYbwts();
                totalZdwts += rectify.getZdwts();
            }
        }


        // Without the config row for "08", each floor shows the toast and is dropped, so the
        // pending view stays empty until the config is synced.
        RoomRectifyConfig config = getRectifyConfig("08");
        if (config == null) {
            ToastUtil.show(context, "请同步整改率配置");
            return false;
        }

        // A count of zero counts as 100. Rates are truncated: 3 of 4 gives 75, and 2 of 3 gives
        // 66.
        int zdzgl = totalZdwts == 0 ? 100 : (int) (totalYtgZdwts * 1.0 / totalZdwts * 100);
        int ybzgl = totalYbwts == 0 ? 100 : (int) (totalYtgYbwts * 1.0 / totalYbwts * 100);
        // Both rates must meet or exceed their thresholds. For example, with 80 and 80, rates of
        // 75 and 90 fail.
        if (config.getZzdwtzgl() <= zdzgl && config.getZybwtzgl() <= ybzgl) {
            return true;
        }
        return false;
    }


    /**
     * @return 返回楼层内无整改记录的房间
     */
    private List<FloorRoomMap> getUnrectifiedRooms(SimpleFloor floor) {

        // Keeps the room rows that have no rectify record, in floor order.
        List<FloorRoomMap> rooms = new ArrayList<>();

        for (int i = 0; i < floor.getRoomList().size(); i++) {
            String roomId = floor.getRoomList().get(i).getRmNr();
            if (isRoomUnrectified(roomId)) {
                rooms.add(floor.getRoomList().get(i));
            }
        }
        return rooms;
    }

    private boolean isNoneProblemRoom(String roomId) {
        // Matches on the room id and the "GZYJ" source code.
        NoneProblemRoom room = noneProblemRoomMgr.findByKeyValue("zfjNo", roomId, "sourceCode", "GZYJ");
        return room != null;
    }

    /**
     * @return 房间是否无整改记录
     */
    private boolean isRoomUnrectified(String roomId) {
        // A missing record for the room and source code means unrectified.
        return roomRectifyMgr.findRoomRectify(roomId, "GZYJ") == null;
    }


    /**
     * @param statusCode 楼层状态对应的status代码
     * @return 返回指定状态的楼层数量
     */
    private int countFloorsByStatus(List<SimpleFloor> floors, String statusCode) {

        // A null code counts every floor. A floor with no FloorStatus counts as "000". For
        // example, statuses null, "000" and "200" give 2 for "000". Only the size of the collected
        // list is used.
        if (floors == null) {
            return 0;
        }
        List<SimpleFloor> switchFloors = new ArrayList<>();
        if (statusCode == null) {
            return floors.size();
        }

        for (int i = 0; i < floors.size(); i++) {
            FloorStatus s = floors.get(i).getStatus();
            if (s != null && statusCode.equals(s.getZstatus())) {
                switchFloors.add(floors.get(i));
            } else {
                //提交状态为null则默认为000
                if ("000".equals(statusCode)) {
                    if (s == null) {
                        switchFloors.add(floors.get(i));
                    }

                }

            }
        }

        return switchFloors.size();
    }

    /**
     * @param roomList 按楼层分组房间
     */
    private List<SimpleFloor> groupRoomsByFloor(List<FloorRoomMap> roomList, String... status) {

        // Groups rooms exactly as buildFloors does, but without problem counts, which keeps the
        // menu tallies cheaper. isFloorQualified does not need those counts.
        List<SimpleFloor> floors = new ArrayList<>();

        if (roomList != null) {
            for (int i = 0; i < roomList.size(); i++) {
                FloorRoomMap map = roomList.get(i);
                String floorName = map.getFlrNm();
                SimpleFloor floor = findFloorByName(floors, floorName);

                if (floor == null) {
                    floor = new SimpleFloor();
                    floor.setFloorName(floorName);
                    floor.setChecked(false);

                    FloorStatus s = floorStatusMgr.getFloorStatus(unitId, floorName);
                    floor.setStatus(s);
                    if (status == null || status.length == 0) {
                        //查看全部
                        floor.getRoomList().add(map);
                        floors.add(floor);
                    } else {

                        //查看指定
                        //当WTFloorStatus 中无指定楼层时，查询000未提交
                        String roomStatus = "000";
                        if (s != null) {
                            roomStatus = s.getZstatus();
                        }
                        for (String sStatus : status) {
                            if (roomStatus.equals(sStatus)) {
                                floor.getRoomList().add(map);
                                floors.add(floor);
                            }
                        }
                    }

                } else {
                    floor.getRoomList().add(map);
                }
            }
        }
        return floors;

    }

    private SimpleFloor findFloorByName(List<SimpleFloor> floors, String floorName) {
        // floorName must not be null, since equals is called on it.
        if (floors == null) {
            return null;
        }
        for (int i = 0; i < floors.size(); i++) {
            SimpleFloor f = floors.get(i);
            if (floorName.equals(f.getFloorName())) {
                return f;
            }
        }
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sort:
                toggleSort(v);
                break;

            case R.id.tv_room_status_pop:
                // The status button opens a different menu for each view mode.
                if (viewMode == LCWorkingTransferActivity.ALL) {
                    showAllStatusMenu(v);
                } else {
                    showPendingStatusMenu(v);
                }
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * 提示确认提交
     */
    private void confirmSubmit(final List<WTFloorStatusSubmitModel> models) {

        // The positive button carries the 取消 label and only dismisses the dialog; the negative
        // button carries 确定 and submits.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("温馨提示").setMessage("本次移交量少于10层，是否确认移交？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                doSubmit(models);
            }
        });
        CustomDialog dialog = builder.create();
        // The title and message views are adjusted after create() and before show(): the title is
        // left-aligned with a warning icon, and the message is full width and centered.
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.ll_title);
        linearLayout.setGravity(Gravity.LEFT);
        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warn, 0, 0, 0);
        TextView message = (TextView) dialog.findViewById(R.id.tv_message);
        ViewGroup.LayoutParams p = message.getLayoutParams();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        message.setLayoutParams(p);
        message.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * 验证后进入提交
     */
    private void submit() {
        // Only checked floors become models. After validation, fewer than 10 asks for
        // confirmation: 3 floors show the dialog, while 10 or more submit directly.
        List<WTFloorStatusSubmitModel> models = buildSubmitModels();

        if (!validateSubmit(models)) {
            return;
        }

        if (models.size() < 10) {
            confirmSubmit(models);
        } else {
            doSubmit(models);
        }
    }

    /**
     * @param models 提交楼层状态
     */
    private void doSubmit(List<WTFloorStatusSubmitModel> models) {
        // Stops when the network check fails. On a successful post the activity syncs floor
        // status, the status is saved in the background, and the screen refreshes. refresh also
        // runs when the sync fails. A failed post hides the progress and shows the message only
        // when it is not empty.
        if (!checkNetwork()) {
            return;
        }
        showProgress("提交中...");
        HttpMgr.submitGZYJ(models, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String response, int code) {
                Logger.log(response);
                ToastUtil.show(context, "提交成功");
                showProgress("正在获取楼层信息...");
                //同步楼层状态
                ((LCWorkingTransferActivity) getActivity()).onSyncFloorStatus(unitId, new FloorSyncCallback() {
                    @Override
                    public void onSuccess(final String status) {

                        activity.runInBackgroundCallBackWhenStopWithoutProgress(new BackgroundTask() {
                            @Override
                            public void runInBackground() {
                                ((LCWorkingTransferActivity) getActivity()).saveFloorStatus(status);
                                // refresh starts its own background task, so it recounts both tabs
                                // and reloads the current list after the save.
                                refresh();

                            }
                        });

                    }

                    @Override
                    public void onFailure() {
                        refresh();
                    }
                });
            }

            @Override
            public void httpfalse(String msg, int code) {
                dismissProgress();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(context, msg);
                }
            }
        });
    }


    /**
     * @param models 验证提交的楼层
     */
    private boolean validateSubmit(List<WTFloorStatusSubmitModel> models) {
        // An empty or null selection stops with a toast. Then the first model with a rate under
        // its threshold stops the submit. For example, ybzgl 85 against a Zybwtzgl of 90 fails.
        if (models == null || models.size() == 0) {
            ToastUtil.show(context, "请选择楼层");
            return false;
        }

        //整改率达标
        RoomRectifyConfig config = getRectifyConfig("08");
        if (config == null) {
            ToastUtil.show(context, "请同步整改率");
            return false;
        }

        for (int i = 0; i < models.size(); i++) {
            WTFloorStatusSubmitModel model = models.get(i);
            int ybzgl = model.getYbzgl();
            int zdzgl = model.getZdzgl();

            if (ybzgl < config.getZybwtzgl() || zdzgl < config.getZzdwtzgl()) {
                ToastUtil.show(context, "楼层整改率未达标");
                return false;
            }
        }

        return true;
    }

    private RoomRectifyConfig getRectifyConfig(String floorType) {
        // Finds the row whose "zfl" column equals the given type; every caller here passes "08".
        return rectifyConfigMgr.findByKeyValue("zfl", floorType);
    }


    /**
     * 准备提交的楼层数据
     */
    List<WTFloorStatusSubmitModel> buildSubmitModels() {

        // Unchecked floors are skipped. A floor with no status is sent as "000". The company and
        // submitter come from SpMgr, the time is the current one, and the rates use level 2 for
        // ybzgl and level 1 for zdzgl.
        List<WTFloorStatusSubmitModel> models = new ArrayList<>();
        for (int i = 0; i < floors.size(); i++) {
            SimpleFloor floor = floors.get(i);
            if (!floor.isChecked()) {
                continue;
            }
            WTFloorStatusSubmitModel model = new WTFloorStatusSubmitModel();
            model.setLcno(floor.getFloorName());
            if (floor.getStatus() == null) {
                model.setLcstatus("000");
            } else {
                model.setLcstatus(floor.getStatus().getZstatus());
            }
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

        return models;
    }

    /**
     * @param level 1 计算重大问题整改率，其他计算一般问题整改率
     */
    private int calcRectifyRate(SimpleFloor floor, int level) {
        // Fetches the rectify records for all room ids of the floor in one lookup. Level 1 sums
        // the Zd fields and any other level sums the Yb fields. A null result or a zero total
        // gives 100. For example, records with 1 of 2 and 2 of 2 give 3 of 4, which is 75.
        List<FloorRoomMap> roomMaps = floor.getRoomList();
        List<String> ids = new ArrayList<>();
        for (int j = 0; j < roomMaps.size(); j++) {
            ids.add(roomMaps.get(j).getRmNr());
        }

        int rectifyRate = 100;

        //房间问题是否已经整改完成
        List<RoomRectify> rectifies = roomRectifyMgr.getRoomRectifyByIds(ids, "GZYJ");
        if (rectifies != null) {
            int roomYtgCount = 0;
            int roomWtsCount = 0;
            for (int j = 0; j < rectifies.size(); j++) {
                RoomRectify rectify = rectifies.get(j);
                if (level == 1) {
                    roomYtgCount += rectify.getYtgZdwts();
                    roomWtsCount += rectify.getZdwts();

                } else {
                    roomYtgCount += rectify.getYtgYbwts();
                    roomWtsCount += rectify.getYbwts();
                }
            }

            if (roomWtsCount == 0) {
                return 100;
            } else {
                rectifyRate = (int) (roomYtgCount * 1.0 / roomWtsCount * 100);
            }
        }
        return rectifyRate;
    }

    public void setAllChecked(boolean isAll) {
        // Flags change on the caller's thread, which is the UI thread for the check-all click, and
        // the notify is posted after.
        setFloorsChecked(isAll);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void setFloorsChecked(boolean isChecked) {

        for (int i = 0; i < floors.size(); i++) {
            floors.get(i).setChecked(isChecked);
        }
    }

    public void setViewMode(int viewMode) {
        // Setting the mode does not reload; reload or refresh must be called afterwards.
        this.viewMode = viewMode;
    }

    /**
     * @param v 查看全部楼层
     */
    public void showAllStatusMenu(final View v) {

        // Filled on the background thread and read in onFinished after that task ends.
        final List<String> items = new ArrayList<>();

        activity.runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {
            @Override
            public void runInBackground() {
                // The counts come from a fresh query, independent of the list on screen.
                List<FloorRoomMap> orderedRooms = floorRoomMapMgr.getOrderedRoomsByUnitId(unitId, false);
                // A local grouped list is used, with counts per status code
                // taken from it for the menu labels.
                List<SimpleFloor> floors = groupRoomsByFloor(orderedRooms, new String[0]);
                int floorsCount = floors.size();
                int wtjCount = countFloorsByStatus(floors, "000");
                int tjdqrCount = countFloorsByStatus(floors, "100");
                int gcbtkCount = countFloorsByStatus(floors, "200");
                int yqrCount = countFloorsByStatus(floors, "300");
                int zxbtkCount = countFloorsByStatus(floors, "400");
                int yjsCount = countFloorsByStatus(floors, "500");

                items.add("全部(" + floorsCount + ")");
                items.add("未提交(" + wtjCount + ")");
                items.add("待确认(" + tjdqrCount + ")");
                items.add("工程部退回(" + gcbtkCount + ")");
                items.add("已确认(" + yqrCount + ")");
                items.add("装修单位退回(" + zxbtkCount + ")");
                items.add("已接收(" + yjsCount + ")");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                final SyncPopupWindow popupWindow = new SyncPopupWindow(
                        WorkTransferSubmitFragment.this.getActivity());
                popupWindow.setMultiSelect(false);
                popupWindow.setMode(Gravity.CENTER);
                popupWindow.setItems(items);
                popupWindow.showAsDropDown(v);
                popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popupWindow.dismiss();
                        // Entry 0 reloads the list for the current view mode on the UI thread,
                        // where showFloors runs at once. Any other entry filters by its label
                        // without the rate check.
                        if (position == 0) {
                            refreshFloorList();
                            adapter.notifyDataSetChanged();
                        } else {
                            filterByStatusLabel(items.get(position), false);
                        }
                    }
                });
            }
        });

    }

    /**
     * @param v 查看待提交楼层
     */
    public void showPendingStatusMenu(final View v) {

        final List<String> items = new ArrayList<>();

        activity.runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {
            @Override
            public void runInBackground() {
                List<FloorRoomMap> orderedRooms = floorRoomMapMgr.getOrderedRoomsByUnitId(unitId, false);
                // The rate check runs before counting, so each tally counts only floors that
                // qualify.
                List<SimpleFloor> floors = groupRoomsByFloor(orderedRooms, new String[0]);
                filterFloors(floors);
                int wtjCount = countFloorsByStatus(floors, "000");
                int gcbtkCount = countFloorsByStatus(floors, "200");
                int zxbtkCount = countFloorsByStatus(floors, "400");

                items.add("未提交(" + wtjCount + ")");
                items.add("工程部退回(" + gcbtkCount + ")");
                items.add("装修单位退回(" + zxbtkCount + ")");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                final SyncPopupWindow popupWindow = new SyncPopupWindow(
                        WorkTransferSubmitFragment.this.getActivity());
                popupWindow.setMultiSelect(false);
                popupWindow.setMode(Gravity.CENTER);
                popupWindow.setItems(items);
                popupWindow.showAsDropDown(v);
                popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popupWindow.dismiss();

                        // A pending-menu choice keeps the rate check, so the list matches the
                        // count shown.
                        filterByStatusLabel(items.get(position), true);
                    }
                });

            }
        });

    }

    /**
     * @param operate 是否需要过滤待整改问题
     */
    private void filterByStatusLabel(final String statusLabel, final boolean operate) {

        // Maps a menu label back to its status code and lists those floors. The operate flag
        // decides whether the rate check is applied.
        activity.runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {
            @Override
            public void runInBackground() {
                String statusCode = "000";
                String sLabel = statusLabel;
                // Takes the text before "("; every label both menus build contains one. For
                // example, "工程部退回(3)" gives "工程部退回", which maps to "200". An unmatched label keeps
                // "000".
                sLabel = sLabel.substring(0, statusLabel.indexOf("("));
                switch (sLabel) {
                    case "未提交":
                        statusCode = "000";
                        break;
                    case "待确认":
                        statusCode = "100";
                        break;
                    case "工程部退回":
                        statusCode = "200";
                        break;
                    case "已确认":
                        statusCode = "300";
                        break;
                    case "装修单位退回":
                        statusCode = "400";
                        break;
                    case "已接收":
                        statusCode = "500";
                        break;
                }
                // Reloads rows from the manager, so any room sort is dropped.
                List<SimpleFloor> floors = loadFloorsByStatus(statusCode);

                if (operate) {
                    filterFloors(floors);
                }
                showFloors(floors);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                adapter.notifyDataSetChanged();
            }
        });

    }

    public void setUnitId(String unitId) {
        // Does not reload; later loads use the new id.
        this.unitId = unitId;
    }

    @Override
    public void onAllCheckedChanged(boolean isAllChecked) {
        // setChecked does not trigger the box's click listener, so syncing the box here does not
        // re-check every floor.
        checkAll.setChecked(isAllChecked);
    }
}
