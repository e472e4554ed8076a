/*
 * Lists the rooms of one unit of a building, grouped by floor, with five filter tabs and a
 * start-to-end floor range. The building arrives as a Parcelable extra and its units come from
 * UnitMgr. Picking a unit from the title popup calls loadUnit, which reads rooms on a pool thread
 * and groups them by floor on the main thread. When there are several units, that popup is forced
 * open once, on first focus. reloadRooms then applies the selected tab and floor range into
 * floorTitles and floorRooms, which the UnitRoomAdapter shows, and refreshes the tab counts and
 * range labels. When the building is flagged for update, stored problems are resent through
 * HttpMgr, and the selected unit is reloaded once the results are stored.
 */
package com.alrebex.cooperate.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.FloorAdapter;
import com.alrebex.cooperate.adapter.UnitRoomAdapter;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProblemAppNewMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.RoomMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.AutoSwipeRefreshLayout;
import com.alrebex.cooperate.widget.LoadingDialogHelper;
import com.alrebex.cooperate.widget.UnitAcceptanceTabIndicator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own refresh, click and grid-item listener. onClick handles the title, the unit rows
 * in the title popup and both floor range labels, and onItemClick handles the floor grid in the
 * range popup.
 */
@SuppressLint("InflateParams")
public class UnitsListAcceptanceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView titleView;
    private AutoSwipeRefreshLayout refreshLayout;
    private ExpandableListView expandableList;
    private UnitRoomAdapter roomListAdapter;
    private LinearLayout tabLayout;
    private LinearLayout villaFloorLayout;
    private LinearLayout commonFloorLayout;

    private Building building;
    private Phase phase;
    private List<Unit> units;
    /**
     * Grid popup layout, inflated once by showFloorScopePopup and reused for both the start choice
     * and the end choice.
     */
    private View floorScopeView;
    private TextView tvScopeFrom;


    private UnitMgr unitMgr;
    private RoomMgr roomMgr;
    private ProblemMgr problemMgr;
    private ProblemAppNewMgr problemAppNewMgr;

    /**
     * Holds whichever popup was shown last, either the unit list or the floor grid. onItemClick,
     * onDestroy and the delayed dismiss in onClick all close it through this field.
     */
    private PopupWindow popupWindow;
    /**
     * Row container of the current unit popup. It is walked to reset every row's highlight when a
     * unit is picked.
     */
    private LinearLayout popupContainer;
    private TextView tvScopeTo;

    /**
     * Set on the first window focus with more than one unit, so the forced unit choice opens only
     * once per activity instance.
     */
    private boolean firstRunDone = false;
    /**
     * Index into units. loadUnit sets it, and the sync callbacks, onRefresh and
     * clearPendingRestart reload the unit it names.
     */
    private int selectedUnitIndex = 0;
    /**
     * Tab index from 0 to 4. It is used both as the filter position in filterRoomsByFloor and as
     * the slot in the count array of updateTabCounts, and loadUnit resets it to 0.
     */
    private int selectedTabIndex = 0;
    /**
     * Generation counter for loadUnit. Each call increments it and captures the new value, so a
     * room read that finishes after a newer load has started is dropped.
     */
    private int loadCount = 0;
    /**
     * floorTitles and floorRooms are parallel lists: index i of one names the floor whose rooms
     * sit at index i of the other. The adapter was built over these same list objects, so they are
     * cleared and refilled in place rather than replaced.
     */
    private final ArrayList<String> floorTitles = new ArrayList<>();
    private final ArrayList<ArrayList<Room>> floorRooms = new ArrayList<>();
    /**
     * Rooms of the current unit keyed by floor, in the order floors first appear in the list from
     * RoomMgr. For units of small product type "01", every room sits under one key.
     */
    private final LinkedHashMap<String, ArrayList<Room>> roomsByFloor = new LinkedHashMap<>();
    private final List<Room> allRooms = new ArrayList<>();
    /**
     * First and last entries of the reversed floorList after a load. Each new load resets the
     * current range to them.
     */
    private String defaultStartFloor = "";
    private String defaultEndFloor = "";
    /**
     * Current range ends. They are compared by their position in floorList, not by value, so the
     * start must never come after the end in that list.
     */
    private String startFloor = defaultStartFloor;
    private String endFloor = defaultEndFloor;
    /**
     * Distinct floor keys in first-seen order, reversed once grouping ends. Its positions are the
     * ones the floor grid shows and onItemClick receives.
     */
    private final ArrayList<String> floorList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_list_acceptance);
        // Despite its name, this call only builds the four data managers. It must run before
        // initView, which reads units through unitMgr and may sync through problemMgr and
        // problemAppNewMgr.
        showPermissionChangedDialog();
        initView();
    }

    /**
     * Creates the unit, room and problem managers used by loading and syncing; no dialog is shown
     * here.
     */
    private void showPermissionChangedDialog() {
        unitMgr = new UnitMgr(this);
        roomMgr = new RoomMgr(this);
        problemMgr = new ProblemMgr(this);
        problemAppNewMgr = new ProblemAppNewMgr(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // With a single unit, initView already loads it, so only several units need the forced
        // choice. The "firstRun" tag makes onClick open the unit popup in its locked first-run
        // mode.
        if (hasFocus && !firstRunDone && units != null && units.size() > 1) {
            this.firstRunDone = true;
            titleView.setTag("firstRun");
            titleView.performClick();
        }
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.title);
        villaFloorLayout = (LinearLayout) findViewById(R.id.ll_choose_floor_villa);
        commonFloorLayout = (LinearLayout) findViewById(R.id.ll_choose_floor_common);
        tabLayout = (LinearLayout) findViewById(R.id.unit_ll);
        ((UnitAcceptanceTabIndicator) tabLayout.getChildAt(0)).setLineVisibility(true);

        titleView.setVisibility(View.VISIBLE);
        titleView.setOnClickListener(this);
        titleView.setCompoundDrawablePadding(15);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_icon_open, 0);

        tvScopeFrom = (TextView) findViewById(R.id.select_floor_scope_from);
        tvScopeFrom.setOnClickListener(this);
        tvScopeTo = (TextView) findViewById(R.id.select_floor_scope_to);
        tvScopeTo.setOnClickListener(this);

        refreshLayout = (AutoSwipeRefreshLayout) findViewById(R.id.simu_root);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.white);
        refreshLayout.setProgressBackgroundColorSchemeColor(AppContextHolder.getColor(R.color.main_red));
        expandableList = (ExpandableListView) findViewById(R.id.listview);
        roomListAdapter = new UnitRoomAdapter(this, floorTitles, floorRooms);
        expandableList.setAdapter(roomListAdapter);
        expandableList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Enables pull-to-refresh only when the first row is visible and its top sits at
                // the list's top edge. With no child rows, as when the list is hidden, refresh
                // stays disabled, so a downward swipe in mid-list does not trigger onRefresh.
                boolean enable = false;
                if (expandableList != null && expandableList.getChildCount() > 0) {
                    boolean firstItemVisible = expandableList.getFirstVisiblePosition() == 0;
                    boolean firstItemTopOfScreen = expandableList.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && firstItemTopOfScreen;
                }
                refreshLayout.setEnabled(enable);
            }
        });

        // The building is read from the Parcelable extra keyed by the Building class name. Phase
        // and units are looked up only when it is present.
        building = getIntent().getParcelableExtra(Building.class.getName());
        String title = "";
        if (building != null) {
            phase = new PhasesMgr(this).findById(building.getZinstalNo());
            units = unitMgr.findByBuildingIdWithOrder(building.getZmansionNo());
            if (phase != null) {
                // The title joins phase and building names: phase "P1" and building "B2" give
                // "P1-B2", and without a phase it is just "B2".
                title = phase.getZinstalName() + "-" + building.getZmansionName();
            } else {
                title = building.getZmansionName();
            }

        }

        // With no units, only a toast and the bare title appear, and a single unit loads at once.
        // With several units, the title names the first unit but no rooms are read here; they load
        // once a unit is picked in the popup opened from onWindowFocusChanged.
        if (units.isEmpty()) {
            titleView.setText(title);
            ToastUtil.show(getApplicationContext(), "没有单元");
        } else if (units.size() == 1) {
            loadUnit(0);
        } else {
            title = title + "-" + units.get(selectedUnitIndex).getZunitName();
            titleView.setText(title);
        }
        // When the building is flagged for update, both old-style and new-style problems are
        // resent. Each successful sync reloads the selected unit.
        if(building!=null && building.getNeedUpdate()>0){
            // syncProblems has no empty check of its own, so the caller guards both lists. The two
            // syncs run independently, each with its own progress dialog and reload.
            List<Problem> problems = problemMgr.findByBuildingId(building.getZmansionNo());
            if(problems!=null && problems.size()>0){
                syncProblems(problems);
            }
            List<ProblemAppNew> newProblems = problemAppNewMgr.findByBuildingId(building.getZmansionNo());
            if(newProblems!=null && newProblems.size()>0){
                syncProblemAppNew(newProblems);
            }
        }
    }


    @Override
    protected void clearPendingRestart() {
        super.clearPendingRestart();
        // A non-null tabLayout shows that initView has run, so the current unit is reloaded only
        // once the views exist.
        if (tabLayout != null) {
            loadUnit(selectedUnitIndex);
        }

    }

    private void loadUnit(int unitIndex) {
        // The title is rebuilt before loading, e.g. "P1-B2-U3", so it changes at once even though
        // the rooms arrive later.
        titleView.setText((phase != null ? phase.getZinstalName() + "-" : "") + building.getZmansionName() + "-" + units.get(unitIndex).getZunitName());
        selectedUnitIndex = unitIndex;
        selectedTabIndex = 0;
        // Clearing happens here on the main thread, so a stale load that is later dropped leaves
        // nothing behind in these collections.
        allRooms.clear();
        roomsByFloor.clear();
        floorList.clear();
        refreshLayout.setRefreshing(true);
        // Units of small product type "01" show the villa floor panel instead of the common one,
        // and the grouping below collapses their floors.
        if ("01".equals(units.get(selectedUnitIndex).getZproductTypeSmall())) {//别墅的 
            commonFloorLayout.setVisibility(View.GONE);
            villaFloorLayout.setVisibility(View.VISIBLE);
        } else {
            commonFloorLayout.setVisibility(View.VISIBLE);
            villaFloorLayout.setVisibility(View.GONE);
        }
        showProgress("数据加载中...");
        // Rooms are read off the main thread. Grouping and all view work are posted back to the
        // main handler, and only the latest load is applied.
        final int loadId = ++loadCount;
        // The unit number is captured before the pool thread starts, so a later change of
        // selectedUnitIndex does not alter which unit is read.
        final String unitNo = units.get(selectedUnitIndex).getZunitNo();
        ThreadPools.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                final List<Room> rooms = roomMgr.getOrderedRoomsByUnitId(unitNo, true);
                AppContextHolder.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        // Example: loads 1 and 2 are started back to back. When load 1's rooms
                        // arrive, loadCount is already 2, so they are ignored and only load 2
                        // fills allRooms.
                        if (loadId != loadCount) {
                            return;
                        }
                        allRooms.addAll(rooms);
                        // With no rooms, the list is hidden, the floor range and tab counts are
                        // emptied, and the spinner and the progress dialog are closed.
                        if (allRooms.size() < 1) {
                            ToastUtil.show(getApplicationContext(), "单元下没有房间");
                            floorTitles.clear();
                            floorRooms.clear();
                            expandableList.setVisibility(View.GONE);
                            tvScopeFrom.setText("");
                            tvScopeTo.setText("");
                            // The maps were emptied in loadUnit, so this sets every tab count to
                            // 0.
                            updateTabCounts();
                            refreshLayout.setRefreshing(false);
                            disShowProgress();
                        } else {
                            String floor;
                            // Groups rooms into roomsByFloor, recording each new floor in
                            // floorList on first sight, and keeps room order within a floor. For
                            // example, floors "1", "1", "2", "3" give keys 1, 2, 3 and floorList
                            // [1, 2, 3].
                            for (Room room : allRooms) {
                                floor = room.getZlc();
                                // For "01" units every room gets the same fixed key, giving a
                                // single group and a one-entry floorList.
                                if ("01".equals(units.get(selectedUnitIndex).getZproductTypeSmall())) {//别墅的 
                                    floor = "别墅";
                                }
                                if (roomsByFloor.containsKey(floor)) {
                                    roomsByFloor.get(floor).add(room);
                                } else {
                                    ArrayList<Room> floorRoomList = new ArrayList<>();
                                    floorRoomList.add(room);
                                    roomsByFloor.put(floor, floorRoomList);
                                    floorList.add(floor);
                                }
                            }

                            // After reversing, the example floorList is [3, 2, 1], so the default
                            // range runs from "3" (index 0) to "1" (index 2) and covers every
                            // floor. allRooms is non-empty in this branch, so floorList has at
                            // least one entry.
                            Collections.reverse(floorList);
                            defaultStartFloor = floorList.get(0);
                            startFloor = defaultStartFloor;
                            defaultEndFloor = floorList.get(floorList.size() - 1);
                            endFloor = defaultEndFloor;
                            reloadRooms();
                        }
                    }
                });
            }
        });

    }

    /**
     * Hides the list with a toast when the current tab and range leave no floors; otherwise it
     * shows them. In both cases the spinner stops 500 ms later, but the range labels are rewritten
     * only when there is something to show.
     */
    private void updateFloorScope() {
        if (floorTitles.isEmpty() || floorRooms.isEmpty() || floorList == null || floorList.size() <= 0) {
            expandableList.setVisibility(View.GONE);
            ToastUtil.show(getApplicationContext(), "没有楼层");
            AppContextHolder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 500);
            return;
        }

        // R.string.floor_scope is a format string that takes the floor key.
        String start = String.format(getResources().getString(R.string.floor_scope), startFloor);
        String end = String.format(getResources().getString(R.string.floor_scope), endFloor);
        tvScopeFrom.setText(start);
        tvScopeTo.setText(end);

        expandableList.setVisibility(View.VISIBLE);
        // Along with the same lists it already holds, the adapter is given the selected unit and
        // tab index.
        roomListAdapter.update(units.get(selectedUnitIndex), selectedTabIndex, floorTitles, floorRooms);
        roomListAdapter.notifyDataSetChanged();
        AppContextHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 500);

    }

    /**
     * Counts rooms within the current range whatever tab is selected. Slot 0 counts every room, 1
     * rooms with no getHaveProblems entries, 2 rooms with some, 3 rooms with a non-empty
     * getCheckingAgainProblems, and 4 rooms with old- or new-style committing problems. Slots 1
     * and 2 always add up to slot 0. For example, two rooms where one has a problem that is also
     * committing give 2, 1, 1, 0, 1.
     */
    private void updateTabCounts() {
        // With no units, nothing is counted and the tab labels keep their text.
        if (units.isEmpty())
            return;
        // There are five slots, so tabLayout must hold no more than five indicators.
        int[] count = new int[5];

        LinkedHashMap<String, ArrayList<Room>> filteredRooms = new LinkedHashMap<>();
        filteredRooms.putAll(filterRoomsByFloor(0, startFloor, endFloor));
        for (Map.Entry<String, ArrayList<Room>> entry : filteredRooms.entrySet()) {
            for (Room room : entry.getValue()) {
                if (room.getHaveProblems().size() > 0) {
                    count[2]++;
                } else {
                    count[1]++;
                }
                if (room.getCheckingAgainProblems().size() > 0) {
                    count[3]++;
                }
                //tab的已提交信息是有新旧两种问题的 不区分提交状态
                if(room.getCommitingProblems().size()>0 || room.getCommitingProblemsNew().size()>0){
                    count[4]++;
                }
                count[0]++;
            }
        }

        int size = tabLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            UnitAcceptanceTabIndicator view = (UnitAcceptanceTabIndicator) tabLayout.getChildAt(i);
            // The listener is reattached on each count refresh. Tab i shows count[i] and gets its
            // underline only if it is the selected tab.
            view.setOnClickListener(new TabClickListener());
            view.setText(i, count[i]);
            ((UnitAcceptanceTabIndicator) tabLayout.getChildAt(i)).setLineVisibility(selectedTabIndex == i);
        }

    }

    /**
     * Rebuilds floorTitles and floorRooms from roomsByFloor for the current tab and range. The
     * pool task only posts back, so all the work runs on the main thread, where the adapter's
     * lists are changed. Counts update before updateFloorScope, which decides from the rebuilt
     * lists whether the list shows.
     */
    private void reloadRooms() {
        refreshLayout.setRefreshing(true);
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppContextHolder.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        floorTitles.clear();
                        floorRooms.clear();
                        LinkedHashMap<String, ArrayList<Room>> filteredRooms = new LinkedHashMap<>();
                        filteredRooms.putAll(filterRoomsByFloor(selectedTabIndex, startFloor, endFloor));
                        for (Map.Entry<String, ArrayList<Room>> entry : filteredRooms.entrySet()) {
                            floorTitles.add(entry.getKey());
                            floorRooms.add(entry.getValue());
                        }
                        refreshLayout.setRefreshing(false);
                        disShowProgress();
                        updateTabCounts();
                        updateFloorScope();
                    }
                });

            }
        });

    }

    /**
     * Keeps floors whose position in floorList lies between those of start and end, inclusive,
     * then applies the tab. Position 0 keeps every such floor, and 1 to 4 keep a floor if any one
     * room matches, with its full room list rather than only the matches; any other position
     * yields an empty map. Order follows roomsByFloor: with floorList [3, 2, 1], start "2" and end
     * "1", floors 1 then 2 are returned.
     */
    private HashMap<String, ArrayList<Room>> filterRoomsByFloor(int position, String start, String end) {
        LinkedHashMap<String, ArrayList<Room>> result = new LinkedHashMap<>();
        for (Map.Entry<String, ArrayList<Room>> entry : roomsByFloor.entrySet()) {
            if (floorList.indexOf(entry.getKey()) >= floorList.indexOf(start)
                    && floorList.indexOf(entry.getKey()) <= floorList.indexOf(end)) {
                if (position == 0) {
                    result.put(entry.getKey(), entry.getValue());
                } else if (position == 1) {
                    ArrayList<Room> list = entry.getValue();
                    for (Room room : list) {
                        if (room.getHaveProblems().size() < 1) {
                            result.put(entry.getKey(), entry.getValue());
                            break;
                        }
                    }
                } else if (position == 2) {
                    ArrayList<Room> list = entry.getValue();
                    for (Room room : list) {
                        if (room.getHaveProblems().size() > 0) {
                            result.put(entry.getKey(), entry.getValue());
                            break;
                        }
                    }
                } else if (position == 3) {
                    ArrayList<Room> list = entry.getValue();
                    for (Room room : list) {
                        if (room.getCheckingAgainProblems().size() > 0) {
                            result.put(entry.getKey(), entry.getValue());
                            break;
                        }
                    }
                } else if (position == 4) {
                    ArrayList<Room> list = entry.getValue();
                    for (Room room : list) {
                        //tab的已提交信息是有新旧两种问题的 不区分提交状态
                        if(room.getCommitingProblems().size()>0 || room.getCommitingProblemsNew().size()>0){
                            result.put(entry.getKey(), entry.getValue());
                            break;
                        }
                    }
                }

            }
        }
        return result;
    }

    /**
     * Tab indicators carry a String tag one above their index: tag "3" selects index 2, the
     * rooms-with-problems filter. Underlines move at once and the rooms are refiltered.
     */
    class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectedTabIndex = Integer.parseInt((String) v.getTag()) - 1;
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                ((UnitAcceptanceTabIndicator) tabLayout.getChildAt(i)).setLineVisibility(selectedTabIndex == i);
            }

            reloadRooms();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                // Only one popup shows at a time; while the unit or floor popup is open, a title
                // tap is ignored.
                if (popupWindow != null && popupWindow.isShowing()) {
                    return;
                }
                boolean firstRun = false;
                // A non-blank tag marks the forced first-run opening. It is blanked here so later
                // taps open a normal popup.
                if (v.getTag() != null && v.getTag().toString().trim().length() > 0) {
                    firstRun = true;
                    v.setTag("");
                }
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_collapse, 0);
                View popupRoot = getLayoutInflater().inflate(R.layout.page_unitlist_title_linear,
                        null);
                popupContainer = (LinearLayout) popupRoot.findViewById(R.id.list);
                // Builds one row per unit; each row's TextView carries its unit index as tag and
                // routes back to this onClick under R.id.text. The current unit is highlighted
                // except on first run, and the last row's divider is hidden.
                for (int i = 0; i < units.size(); i++) {
                    View buildingItem = getLayoutInflater().inflate(R.layout.item_unitlist_title_popup_text, null);
                    TextView tv = (TextView) buildingItem.findViewById(R.id.text);
                    tv.setText(building.getZmansionName() + "-" + units.get(i).getZunitName());
                    tv.setTag(i);
                    tv.setOnClickListener(this);
                    if (selectedUnitIndex == i && !firstRun) {
                        tv.setTextColor(AppContextHolder.getColor(R.color.main_red));
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected_red, 0);
                    }
                    if (i == units.size() - 1) {
                        buildingItem.findViewById(R.id.v_line).setVisibility(View.GONE);
                    }
                    popupContainer.addView(buildingItem);
                }
                popupWindow = LoadingDialogHelper.showPopupWithBackground(popupRoot, getWindow());
                // 第一次进来  必须选择单元
                popupWindow.setOutsideTouchable(!firstRun);
                popupWindow.setFocusable(!firstRun);
                // On first run the popup is neither outside-touchable nor focusable, and taps on
                // its background only show a toast.
                View bgView = popupRoot.findViewById(R.id.v_background);
                if (bgView != null && firstRun) {
                    bgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show(getApplicationContext(), "请选择单元");
                        }
                    });
                }
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // The open icon is restored whenever the popup closes, whatever closed it.
                        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_icon_open, 0);
                    }
                });
                popupWindow.showAsDropDown(findViewById(R.id.root_title));
                break;
            case R.id.text:
                // Clears the highlight from every row so that only the tapped one is marked.
                if (popupContainer != null) {
                    for (int i = 0; i < popupContainer.getChildCount(); i++) {
                        View buildingItem = popupContainer.getChildAt(i);
                        TextView tv = (TextView) buildingItem.findViewById(R.id.text);
                        tv.setTextColor(AppContextHolder.getColor(R.color.white));
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    tv.setTextColor(AppContextHolder.getColor(R.color.main_red));
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected_red, 0);
                }
                // The popup closes 100 ms later, so the new highlight is drawn before it goes,
                // while the unit load starts right away.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                }, 100);


                // The row tag holds the unit index set when the popup was built.
                loadUnit(Integer.parseInt(v.getTag().toString()));
                break;
            case R.id.select_floor_scope_from:
                showFloorScopePopup(v);
                break;
            case R.id.select_floor_scope_to:
                showFloorScopePopup(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The floor grid popup is closed before the choice is checked, so a refused choice also
        // closes it.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // The grid's tag is the id of the label that opened it, which tells start choices from end
        // choices. position indexes floorList, which backs the grid adapter.
        if ((Integer) parent.getTag() == R.id.select_floor_scope_from) {
            // A start may not come after the end in floorList. With [3, 2, 1] and end "2" at index
            // 1, choosing position 2 as start is refused with a toast and nothing reloads.
            if (position > floorList.indexOf(endFloor)) {
                ToastUtil.show(this, "不能大于结束楼层");
                return;
            }
            startFloor = floorList.get(position);
            String start = String.format(getResources().getString(R.string.floor_scope), startFloor);
            tvScopeFrom.setText(start);
        } else {
            // Mirror rule for the end: it may not come before the start in floorList.
            if (position < floorList.indexOf(startFloor)) {
                ToastUtil.show(this, "不能小于起始楼层");
                return;
            }
            endFloor = floorList.get(position);
            String end = String.format(getResources().getString(R.string.floor_scope), endFloor);
            tvScopeTo.setText(end);
        }
        // A valid choice refilters the current tab over the new range.
        reloadRooms();

    }

    private void showFloorScopePopup(View anchor) {
        if (floorScopeView == null) {
            floorScopeView = getLayoutInflater().inflate(R.layout.page_floorscope_gridview, null);
        }
        GridView gridView = (GridView) floorScopeView.findViewById(R.id.gv_floor_scope);
        // Stores the anchor id as an Integer for onItemClick to read. The adapter is rebuilt each
        // time so it marks the current start or end floor, and only the arrow for the chosen end
        // is shown.
        gridView.setTag(anchor.getId());
        FloorAdapter floorAdapter = new FloorAdapter(this, floorList, R.layout.item_floorscope_gridview);

        if (anchor.getId() == R.id.select_floor_scope_from) {
            floorAdapter.setSelectedFloor(startFloor);
            floorScopeView.findViewById(R.id.iv_arrow_from).setVisibility(View.VISIBLE);
            floorScopeView.findViewById(R.id.iv_arrow_to).setVisibility(View.GONE);
        } else {
            floorAdapter.setSelectedFloor(endFloor);
            floorScopeView.findViewById(R.id.iv_arrow_from).setVisibility(View.GONE);
            floorScopeView.findViewById(R.id.iv_arrow_to).setVisibility(View.VISIBLE);
        }
        gridView.setAdapter(floorAdapter);
        gridView.setOnItemClickListener(this);
        popupWindow = LoadingDialogHelper.showPopupWithBackground(floorScopeView, getWindow());
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onRefresh() {
        // Swipe refresh reloads the selected unit, which also resets the tab to 0 and the range to
        // cover every floor.
        loadUnit(selectedUnitIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * Resends new-style problems by id through HttpMgr.syncNew. With an empty list only a toast
     * appears, and when checkNetwork returns false it stops.
     */
    private void syncProblemAppNew (final List<ProblemAppNew> newProblems) {
        if(newProblems==null || newProblems.size()<1){
            ToastUtil.show(this,"没有可同步的问题");
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        // The progress dialog stays up until the request ends, whether it succeeds or fails.
        showProgress("加载中", false);
        ArrayList<String> ids = new ArrayList<String>();
        for (ProblemAppNew problem : newProblems) {
            ids.add(problem.getId());
        }
        HttpMgr.syncNew(ids, new HttpCallbacks.HttpCallback() {
            
            @Override
            public void httpfalse(String response, int code) {
                disShowProgress();
            }
            
            @Override
            public void httpSucc(String response, int code) {
                // On success the "data" array is read; if the body is not JSON or lacks that key,
                // the dialog closes and nothing is stored. Each element becomes a ProblemAppNew
                // via Gson and is marked needUpload "1", while null or unparsable elements are
                // skipped without notice.
                JSONArray array = null;
                try {
                    array = new JSONObject(response).getJSONArray("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (array == null) {
                    disShowProgress();
                    return;
                }
                List<ProblemAppNew> problems = new ArrayList<ProblemAppNew>();
                Gson gson = new Gson();
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject j = array.optJSONObject(i);
                    if (j == null)
                        continue;
                    try {
                        ProblemAppNew p = gson.fromJson(j.toString(), ProblemAppNew.class);
                        p.setNeedUpload("1");
                        problems.add(p);
                    } catch (Exception e) {

                    }

                }
                // After storing, the selected unit is reloaded and other screens are notified by
                // the ProblemAcceptanceActivity class name.
                problemAppNewMgr.addOrUpdate(UnitsListAcceptanceActivity.this, problems);
                disShowProgress();
                loadUnit(selectedUnitIndex);
                EventBus.post(ProblemAcceptanceActivity.class.getName());
            }
        }, 1018);
    }

    /**
     * Same flow as syncProblemAppNew, for old-style problems via HttpMgr.synData. It has no
     * empty-list check, so callers must pass a non-empty list.
     */
    private void syncProblems(List<Problem> problems) {
        if (!checkNetwork()) {
            return;
        }
        showProgress("加载中", false);
        ArrayList<String> ids = new ArrayList<String>();
        for (Problem problem : problems) {
            ids.add(problem.getId());
        }
        HttpMgr.synData(ids, new HttpCallbacks.HttpCallback() {

            @Override
            public void httpfalse(String response, int code) {
                disShowProgress();
            }

            @Override
            public void httpSucc(String response, int code) {
                // Parsing mirrors syncProblemAppNew: a missing "data" array stores nothing, and
                // bad elements are skipped.
                JSONArray array = null;
                try {
                    array = new JSONObject(response).getJSONArray("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (array == null) {
                    disShowProgress();
                    return;
                }
                List<Problem> problems = new ArrayList<Problem>();
                Gson gson = new Gson();
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject j = array.optJSONObject(i);
                    if (j == null)
                        continue;
                    try {
                        Problem p = gson.fromJson(j.toString(), Problem.class);
                        p.setNeedUpload("1");
                        problems.add(p);
                    } catch (Exception e) {

                    }

                }
                // Stores the returned problems, reloads the selected unit, and posts the
                // ProblemAcceptanceActivity class name on EventBus.
                problemMgr.addOrUpdate(UnitsListAcceptanceActivity.this, problems);
                disShowProgress();
                loadUnit(selectedUnitIndex);
                EventBus.post(ProblemAcceptanceActivity.class.getName());
            }
        }, 1010);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any popup still open is dismissed while the activity is destroyed.
        if(popupWindow!=null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }
}
