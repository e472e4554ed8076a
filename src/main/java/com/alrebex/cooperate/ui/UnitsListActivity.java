/*
 * Shows the rooms of one unit of a building, grouped by floor and filtered by a status tab and a
 * floor range, with room counts on the tabs and major and minor problem totals. loadUnit rebuilds
 * roomsByFloor and floorNames from the unit's rooms. loadFloorGroups then passes them through
 * filterFloorGroups into the two lists the list adapter reads, and showPermissionChangedDialog
 * shows them and recounts problems. The unit chooser, floor grid, tabs and pull-to-refresh all
 * finish by calling one of these two methods. The drawer opens UnitFilterActivity with the current
 * selection, and a building marked for update first syncs its problems from the server.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.FloorAdapter;
import com.alrebex.cooperate.adapter.UnitInfoQuestionFilterAdapter;
import com.alrebex.cooperate.adapter.UnitRoomAdapter2;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.RoomMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.RefreshNotifier;
import com.alrebex.cooperate.util.ScreenUtils;
import com.alrebex.cooperate.widget.AutoSwipeRefreshLayout;
import com.alrebex.cooperate.widget.UnitTabIndicator;
import com.alrebex.cooperate.widget.LoadingDialogHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one building's units. The user picks a unit, a status tab and a floor range, and the
 * screen lists the matching floor groups of rooms with counts of major and minor problems. Rooms
 * are read on a pool thread, and grouping and view work are posted back to the main thread.
 */
public class UnitsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Its spinner is switched on at the start of each load and off when the result is applied; the
     * list's scroll listener also enables it only at the top.
     */
    private AutoSwipeRefreshLayout refreshLayout;
    private ExpandableListView expandableList;
    /**
     * Built over the same floorGroupNames and floorGroupRooms objects, so clearing and refilling
     * those lists and then notifying is enough to redraw it.
     */
    private UnitRoomAdapter2 roomAdapter;
    private LinearLayout unitTabs;
    private LinearLayout floorVillaLayout;
    private LinearLayout floorCommonLayout;

    private TextView titleView;
    private String title;
    private TextView problemCountView;
    private DrawerLayout drawerLayout;
    private UnitInfoQuestionFilterAdapter typeFilterAdapter;

    private User currentUser;
    private Building building;
    private List<Unit> units;
    private View floorScopeView;

    private UserMgr userMgr;
    private UnitMgr unitMgr;
    private RoomMgr roomMgr;
    private ProblemMgr problemMgr;

    /**
     * One field shared by the unit chooser and the floor grid; each new popup replaces the
     * reference, and onItemClick and onDestroy dismiss whatever it currently holds.
     */
    private PopupWindow popupWindow;
    private LinearLayout titlePopupList;
    private TextView floorFromView;
    private TextView floorToView;

    /**
     * Guards the forced unit chooser so it opens on the first window focus only, not on every
     * return to this screen.
     */
    private boolean firstRunDone = false;
    private int selectedUnitIndex = 0;
    /**
     * Generation counter for loadUnit: each call takes the next value, and a finished load applies
     * its rooms only if no later call has bumped it.
     */
    private int loadCount = 0;
    /**
     * Tab position 0, 1 or 2, matching the children of unitTabs; loadUnit resets it to 1 and
     * TabClickListener sets it from the tapped tab.
     */
    private int selectedTab = 1;
    /**
     * Room count per tab, indexed like the tab children; loadRoomCounts replaces the array before
     * refilling it.
     */
    private int[] roomCounts = new int[3];

    /**
     * Parallel to floorGroupRooms: entry i names the floor group whose rooms are at index i. Both
     * hold only the groups that passed the last filter.
     */
    private final ArrayList<String> floorGroupNames = new ArrayList();
    private final ArrayList<ArrayList<Room>> floorGroupRooms = new ArrayList<>();
    /**
     * All rooms of the loaded unit keyed by floor name, in the order floors first appear in the
     * room list; filterFloorGroups reads it and never changes it.
     */
    private final LinkedHashMap<String, ArrayList<Room>> roomsByFloor = new LinkedHashMap();
    /**
     * Every room of the loaded unit; used only to decide the empty case and to feed the grouping
     * loop.
     */
    private final List<Room> allRooms = new ArrayList<>();

    /**
     * Bounds of the floor range, both names taken from floorNames; the range is inclusive and
     * compared by position in floorNames, not by string value.
     */
    private String floorFrom = "";
    private String floorTo = this.floorFrom;
    /**
     * Floor names in reverse of their first-seen order; the floor grid shows this list, so a grid
     * position is an index into it.
     */
    private final ArrayList<String> floorNames = new ArrayList();
    /**
     * Holds the getZfjNo value of each room, in the shown groups, that had a counted problem,
     * without duplicates; sent to UnitFilterActivity.
     */
    private final ArrayList<String> problemFloorNos = new ArrayList();
    /**
     * Serves both as the drawer grid labels and as the lookup in applyFilter, so a selected
     * position maps back to a code through these strings.
     */
    private final String[] problemTypeLabels = new String[]{"重大问题", "一般问题"};

    /**
     * Totals for the shown groups, rebuilt from zero in showPermissionChangedDialog and in the
     * empty-unit path.
     */
    private int majorProblemCount = 0;
    private int minorProblemCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_unit_list);
        // The managers must exist before initView, which reads the user, units and problems
        // through them.
        this.userMgr = new UserMgr(this);
        this.unitMgr = new UnitMgr(this);
        this.roomMgr = new RoomMgr(this);
        this.problemMgr = new ProblemMgr(this);
        this.initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On first focus with several units, open the unit chooser and force a selection
        if (hasFocus && !this.firstRunDone && this.units != null && this.units.size() > 1) {
            this.firstRunDone = true;
            // A non-empty tag tells the title click handler that this opening is the forced one;
            // the handler clears it again.
            this.titleView.setTag("firstRun");
            this.titleView.performClick();
        }

    }

    @Override
    protected void initView() {
        this.currentUser = this.userMgr.getCurrentLoginUser();
        this.building = (Building)this.getIntent().getParcelableExtra(Building.class.getName());
        // selectedUnitIndex and every unit index in the popups refer to positions in this list.
        this.units = this.unitMgr.findByBuildingIdWithOrder(this.building.getZmansionNo());
        this.titleView = (TextView)this.findViewById(R.id.title);
        if (this.building != null && !TextUtils.isEmpty(this.building.getZmansionName())) {
            this.titleView.setText(this.building.getZmansionName());
        }

        this.floorVillaLayout = (LinearLayout)this.findViewById(R.id.ll_choose_floor_villa);
        this.floorCommonLayout = (LinearLayout)this.findViewById(R.id.ll_choose_floor_common);
        this.unitTabs = (LinearLayout)this.findViewById(R.id.unit_ll);
        ((UnitTabIndicator)this.unitTabs.getChildAt(0)).setLineVisibility(true);
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setOnClickListener(this);
        this.titleView.setCompoundDrawablePadding(15);
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_icon_open, 0);
        this.findViewById(R.id.right_image_btn).setVisibility(View.VISIBLE);
        this.findViewById(R.id.right_image_btn).setOnClickListener(this);
        this.floorFromView = (TextView)this.findViewById(R.id.select_floor_scope_from);
        this.floorFromView.setOnClickListener(this);
        this.floorToView = (TextView)this.findViewById(R.id.select_floor_scope_to);
        this.floorToView.setOnClickListener(this);
        this.problemCountView = (TextView)this.findViewById(R.id.tv_problem_num_by_type);
        this.drawerLayout = (DrawerLayout)this.findViewById(R.id.activity_unit_info_drawerlayout);
        ViewGroup drawerPanelView = (ViewGroup)this.findViewById(R.id.drawer_right_panel);
        ViewGroup.LayoutParams layoutParams = drawerPanelView.getLayoutParams();
        // The drawer panel is 75% of the screen width, e.g. 1080 px gives 810 px, and full height.
        layoutParams.width = (int)((double)ScreenUtils.getScreenWidth(this) * 0.75);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        drawerPanelView.setLayoutParams(layoutParams);
        ((ScrollView)this.findViewById(R.id.drawer_right_sv)).smoothScrollTo(0, 0);
        GridView typeGridView = (GridView)this.findViewById(R.id.drawer_right_type_gridview);
        // Copies the labels into a list for the drawer adapter, keeping their order, so a grid
        // position equals an index into problemTypeLabels.
        List<String> typeList = new ArrayList(this.problemTypeLabels.length);
        String[] typeLabels = this.problemTypeLabels;
        int typeLabelCount = typeLabels.length;

        for(int i = 0; i < typeLabelCount; ++i) {
            String type = typeLabels[i];
            typeList.add(type);
        }

        this.typeFilterAdapter = new UnitInfoQuestionFilterAdapter(this, typeList);
        typeGridView.setAdapter(this.typeFilterAdapter);
        this.findViewById(R.id.drawer_right_clear_btn).setOnClickListener(this);
        this.findViewById(R.id.drawer_right_ok_btn).setOnClickListener(this);
        this.refreshLayout = (AutoSwipeRefreshLayout)this.findViewById(R.id.simu_root);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeResources(new int[]{android.R.color.white});
        this.refreshLayout.setProgressBackgroundColorSchemeColor(AppContextHolder.getColor(R.color.main_red));
        this.expandableList = (ExpandableListView)this.findViewById(R.id.listview);
        this.roomAdapter = new UnitRoomAdapter2(this, this.floorGroupNames, this.floorGroupRooms);
        this.expandableList.setAdapter(this.roomAdapter);
        this.expandableList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh only while the list is scrolled to its very top
                boolean enable = false;
                if (UnitsListActivity.this.expandableList != null && UnitsListActivity.this.expandableList.getChildCount() > 0) {
                    boolean firstItemVisible = UnitsListActivity.this.expandableList.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = UnitsListActivity.this.expandableList.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }

                UnitsListActivity.this.refreshLayout.setEnabled(enable);
            }
        });
        // Kept as the bare building name until a unit is chosen, then as building name plus unit
        // name.
        this.title = this.building.getZmansionName();
        // No units: only a notice. One unit: loaded right away. Several: the title shows the first
        // unit and onWindowFocusChanged opens the chooser instead of loading.
        if (this.units.isEmpty()) {
            this.titleView.setText(this.title);
            ToastUtil.show(this.getApplicationContext(), "没有单元");
        } else if (this.units.size() == 1) {
            this.loadUnit(0);
        } else {
            // selectedUnitIndex is still 0 here, so the title names the first unit until the user
            // picks one.
            this.title = this.title + "-" + this.units.get(this.selectedUnitIndex).getZunitName();
            this.titleView.setText(this.title);
        }

        // A building marked for update with stored problems gets them synced; with none stored,
        // initView simply ends.
        if (this.building.getNeedUpdate() > 0) {
            List<Problem> problemList = this.problemMgr.findByBuildingId(this.currentUser, this.building.getZmansionNo());
            if (problemList == null || problemList.size() < 1) {
                return;
            }

            this.syncProblems(problemList);
        }

    }

    @Override
    protected void clearPendingRestart() {
        super.clearPendingRestart();
        // unitTabs is set only after initView has run, so this skips a reload before the views
        // exist.
        if (this.unitTabs != null) {
            this.loadUnit(this.selectedUnitIndex);
        }

    }

    /**
     * Reads the unit's rooms on a pool thread. The shared room lists are refilled and all view
     * work is done in one runnable posted back through AppContextHolder, and only the latest load
     * is applied.
     */
    private void loadUnit(final int index) {
        this.refreshLayout.setRefreshing(true);
        this.selectedUnitIndex = index;
        // Each unit load starts again on tab 1, whatever tab was shown before.
        this.selectedTab = 1;
        // Captured as final so the posted result can compare itself with the current loadCount.
        final int loadId = ++this.loadCount;
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so only the room read happens here; none of the shared
                // lists or views are touched before the post back.
                final List<Room> rooms = UnitsListActivity.this.roomMgr.getOrderedRoomsByUnitId(UnitsListActivity.this.currentUser, UnitsListActivity.this.units.get(index).getZunitNo(), false);
                AppContextHolder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A newer load has started, so this result is dropped. Two quick unit
                        // switches give loadIds 3 and 4; when 3's rooms arrive loadCount is 4 and
                        // only load 4 is applied.
                        if (loadId != UnitsListActivity.this.loadCount) {
                            return;
                        }
                        UnitsListActivity.this.allRooms.clear();
                        UnitsListActivity.this.roomsByFloor.clear();
                        UnitsListActivity.this.floorNames.clear();
                        UnitsListActivity.this.allRooms.addAll(rooms);
                        // An empty unit clears the shown groups, hides the list and zeroes the
                        // totals, so nothing from the previous unit stays visible; roomsByFloor
                        // and floorNames stay empty.
                        if (UnitsListActivity.this.allRooms.size() < 1) {
                            ToastUtil.show(UnitsListActivity.this.getApplicationContext(), "单元下没有房间");
                            UnitsListActivity.this.refreshLayout.setRefreshing(false);
                            UnitsListActivity.this.title = UnitsListActivity.this.building.getZmansionName() + "-" + UnitsListActivity.this.units.get(index).getZunitName();
                            UnitsListActivity.this.titleView.setText(UnitsListActivity.this.title);
                            UnitsListActivity.this.floorGroupNames.clear();
                            UnitsListActivity.this.floorGroupRooms.clear();
                            UnitsListActivity.this.roomAdapter.notifyDataSetChanged();
                            UnitsListActivity.this.expandableList.setVisibility(View.GONE);
                            UnitsListActivity.this.majorProblemCount = 0;
                            UnitsListActivity.this.minorProblemCount = 0;
                            UnitsListActivity.this.problemFloorNos.clear();
                            UnitsListActivity.this.problemCountView.setText(Html.fromHtml("<font color='#000000'>重大问题\t</font><font color='#F74c31'>" + UnitsListActivity.this.majorProblemCount + "</font><font color='#000000'>\t一般问题\t</font><font color='#F74c31'>" + UnitsListActivity.this.minorProblemCount + "</font>"));
                            // Tab counts are still refreshed for the empty unit; loadFloorGroups
                            // is not called on this path.
                            UnitsListActivity.this.loadRoomCounts();
                        } else {
                            for (Room room : UnitsListActivity.this.allRooms) {
                                String floorName = room.getZlc();
                                // Villas are grouped under a single entry instead of by floor
                                if ("01".equals(UnitsListActivity.this.units.get(UnitsListActivity.this.selectedUnitIndex).getZproductTypeSmall())) {
                                    floorName = "别墅";
                                }

                                // Rooms join the list of a floor already seen; a new floor gets a
                                // list and is appended to floorNames, so both keep first-seen
                                // order.
                                if (UnitsListActivity.this.roomsByFloor.containsKey(floorName)) {
                                    ((ArrayList)UnitsListActivity.this.roomsByFloor.get(floorName)).add(room);
                                    continue;
                                }

                                ArrayList<Room> floorRooms = new ArrayList(5);
                                floorRooms.add(room);
                                UnitsListActivity.this.roomsByFloor.put(floorName, floorRooms);
                                UnitsListActivity.this.floorNames.add(floorName);
                            }

                            // With rooms arriving on floors "01", "02", "03" in that order,
                            // floorNames becomes "03", "02", "01" while roomsByFloor keeps "01",
                            // "02", "03".
                            Collections.reverse(UnitsListActivity.this.floorNames);
                            // The range starts as the whole list: from index 0 to the last index,
                            // so every floor passes until the user narrows it. A villa unit has
                            // one entry, which becomes both bounds.
                            UnitsListActivity.this.floorFrom = UnitsListActivity.this.floorNames.get(0);
                            UnitsListActivity.this.floorTo = UnitsListActivity.this.floorNames.get(UnitsListActivity.this.floorNames.size() - 1);
                            // Villa units show the villa range layout and others the common one,
                            // matching the single-group villa case above.
                            if ("01".equals(UnitsListActivity.this.units.get(UnitsListActivity.this.selectedUnitIndex).getZproductTypeSmall())) {
                                UnitsListActivity.this.floorCommonLayout.setVisibility(View.GONE);
                                UnitsListActivity.this.floorVillaLayout.setVisibility(View.VISIBLE);
                            } else {
                                UnitsListActivity.this.floorCommonLayout.setVisibility(View.VISIBLE);
                                UnitsListActivity.this.floorVillaLayout.setVisibility(View.GONE);
                            }

                            UnitsListActivity.this.refreshLayout.setRefreshing(false);
                            UnitsListActivity.this.title = UnitsListActivity.this.building.getZmansionName() + "-" + UnitsListActivity.this.units.get(index).getZunitName();
                            UnitsListActivity.this.titleView.setText(UnitsListActivity.this.title);
                            // The groups are built with the reset tab 1 and the full range just
                            // set.
                            UnitsListActivity.this.loadFloorGroups();
                        }
                    }
                }, 1);
            }
        });
    }

    private void showPermissionChangedDialog() {
        // Shows the lists only when the filter left at least one group and the unit has floors;
        // otherwise the list is hidden and a notice is shown.
        if (!this.floorGroupNames.isEmpty() && !this.floorGroupRooms.isEmpty() && this.floorNames != null && this.floorNames.size() > 0) {
            this.floorFromView.setText(String.format(this.getResources().getString(R.string.floor_scope), this.floorFrom));
            this.floorToView.setText(String.format(this.getResources().getString(R.string.floor_scope), this.floorTo));
            this.expandableList.setVisibility(View.VISIBLE);
            // The adapter gets the same list objects it was built with, plus the tab and unit it
            // needs to draw rows.
            this.roomAdapter.setData(this.floorGroupNames, this.floorGroupRooms);
            this.roomAdapter.setCurrentTab(this.selectedTab);
            this.roomAdapter.setUnit(this.units.get(this.selectedUnitIndex));
            this.roomAdapter.notifyDataSetChanged();
            // Totals and problemFloorNos are rebuilt from zero over every room of every shown
            // group, not only the rooms that made a group pass the filter.
            this.majorProblemCount = 0;
            this.minorProblemCount = 0;
            this.problemFloorNos.clear();
            Iterator groupIterator = this.floorGroupRooms.iterator();

            while(groupIterator.hasNext()) {
                ArrayList<Room> rooms = (ArrayList)groupIterator.next();
                Iterator roomIterator = rooms.iterator();

                while(roomIterator.hasNext()) {
                    Room room = (Room)roomIterator.next();
                    List problems = room.getCheckedProblems();
                    Iterator problemIterator = problems.iterator();

                    while(problemIterator.hasNext()) {
                        Problem problem = (Problem)problemIterator.next();
                        // Checked problems count on every tab but 1, checking problems on every
                        // tab but 2. Tab 0 counts both kinds, tab 1 checking only, tab 2 checked
                        // only.
                        if (this.selectedTab != 1) {
                            // Code "01" adds to the major total and "02" to the minor; any other
                            // code adds to neither, but its room is still recorded below.
                            if ("01".equals(problem.getWtfl())) {
                                ++this.majorProblemCount;
                            } else if ("02".equals(problem.getWtfl())) {
                                ++this.minorProblemCount;
                            }

                            // A room with several counted problems is listed once.
                            if (!this.problemFloorNos.contains(room.getZfjNo())) {
                                this.problemFloorNos.add(room.getZfjNo());
                            }
                        }
                    }

                    problems = room.getCheckingProblems();
                    problemIterator = problems.iterator();

                    while(problemIterator.hasNext()) {
                        Problem checkingProblem = (Problem)problemIterator.next();
                        if (this.selectedTab != 2) {
                            if ("01".equals(checkingProblem.getWtfl()) && this.selectedTab != 2) {
                                ++this.majorProblemCount;
                            } else if ("02".equals(checkingProblem.getWtfl())) {
                                ++this.minorProblemCount;
                            }

                            if (!this.problemFloorNos.contains(room.getZfjNo())) {
                                this.problemFloorNos.add(room.getZfjNo());
                            }
                        }
                    }
                }
            }

            // The totals text and spinner update after 500 ms; the runnable reads the fields when
            // it runs, so it shows whatever the latest count left there.
            AppContextHolder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnitsListActivity.this.problemCountView.setText(Html.fromHtml("<font color='#000000'>重大问题\t</font><font color='#F74c31'>" + UnitsListActivity.this.majorProblemCount + "</font><font color='#000000'>\t一般问题\t</font><font color='#F74c31'>" + UnitsListActivity.this.minorProblemCount + "</font>"));
                    UnitsListActivity.this.refreshLayout.setRefreshing(false);
                }
            }, 500);
        } else {
            // Also reached when the filter leaves no group for the current tab and range.
            this.expandableList.setVisibility(View.GONE);
            ToastUtil.show(this.getApplicationContext(), "没有楼层");
            AppContextHolder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnitsListActivity.this.refreshLayout.setRefreshing(false);
                }
            }, 500);
        }

    }

    private void loadRoomCounts() {
        if (!this.units.isEmpty()) {
            // A new array for each call, so a tab never shows a count from the previous unit.
            this.roomCounts = new int[3];
            ThreadPools.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The unit is read from selectedUnitIndex when this runs on the pool thread,
                    // not when loadRoomCounts was called.
                    UnitsListActivity.this.roomCounts[0] = UnitsListActivity.this.problemMgr.getRoomNumOfUnit(UnitsListActivity.this.currentUser, UnitsListActivity.this.units.get(UnitsListActivity.this.selectedUnitIndex).getZunitNo(), "0");
                    UnitsListActivity.this.roomCounts[1] = UnitsListActivity.this.problemMgr.getRoomNumOfUnit(UnitsListActivity.this.currentUser, UnitsListActivity.this.units.get(UnitsListActivity.this.selectedUnitIndex).getZunitNo(), "2");
                    // The third count is the difference of the first two, e.g. 40 and 15 give 25.
                    UnitsListActivity.this.roomCounts[2] = UnitsListActivity.this.roomCounts[0] - UnitsListActivity.this.roomCounts[1];
                    AppContextHolder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Sets each tab's listener, text and underline from its position, so
                            // the tab row must hold at most three children to stay inside
                            // roomCounts.
                            int childCount = UnitsListActivity.this.unitTabs.getChildCount();

                            for(int i = 0; i < childCount; ++i) {
                                UnitTabIndicator item = (UnitTabIndicator)UnitsListActivity.this.unitTabs.getChildAt(i);
                                item.setOnClickListener(new TabClickListener());
                                item.setText(i, UnitsListActivity.this.roomCounts[i]);
                                ((UnitTabIndicator)UnitsListActivity.this.unitTabs.getChildAt(i)).setLineVisibility(UnitsListActivity.this.selectedTab == i);
                            }

                        }
                    }, 0);
                }
            });
        }
    }

    private void loadFloorGroups() {
        this.refreshLayout.setRefreshing(true);
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The pool thread only hands the work to AppContextHolder's handler; filtering and
                // the rewrite of the adapter's lists run there.
                AppContextHolder.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LinkedHashMap<String, ArrayList<Room>> floorGroupMap = new LinkedHashMap();
                        // The filter returns a LinkedHashMap, and putAll into another one keeps
                        // its floor order for the two lists.
                        floorGroupMap.putAll(UnitsListActivity.this.filterFloorGroups(UnitsListActivity.this.selectedTab, UnitsListActivity.this.floorFrom, UnitsListActivity.this.floorTo));
                        UnitsListActivity.this.floorGroupNames.clear();
                        UnitsListActivity.this.floorGroupRooms.clear();
                        Set<Map.Entry<String, ArrayList<Room>>> itl = floorGroupMap.entrySet();
                        Iterator entryIterator = itl.iterator();

                        while(entryIterator.hasNext()) {
                            Map.Entry<String, ArrayList<Room>> element = (Map.Entry)entryIterator.next();
                            UnitsListActivity.this.floorGroupNames.add(element.getKey());
                            UnitsListActivity.this.floorGroupRooms.add(element.getValue());
                        }

                        // The spinner goes off here, and showPermissionChangedDialog turns it off
                        // again 500 ms later after the totals are written.
                        UnitsListActivity.this.refreshLayout.setRefreshing(false);
                        UnitsListActivity.this.loadRoomCounts();
                        UnitsListActivity.this.showPermissionChangedDialog();
                    }
                });
            }
        });
    }

    /**
     * Returns floors in roomsByFloor order whose position in floorNames lies within the range and
     * which pass the tab test; each value is the floor's full room list, the same object stored in
     * roomsByFloor.
     */
    private HashMap<String, ArrayList<Room>> filterFloorGroups(int currShowTab, String fromFloorName, String toFloorName) {
        LinkedHashMap<String, ArrayList<Room>> floorGroupMap = new LinkedHashMap();
        Set<Map.Entry<String, ArrayList<Room>>> entrySet = this.roomsByFloor.entrySet();
        Iterator entryIterator = entrySet.iterator();

        while(entryIterator.hasNext()) {
            Map.Entry<String, ArrayList<Room>> element = (Map.Entry)entryIterator.next();
            Iterator roomIterator;
            Room item;
            // With floorNames "03", "02", "01", from "02" and to "01", positions 1 to 2 pass, so
            // floors "02" and "01" are kept. A to-name missing from floorNames gives -1 and keeps
            // nothing.
            if (this.floorNames.indexOf(element.getKey()) >= this.floorNames.indexOf(fromFloorName) && this.floorNames.indexOf(element.getKey()) <= this.floorNames.indexOf(toFloorName)) {
                // A floor passes once any one of its rooms meets the tab test: tab 0 needs any
                // problem, tab 1 a checking problem; any tab value other than 0, 1 or 2 keeps no
                // floor.
                if (currShowTab == 0) {
                    roomIterator = element.getValue().iterator();
                    while(roomIterator.hasNext()) {
                        item = (Room)roomIterator.next();
                        if (item.getCheckingProblems().size() > 0 || item.getCheckedProblems().size() > 0) {
                            floorGroupMap.put(element.getKey(), element.getValue());
                            break;
                        }
                    }
                } else if (currShowTab == 1) {
                    roomIterator = element.getValue().iterator();
                    while(roomIterator.hasNext()) {
                        item = (Room)roomIterator.next();
                        if (item.getCheckingProblems().size() > 0) {
                            floorGroupMap.put(element.getKey(), element.getValue());
                            break;
                        }
                    }
                } else if (currShowTab == 2) {
                    roomIterator = element.getValue().iterator();
                    while(roomIterator.hasNext()) {
                        item = (Room)roomIterator.next();
                        // Tab 2 needs a room that has checked problems and no checking ones; other
                        // rooms on that floor are kept with it.
                        if (item.getCheckingProblems().size() == 0 && item.getCheckedProblems().size() > 0) {
                            floorGroupMap.put(element.getKey(), element.getValue());
                            break;
                        }
                    }
                }
            }
        }

        return floorGroupMap;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.drawer_right_clear_btn:
                this.resetFilter();
                break;
            case R.id.drawer_right_ok_btn:
                this.applyFilter();
                break;
            case R.id.right_image_btn:
                this.toggleDrawer();
                break;
            case R.id.select_floor_scope_from:
                this.showFloorScopePopup(v);
                break;
            case R.id.select_floor_scope_to:
                this.showFloorScopePopup(v);
                break;
            // A unit item in the chooser: every item is reset to white with no icon, and the
            // tapped one gets red text and the check icon.
            case R.id.text:
                if (this.titlePopupList != null) {
                    for(int i = 0; i < this.titlePopupList.getChildCount(); ++i) {
                        View pView = this.titlePopupList.getChildAt(i);
                        TextView pItem = (TextView)pView.findViewById(R.id.text);
                        pItem.setTextColor(AppContextHolder.getColor(R.color.white));
                        pItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }

                if (v instanceof TextView) {
                    TextView item = (TextView)v;
                    item.setTextColor(AppContextHolder.getColor(R.color.main_red));
                    item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected_red, 0);
                }

                // The popup stays 100 ms more, so the new highlight shows before it closes; the
                // unit load starts at once.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UnitsListActivity.this.popupWindow.dismiss();
                    }
                }, 100L);
                // The tag is the Integer unit index set when the item was built; toString and
                // parseInt turn it back into that index.
                this.loadUnit(Integer.parseInt(v.getTag().toString()));
                break;
            case R.id.title:
                // A second tap while the chooser is open does nothing, so two popups are never
                // stacked.
                if (this.popupWindow != null && this.popupWindow.isShowing()) {
                    return;
                }

                // A non-empty tag marks the forced first-run chooser, which cannot be dismissed by an outside touch
                boolean canCloseWhenOutside = true;
                if (v.getTag() != null && v.getTag().toString().trim().length() > 0) {
                    v.setTag("");
                    canCloseWhenOutside = false;
                }

                this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_collapse, 0);
                // The item list is built fresh on each opening, so titlePopupList always holds the
                // items of the popup currently shown.
                View popupLinearView = this.getLayoutInflater().inflate(R.layout.page_unitlist_title_linear, (ViewGroup)null);
                this.titlePopupList = (LinearLayout)popupLinearView.findViewById(R.id.list);

                for(int j = 0; j < this.units.size(); ++j) {
                    View popupItemView = this.getLayoutInflater().inflate(R.layout.item_unitlist_title_popup_text, (ViewGroup)null);
                    TextView popupItem = (TextView)popupItemView.findViewById(R.id.text);
                    popupItem.setText(this.building.getZmansionName() + "-" + this.units.get(j).getZunitName());
                    popupItem.setTag(j);
                    popupItem.setOnClickListener(this);
                    // The current unit is marked only in the normal chooser; the forced first-run
                    // chooser shows no unit as selected.
                    if (this.selectedUnitIndex == j && canCloseWhenOutside) {
                        popupItem.setTextColor(AppContextHolder.getColor(R.color.main_red));
                        popupItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected_red, 0);
                    }

                    // The last item hides its divider line.
                    if (j == this.units.size() - 1) {
                        popupItemView.findViewById(R.id.v_line).setVisibility(View.GONE);
                    }

                    this.titlePopupList.addView(popupItemView);
                }

                this.popupWindow = LoadingDialogHelper.showPopupWithBackground(popupLinearView, this.getWindow());
                // In forced mode the popup is neither outside-touchable nor focusable, so it
                // closes only when a unit is tapped.
                this.popupWindow.setOutsideTouchable(canCloseWhenOutside);
                this.popupWindow.setFocusable(canCloseWhenOutside);
                View backgroundView = popupLinearView.findViewById(R.id.v_background);
                if (backgroundView != null && !canCloseWhenOutside) {
                    backgroundView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show(UnitsListActivity.this.getApplicationContext(), "请选择单元");
                        }
                    });
                }

                // Whatever closes the popup, the title's arrow returns to the open icon.
                this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        UnitsListActivity.this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_icon_open, 0);
                    }
                });
                this.popupWindow.showAsDropDown(this.findViewById(R.id.root_title));
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid popup closes even when the choice below is rejected.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }

        // The grid's tag is the id of the bound view that opened it, set in showFloorScopePopup.
        if ((Integer)parent.getTag() == R.id.select_floor_scope_from) {
            // Positions are compared in floorNames order. With floorNames "03", "02", "01" and
            // floorTo "02" at index 1, a from-choice at position 2 is rejected.
            if (position > this.floorNames.indexOf(this.floorTo)) {
                ToastUtil.show(this, "不能大于结束楼层");
                return;
            }

            this.floorFrom = this.floorNames.get(position);
            this.floorFromView.setText(String.format(this.getResources().getString(R.string.floor_scope), this.floorFrom));
        } else {
            if (position < this.floorNames.indexOf(this.floorFrom)) {
                ToastUtil.show(this, "不能小于起始楼层");
                return;
            }

            this.floorTo = this.floorNames.get(position);
            this.floorToView.setText(String.format(this.getResources().getString(R.string.floor_scope), this.floorTo));
        }

        // Regroups with the current tab and the new range; the tab is not reset here.
        this.loadFloorGroups();
    }

    private void showFloorScopePopup(View root) {
        // The grid layout is inflated once and reused; only its adapter and arrows change per
        // opening.
        if (this.floorScopeView == null) {
            this.floorScopeView = this.getLayoutInflater().inflate(R.layout.page_floorscope_gridview, (ViewGroup)null);
        }

        GridView gridView = (GridView)this.floorScopeView.findViewById(R.id.gv_floor_scope);
        gridView.setTag(root.getId());
        // The adapter reads floorNames, so a clicked position maps straight to a floor name in
        // onItemClick.
        FloorAdapter adapter = new FloorAdapter(this, this.floorNames, R.layout.item_floorscope_gridview);
        if (root.getId() == R.id.select_floor_scope_from) {
            adapter.setSelectedFloor(this.floorFrom);
            this.floorScopeView.findViewById(R.id.iv_arrow_from).setVisibility(View.VISIBLE);
            this.floorScopeView.findViewById(R.id.iv_arrow_to).setVisibility(View.GONE);
        } else {
            adapter.setSelectedFloor(this.floorTo);
            this.floorScopeView.findViewById(R.id.iv_arrow_from).setVisibility(View.GONE);
            this.floorScopeView.findViewById(R.id.iv_arrow_to).setVisibility(View.VISIBLE);
        }

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        this.popupWindow = LoadingDialogHelper.showPopupWithBackground(this.floorScopeView, this.getWindow());
        this.popupWindow.showAsDropDown(root);
    }

    @Override
    public void onRefresh() {
        // Reloading resets the tab to 1 and the range to all floors.
        this.loadUnit(this.selectedUnitIndex);
    }

    /**
     * Does nothing without a network. The callback marks every parsed problem with needUpload "1",
     * stores the problems and reloads the selected unit.
     */
    private void syncProblems(List<Problem> problemlist) {
        if (this.checkNetwork()) {
            this.showProgress("加载中", false);
            ArrayList<String> ids = new ArrayList();

            Problem problem;
            // The id is added in the loop's update part, after each problem is taken, so every
            // problem's id is collected.
            for(Iterator problemIterator = problemlist.iterator(); problemIterator.hasNext(); ids.add(problem.getId())) {
                problem = (Problem)problemIterator.next();
            }

            HttpMgr.synData(ids, new HttpCallbacks.HttpCallback() {
                @Override
                public void httpfalse(String errorMsg, int httpCode) {
                    UnitsListActivity.this.disShowProgress();
                }

                @Override
                public void httpSucc(String content, int httpCode) {
                    JSONArray dataArray = null;

                    try {
                        JSONObject contentJson = new JSONObject(content);
                        // Content that is not JSON or has no "data" array leaves dataArray null,
                        // and the callback only hides the progress.
                        dataArray = contentJson.getJSONArray("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (dataArray != null) {
                        List<Problem> problems = new ArrayList();
                        Gson gson = new Gson();

                        for(int i = 0; dataArray != null && i < dataArray.length(); ++i) {
                            JSONObject json = dataArray.optJSONObject(i);
                            if (json != null) {
                                try {
                                    // An element Gson cannot map is skipped, and the remaining
                                    // problems are still stored.
                                    Problem problem = gson.fromJson(json.toString(), Problem.class);
                                    problem.setNeedUpload("1");
                                    problems.add(problem);
                                } catch (Exception ignored) {
                                }
                            }
                        }

                        // The problems are stored before the reload, so the reloaded rooms can
                        // include them; ProblemRectifyActivity is then notified to refresh.
                        UnitsListActivity.this.problemMgr.addOrUpdate(UnitsListActivity.this, problems);
                        UnitsListActivity.this.disShowProgress();
                        UnitsListActivity.this.loadUnit(UnitsListActivity.this.selectedUnitIndex);
                        RefreshNotifier.post(ProblemRectifyActivity.class.getName());
                    } else {
                        UnitsListActivity.this.disShowProgress();
                    }

                }
            }, 1010);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open right drawer before leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            this.drawerLayout.closeDrawer(Gravity.RIGHT);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void toggleDrawer() {
        if (this.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            this.drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            this.drawerLayout.openDrawer(Gravity.RIGHT);
        }

        // The drawer's type selection is cleared both when it opens and when it closes.
        this.resetFilter();
    }

    private void resetFilter() {
        this.typeFilterAdapter.clearSelection();
    }

    private void applyFilter() {
        // An empty code is passed when no type is selected.
        String wtfl = "";
        if (this.typeFilterAdapter.getSelectedPosition()
                != UnitInfoQuestionFilterAdapter.NO_SELECTION) {
            // The selected label maps to a code: major gives "01", minor "02", anything else an
            // empty code.
            wtfl = "重大问题".equals(this.problemTypeLabels[this.typeFilterAdapter.getSelectedPosition()]) ? "01" : ("一般问题".equals(this.problemTypeLabels[this.typeFilterAdapter.getSelectedPosition()]) ? "02" : "");
        }

        // The code is read before toggleDrawer, because toggleDrawer clears the selection it was
        // read from.
        this.toggleDrawer();
        Intent intent = new Intent(this.mContext, UnitFilterActivity.class);
        intent.putExtra("title", this.title);
        // The current unit, tab, code and the problem rooms from the last count go to
        // UnitFilterActivity.
        intent.putExtra(Unit.class.getName(), this.units.get(this.selectedUnitIndex));
        intent.putExtra("currShowTab", this.selectedTab);
        intent.putExtra("wtfl", wtfl);
        intent.putStringArrayListExtra(Room.class.getName(), this.problemFloorNos);
        this.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup left open would outlive this activity's window, so it is dismissed here.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }

        // Empties the shared lists that the adapter and the posted runnables read.
        this.floorGroupNames.clear();
        this.floorGroupRooms.clear();
        this.roomsByFloor.clear();
        this.allRooms.clear();
        this.floorNames.clear();
        this.problemFloorNos.clear();
    }

    /**
     * Handles taps on the status tabs; loadRoomCounts attaches a new instance to each tab on every
     * refresh.
     */
    class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tab tags are 1-based
            UnitsListActivity.this.selectedTab = Integer.parseInt((String)v.getTag()) - 1;

            // Only the tapped tab keeps its underline.
            for(int i = 0; i < UnitsListActivity.this.unitTabs.getChildCount(); ++i) {
                ((UnitTabIndicator)UnitsListActivity.this.unitTabs.getChildAt(i)).setLineVisibility(UnitsListActivity.this.selectedTab == i);
            }

            // The floor range stays as it was; only the tab test changes.
            UnitsListActivity.this.loadFloorGroups();
        }
    }
}
