/*
 * Shows the rooms of one building, unit by unit, in an expandable list grouped by floor, and lets
 * the user check rooms and submit them through HttpMgr. Every reload follows the same path. A load
 * method replaces the flat rooms list from FloorRoomMapMgr, and sortRooms orders it.
 * buildRoomGroups then attaches problem counts and status names and regroups the rooms by floor
 * name, and publishRoomGroups copies those groups into the two collections the adapter holds, on
 * the UI thread. Store queries run inside BackgroundTask bodies, while view changes go through
 * runOnUiThread or a task's onFinish. The sync popup either chains three downloads (room status,
 * rectify rates, none-problem rooms), saving each one before the next starts, or downloads
 * problems alone.
 */
package com.alrebex.cooperate.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.FloorRoomAdapter2;
import com.alrebex.cooperate.callback.BackgroundTask;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.FHTobeConfirmProblemMgr;
import com.alrebex.cooperate.mgr.FloorRoomMapMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.NoneProblemRoomMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.RoomMgr;
import com.alrebex.cooperate.mgr.RoomRectifyConfigMgr;
import com.alrebex.cooperate.mgr.RoomRectifyMgr;
import com.alrebex.cooperate.mgr.RoomStatusMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.FHToBeConfirmProblem;
import com.alrebex.cooperate.model.Floor;
import com.alrebex.cooperate.model.FloorRoomMap;
import com.alrebex.cooperate.model.HouseHoldSubmitModel;
import com.alrebex.cooperate.model.NoneProblemRoom;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.RoomRectify;
import com.alrebex.cooperate.model.RoomRectifyConfig;
import com.alrebex.cooperate.model.RoomStatus;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.network.FloorSyncCallback;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.DateUtil;
import com.alrebex.cooperate.util.ObjectStore;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UnitInfoHelper;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CountButton;
import com.alrebex.cooperate.widget.CustomSpinner;
import com.alrebex.cooperate.widget.SyncPopupWindow;
import com.alrebex.cooperate.widget2.UnitProblemListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LCHouseHoldAcceptanceAct extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        FloorRoomAdapter2.OnChooseAllListener, FloorRoomAdapter2.OnProblemClickListener, UnitProblemListener {

    /**
     * Request codes handed to HttpMgr alongside each callback.
     */
    public static final int SYNC_FLOOR_ROOM_REQUESTCODE = 100;
    public static final int SYNC_ROOM_STATUS = 101;
    public static final int SYNC_ROOM_RECTIFY_DATA = 102;
    public static final int SYNC_ROOM_RECTIFY_CONFIG = 103;
    public static final int SUBMIT_REQUEST_CODE = 104;
    /**
     * Values of currentTab. loadRoomsByTab loads the full room list for ALL and the wait-submit
     * list for any other value.
     */
    public static final int ALL = 0 ;
    public static final int WAIT_SUBMIT = 1 ;
    /**
     * Directions held in sortOrder. They reverse only numeric room names in sortRooms, and they
     * are also passed to the adapter and to the FloorRoomMapMgr queries.
     */
    public static final String ASC = "asc";
    public static final String DESC = "desc";

    /**
     * unitNo is the unit that every query, count and sync uses. loadUnits defaults it to the first
     * unit, and the spinner listener replaces it.
     */
    private String buildingId, unitNo;
    /**
     * Starts as DESC, so the first load lists numeric room names from highest to lowest.
     */
    private String sortOrder = DESC ;
    private int currentTab = 0;

    private UnitMgr unitMgr;
    private RoomMgr roomMgr;
    private FloorRoomMapMgr floorRoomMapMgr;
    private RoomRectifyConfigMgr roomRectifyConfigMgr;
    private RoomRectifyMgr roomRectifyMgr;
    private NoneProblemRoomMgr noneProblemRoomMgr;
    private RoomStatusMgr roomStatusMgr;
    private ProblemMgr problemMgr;
    private FHTobeConfirmProblemMgr fhToBeConfirmProblemMgr;
    private User currentUser;
    private BuildingMgr buildingMgr;
    private PhasesMgr phasesMgr;
    /**
     * Thresholds looked up once in onPostInit. While this is null, checkSubmitList rejects every
     * submission with a toast.
     */
    RoomRectifyConfig rectifyConfig;

    private List<Unit> units;
    private Unit selectedUnit ;

    private SyncPopupWindow syncPopup;

    private CustomSpinner unitSpinner;
    private CountButton allButton;
    private CountButton waitSubmitButton;
    private LinearLayout spaceLayout;
    private CheckBox checkAllBox;
    private FrameLayout footerLayout;

    private FloorRoomAdapter2 roomListAdapter;

    /**
     * Filled by countRooms for the current unitNo and shown in the two status popups. The Own
     * fields are counted with ownOnly true and feed the wait-submit popup. They change only where
     * countRooms runs: at start-up, on a unit switch, after a full sync and after a submit.
     */
    private int totalRoomCount;
    private int unsubmittedCount;
    private int pendingConfirmCount;
    private int engineeringReturnCount;
    private int confirmedCount;
    private int propertyReturnCount;
    private int tentativeAcceptCount;
    private int unsubmittedOwnCount;
    private int engineeringReturnOwnCount;
    private int propertyReturnOwnCount;

    private final List<Floor> floors = new ArrayList<Floor>();
    /**
     * The same instance the adapter received in initView, so it is final and only cleared and
     * refilled in place by publishRoomGroups. It is keyed by floor name, and insertion order keeps
     * floors in the order their first room appears in the sorted list. setAllChecked and
     * collectCheckedRooms read the displayed rooms from here.
     */
    private final LinkedHashMap<String, ArrayList<FloorRoomMap>> roomsByFloor = new LinkedHashMap<String, ArrayList<FloorRoomMap>>();

    /**
     * Flat list for the current tab or status filter. Each load method replaces it, and sortRooms
     * sorts it in place before regrouping. buildRoomGroups publishes empty groups when it is null.
     */
    private List<FloorRoomMap> rooms = new ArrayList<FloorRoomMap>();

    /**
     * Floor headers for the adapter, in the same order as the keys of roomsByFloor.
     */
    private final List<String> floorNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lchouse_hold_acceptance);
        getIntent().getExtras().getString("projectId");
        // buildingId selects the units in loadUnits.
        buildingId=getIntent().getExtras().getString("buildingId");
        // initView builds the adapter and listeners first, then initManagers creates the stores.
        // Only after both does onPostInit start the background load that uses them.
        initView();
        initManagers();
        onPostInit();
    }

    private void initManagers(){
        unitMgr = new UnitMgr(mContext);
        roomMgr = new RoomMgr(mContext);
        floorRoomMapMgr = new FloorRoomMapMgr(mContext);
        roomRectifyConfigMgr = new RoomRectifyConfigMgr(mContext);
        roomRectifyMgr = new RoomRectifyMgr(mContext);
        noneProblemRoomMgr = new NoneProblemRoomMgr(mContext);
        roomStatusMgr = new RoomStatusMgr(mContext);
        problemMgr = new ProblemMgr(mContext);
        fhToBeConfirmProblemMgr = new FHTobeConfirmProblemMgr(mContext);
        // The logged-in user supplies the construction-unit and submitter fields in
        // buildSubmitModels.
        currentUser = new UserMgr(mContext).getCurrentLoginUser();
        buildingMgr = new BuildingMgr(mContext);
        phasesMgr = new PhasesMgr(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        unitSpinner = (CustomSpinner) findViewById(R.id.unit_spinner);
        allButton = (CountButton) findViewById(R.id.btn_all);
        waitSubmitButton = (CountButton) findViewById(R.id.btn_wait_submit);
        LinearLayout sortLayout = (LinearLayout) findViewById(R.id.ll_sort);
        sortLayout.setOnClickListener(this);
        allButton.setOnClickListener(this);
        waitSubmitButton.setOnClickListener(this);
        TextView roomStatusPopView = (TextView) findViewById(R.id.tv_room_status_pop);
        roomStatusPopView.setOnClickListener(this);
        spaceLayout = (LinearLayout) findViewById(R.id.space_view);
        spaceLayout.setVisibility(View.GONE);
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.listview);
        // The adapter gets floorNames and roomsByFloor by reference. Later regrouping changes them
        // in place, so a redraw needs only notifyDataSetChanged.
        roomListAdapter = new FloorRoomAdapter2(this, floorNames,
                roomsByFloor, this);
        roomListAdapter.setFilter(sortOrder);
        roomListAdapter.setProblemListener(this);
        roomListAdapter.setChooseAllListener(this);
        listView.setAdapter(roomListAdapter);
        footerLayout = (FrameLayout) findViewById(R.id.fr_foot);
        Button syncButton = (Button) findViewById(R.id.btn_sync);
        syncButton.setOnClickListener(this);
        checkAllBox = (CheckBox) findViewById(R.id.cb_check_all);
        checkAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box's new state is pushed to every displayed room. onChooseAll carries
                // changes the other way, from the adapter back to the box.
                onCheckedChanged(checkAllBox.isChecked());
            }
        });

        Button submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // Item order matters: onItemClick treats position 0 as the three-step room sync and
        // position 1 as the problem download.
        List<String> syncItems = new ArrayList<String>();
        syncItems.add("同步单元的房间数据");
        syncItems.add("同步验收数据");
        syncPopup = new SyncPopupWindow(this);
        syncPopup.setMultiSelect(true);
        syncPopup.setItems(syncItems);
        syncPopup.setOnItemClickListener(this);
        unitSpinner
                .setOnSelectItemListener(new CustomSpinner.OnSelectItemListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        unitSpinner.dismissPopup();
                        unitSpinner.setText(units.get(position).getZunitName());
                        // Switching units reloads the current tab, the button counts and the popup
                        // counts from countRooms.
                        selectedUnit = units.get(position);
                        unitNo = units.get(position).getZunitNo();
                        // unitNo is set before the task starts because all three calls inside it
                        // query by that unit.
                        runInBackgroundCallBackWhenStopWithProgress("加载中...",
                                new BackgroundTask() {

                                    @Override
                                    public void doInBackground() {
                                        loadRoomsByTab(currentTab);
                                        updateCountButtons();
                                        countRooms();
                                    }

                                });
                    }
                });
    }

    @Override
    protected void onPostInit() {
        runInBackgroundCallBackWhenStopWithProgress("加载中...",
                new BackgroundTask() {
                    @Override
                    public void doInBackground() {
                        // loadUnits must come first, since countRooms and refreshData query by the
                        // unitNo it defaults.
                        loadUnits();
                        countRooms();
                        // Read once per screen open, so a config stored later is not picked up
                        // until the activity is recreated.
                        rectifyConfig = findRectifyConfig("07");
                        refreshData();
                    }
                });
    }

    private void countRooms(){
        // The total comes from RoomMgr's list, while the All button's count comes from
        // FloorRoomMapMgr in updateCountButtons.
        List<Room> rooms = roomMgr.getLCOrderedRoomsByUnitId(unitNo);
        totalRoomCount = rooms == null?0:rooms.size();
        unsubmittedCount = countRoomsByStatus("000", false);
        pendingConfirmCount = countRoomsByStatus("100", false);
        engineeringReturnCount = countRoomsByStatus("200", false);
        confirmedCount = countRoomsByStatus("300", false);
        propertyReturnCount = countRoomsByStatus("400", false);
        // The composite code counts rooms in any of four statuses. countRoomsByStatus splits it
        // into four separate arguments.
        tentativeAcceptCount = countRoomsByStatus("500|600|700|800", false);
        unsubmittedOwnCount = countRoomsByStatus("000", true);
        engineeringReturnOwnCount = countRoomsByStatus("200", true);
        propertyReturnOwnCount = countRoomsByStatus("400", true);
    }

    private RoomRectifyConfig findRectifyConfig(String code){
        // Returns the config row whose zfl field equals the given code.
        return roomRectifyConfigMgr.findByKeyValue("zfl",code);
    }

    private void loadUnits(){
        units = unitMgr.findByBuildingIdWithOrder(buildingId);
        // With no units, unitNo stays null, and checkUnitSelected then blocks the room sync.
        if(units == null){
            return;
        }
        // The default applies only while unitNo is null, so a unit already chosen survives a
        // reload.
        if ((units != null && units.size() > 0) && unitNo == null) {
            unitNo = units.get(0).getZunitNo();
        }
    }

    private void refreshData(){
        // 初始化楼层和房间列表
        loadRoomsByTab(currentTab);
        updateCountButtons();
        refreshUnitSpinner();
    }

    private void loadRoomsByTab(int currentTab){
        // Any value other than ALL loads the wait-submit list.
        if (currentTab == ALL) {
            loadAllRooms();
        } else {
            loadWaitSubmitRooms();
        }
    }

    private void updateCountButtons() {
        List<FloorRoomMap> allRoomList = floorRoomMapMgr
                .getOrderedRoomsByUnitId(unitNo, true);
        final int allCount = (allRoomList == null ? 0 : allRoomList.size());
        final List<FloorRoomMap> waitSubmitRooms = floorRoomMapMgr.queryWaitSubmitRoom(
                unitNo, true);
        final int waitSubmitTotal = (waitSubmitRooms != null ? waitSubmitRooms.size() : 0);
        // Sizes are computed on the calling thread; only the view updates are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                allButton.setCircleText("" + allCount);
                waitSubmitButton.setCircleText("" + waitSubmitTotal);
                // The dot shows only while at least one room waits for submission.
                if(waitSubmitRooms.size() != 0){
                    waitSubmitButton.setDotVisible(true);
                }else{
                    waitSubmitButton.setDotVisible(false);
                }
            }

        });
    }

    /**
     * 排序
     *
     * @param view
     */
    public void sortRoomClick(View view) {
        // Flips the direction, e.g. DESC becomes ASC. This runs from the sort click inside a
        // background task, and sortRooms posts its own adapter update.
        if (sortOrder.equals(ASC)) {
            sortOrder = DESC;
        } else {
            sortOrder = ASC;
        }
        sortRooms();
    }

    /**
     * 排序
     */
    private void sortRooms() {
        // Numeric names come before non-numeric ones. Two non-numeric names compare as plain
        // strings in either direction, and two numeric names compare by value in the direction of
        // sortOrder. Example: with ASC, "12", "3", "B2", "A1" sort to 3, 12, A1, B2. With DESC
        // they sort to 12, 3, A1, B2.
        Collections.sort(rooms, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareRooms((FloorRoomMap) o1, (FloorRoomMap) o2);
            }

            public int compareRooms(FloorRoomMap a,
                                    FloorRoomMap b) {
                String aName = a.getRmNm();
                String bName = b.getRmNm();
                if (isNumeric(aName) && !isNumeric(bName)) {
                    return -1;
                }
                if (!isNumeric(aName) && isNumeric(bName)) {
                    return 1;
                }
                if (!isNumeric(aName) && !isNumeric(bName)) {
                    return aName.compareTo(bName);
                }
                if (sortOrder.equals(ASC)) {
                    return parseRoomNumber(aName)
                            - parseRoomNumber(bName);
                }
                return parseRoomNumber(bName) - parseRoomNumber(aName);
            }
        });

        // Regrouping runs after sorting, so rooms keep their sorted order within each floor, and
        // floors follow the order of their first room.
        buildRoomGroups();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter gets the new direction before the redraw.
                roomListAdapter.setFilter(sortOrder);
                roomListAdapter.notifyDataSetChanged();
            }
        });
    }

    public static boolean isNumeric(String str) {
        // The pattern allows zero digits, so an empty name also counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    private static int parseRoomNumber(String name) {
        // Reached only for names isNumeric accepted. An empty name gives 0, and leading zeros
        // drop, e.g. "0305" parses to 305.
        return TextUtils.isEmpty(name) ? 0 : Integer.parseInt(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all:
                // Switching to All clears the check-all box; switching to the wait tab leaves the
                // box as it is.
                currentTab = ALL;
                checkAllBox.setChecked(false);
                showAllRooms();
                break;
            case R.id.btn_wait_submit:
                currentTab = WAIT_SUBMIT;
                showWaitSubmitRooms();
                break;
            case R.id.btn_sync:
                syncPopup.showAsDropDown(v);
                break;
            case R.id.ll_sort:
                // Sorting reruns buildRoomGroups with its per-room store lookups, so it runs as a
                // background task with progress.
                runInBackgroundCallBackWhenStopWithProgress("加载中...",
                        new BackgroundTask() {

                            @Override
                            public void doInBackground() {
                                sortRoomClick(v);
                            }

                        });
                break;

            case R.id.btn_submit:
                submit();
                break;

            case R.id.tv_room_status_pop:
                // The popup follows the tab. All shows every status with unit-wide counts; the
                // wait tab shows three statuses with own-only counts.
                if(currentTab == ALL){
                    showAllPop(v);
                }else{
                    showWaitPop(v);
                }
                break;

            default:
                break;
        }
    }

    private boolean checkSubmitList(List<HouseHoldSubmitModel> submitList){
        // Returns false at the first failing rule, with a toast: nothing checked, no config
        // loaded, or a room below the thresholds.
        if (submitList == null || submitList.size() == 0) {
            ToastUtil.show(mContext, "请选择房间");
            return false;
        }
        if(rectifyConfig == null){
            ToastUtil.show(mContext, "请同步房间整改率配置信息");
            return false;
        }
        for(int i=0;i<submitList.size();i++){
            String roomNo = submitList.get(i).getFjno();
            RoomRectify roomRectify = roomRectifyMgr.findRoomRectify(roomNo,"FHYS");
            NoneProblemRoom noneProblemRoom = noneProblemRoomMgr.findByKeyValue("zfjNo",roomNo,
                                                     "sourceCode", "FHYS");
            // Rooms recorded as having no problems skip the rate check. Rooms with no rectify
            // record pass as well.
            if(  noneProblemRoom!= null){
                continue;
            }
            if(roomRectify != null){
                // Any nonzero level blocks the whole submission and names the first offending
                // room.
                if(getRectifyLevel(roomRectify,rectifyConfig) != 0){
                    ToastUtil.show(mContext, "房间"+submitList.get(i).getFjame()+"整改率未达标");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取整改级别
     *
     * @param roomRectif
     * @param config
     * @return 0:达标; 1:重大问题整改率未达标;2:一般问题整改率未达标
     */
    private int getRectifyLevel(RoomRectify roomRectif,
                                RoomRectifyConfig config) {
        // The major-issue rate is tested first, so a room failing both tests returns 1. The
        // comparisons are strict, so a rate equal to its threshold passes. Example with thresholds
        // 90 and 60: rates 80 and 50 return 1, rates 95 and 50 return 2, rates 95 and 70 return 0.
        float zdwtRate = roomRectif.getZdwtRate();
        float ybwtRate = roomRectif.getYbwtRate();
        if (zdwtRate < config.getZzdwtzgl()) {
            return 1;
        }
        if (ybwtRate < config.getZybwtzgl()) {
            return 2;
        }
        return 0;
    }

    public void submit(){
        // Only rooms that are checked in the displayed groups are included.
        List<HouseHoldSubmitModel> list = buildSubmitModels();
        if(!checkSubmitList(list)){
            return;
        }
        // Validation runs before the network check, so its toasts appear even when offline.
        if(!checkNetwork()){
            return;
        }
        HttpMgr.submitLCHouseHoldRoom(list, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String str, int requestCode) {
                showProgress("同步中...");
                // After the server accepts the submission, room statuses are downloaded and saved
                // again so the reloaded lists and counts show the new states.
                onSyncRoomStatus(new FloorSyncCallback() {
                    @Override
                    public void onSuccess(final String data) {
                        runInBackgroundCallBackWhenStopWithoutProgress(new BackgroundTask() {
                            @Override
                            public void doInBackground() {
                                saveRoomStatus(data);
                                loadRoomsByTab(currentTab);
                                updateCountButtons();
                                countRooms();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                checkAllBox.setChecked(false);
                                ToastUtil.show(mContext, "提交成功");
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        // On a status download failure the progress is only hidden; the lists are
                        // not reloaded.
                        disShowProgress();
                    }
                });
            }

            @Override
            public void httpfalse(String error, int requestCode) {
                // An empty error text produces no toast.
                if(!TextUtils.isEmpty(error)){
                    ToastUtil.show(mContext, error);
                }
            }
        },SUBMIT_REQUEST_CODE);
    }

    private boolean checkUnitSelected() {
        // A null unitNo and an empty one both fail.
        if (TextUtils.isEmpty(unitNo)) {
            ToastUtil.show(mContext, "请选择单元");
            return false;
        }
        return true;
    }

    public void showAllPop(View view) {
        final List<String> items = new ArrayList<String>();
        // Labels carry their counts in parentheses, and filterByStatusLabel cuts at "(" to recover
        // the status text. The labels read: all, not submitted, pending confirmation, returned by
        // engineering, confirmed, returned by property company, proposed to receive.
        items.add("全部(" + totalRoomCount + ")");
        items.add("未提交(" + unsubmittedCount + ")");
        items.add("待确认(" + pendingConfirmCount + ")");
        items.add("工程部退回(" + engineeringReturnCount + ")");
        items.add("已确认(" + confirmedCount + ")");
        items.add("物业公司退回(" + propertyReturnCount + ")");
        items.add("拟接收(" + tentativeAcceptCount + ")");
        final SyncPopupWindow popup = new SyncPopupWindow(this);
        popup.setMultiSelect(false);
        popup.setItems(items);
        popup.showAsDropDown(view);
        popup.setMode(Gravity.CENTER);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                // The first entry reloads the current tab instead of filtering by status.
                if (position == 0) {
                    runInBackgroundCallBackWhenStopWithProgress("加载中...",
                            new BackgroundTask() {
                                @Override
                                public void doInBackground() {
                                    loadRoomsByTab(currentTab);
                                }

                            });
                } else {
                    runInBackgroundCallBackWhenStopWithProgress("加载中。。。",
                            new BackgroundTask() {
                                @Override
                                public void doInBackground() {
                                    // With ownOnly false, the filter covers every room of the
                                    // unit.
                                    filterByStatusLabel(items.get(position), false);
                                }

                            });
                }
            }
        });
    }

    public void showWaitPop(View view) {
        final List<String> items = new ArrayList<String>();
        items.add("未提交(" + unsubmittedOwnCount + ")");
        items.add("工程部退回(" + engineeringReturnOwnCount + ")");
        items.add("物业公司退回(" + propertyReturnOwnCount + ")");
        final SyncPopupWindow popup = new SyncPopupWindow(this);
        popup.setMultiSelect(false);
        popup.setMode(Gravity.CENTER);
        popup.setItems(items);
        popup.showAsDropDown(view);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                runInBackgroundCallBackWhenStopWithProgress("加载中...",
                        new BackgroundTask() {
                            @Override
                            public void doInBackground() {
                                // With ownOnly true, the filter covers only the rooms this popup's
                                // own counts describe.
                                filterByStatusLabel(items.get(position), true);
                            }

                        });
            }
        });
    }

    // 根据房间状态标签过滤房间
    // labelText:状态标签
    // ownOnly:是否只查所属单位的房间,true用在待我提交界面,false用在全部界面
    private void filterByStatusLabel(String labelText, boolean ownOnly) {
        // Stays "000" when no label matches, so an unknown label shows the unsubmitted rooms.
        String roomStatus = "000";
        // Labels built by both popups always contain "(", which substring needs. Example:
        // "工程部退回(4)" is cut to "工程部退回", giving status 2 and then roomStatus "200".
        int index = labelText.indexOf("(");
        String text = labelText.substring(0, index);
        int status = 0;
        switch (text) {
            case "未提交":
                break;
            case "待确认":
                status = 1;
                break;
            case "工程部退回":
                status = 2;
                break;
            case "已确认":
                status = 3;
                break;
            case "物业公司退回":
                status = 4;
                break;
            case "拟接收":
                status = 5;
                break;
            default:
                status = -1;
                break;
        }
        switch (status) {
            case 0:
                roomStatus = "000";
                break;
            case 1:
                roomStatus = "100";
                break;
            case 2:
                roomStatus = "200";
                break;
            case 3:
                roomStatus = "300";
                break;
            case 4:
                roomStatus = "400";
                break;
            case 5:
                roomStatus = "500|600|700|800";
                break;
            default:
                break;
        }
        loadRoomsByStatus(roomStatus, ownOnly);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showAllRooms() {
        // Rooms load in the background; the tab styles change in onFinish, after the list is
        // ready.
        runInBackgroundCallBackWhenStopWithProgress("加载中...",
                new BackgroundTask() {
                    @Override
                    public void doInBackground() {
                        loadAllRooms();
                    }

                    @Override
                    public void onFinish() {
                        applyAllTabStyle();
                    }
                });
    }

    private void applyAllTabStyle() {
        // The All tab hides the footer and the spacer, which the wait tab shows again.
        footerLayout.setVisibility(View.GONE);
        allButton
                .setTextBackground(getResources()
                        .getDrawable(
                                R.drawable.common_radius_rect_gray_fill));
        waitSubmitButton
                .setTextBackground(getResources()
                        .getDrawable(
                                R.drawable.common_radius_rect_white_fill));
        allButton.setTextColor(getResources().getColor(
                R.color.white));
        waitSubmitButton.setTextColor(getResources().getColor(
                R.color.font_black));
        spaceLayout.setVisibility(View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showWaitSubmitRooms() {
        runInBackgroundCallBackWhenStopWithProgress("加载中...",
                new BackgroundTask() {
                    @Override
                    public void doInBackground() {
                        loadWaitSubmitRooms();
                    }

                    @Override
                    public void onFinish() {
                        applyWaitTabStyle();
                    }

                });
    }

    private void applyWaitTabStyle() {
        footerLayout.setVisibility(View.VISIBLE);
        waitSubmitButton
                .setTextBackground(getResources()
                        .getDrawable(
                                R.drawable.common_radius_rect_gray_fill));
        allButton
                .setTextBackground(getResources()
                        .getDrawable(
                                R.drawable.common_radius_rect_white_fill));
        allButton.setTextColor(getResources().getColor(
                R.color.font_black));
        waitSubmitButton.setTextColor(getResources().getColor(
                R.color.white));
        spaceLayout.setVisibility(View.VISIBLE);
    }

    private void loadAllRooms(){
        // The manager receives true for ASC. sortRooms reorders by room name afterwards in any
        // case.
        if(ASC.equals(sortOrder)){
            rooms = floorRoomMapMgr.getOrderedRoomsByUnitId(unitNo, true);
        }else{
            rooms = floorRoomMapMgr.getOrderedRoomsByUnitId(unitNo, false);
        }
        sortRooms();
    }

    private void loadRoomsByStatus(String roomStatus, boolean ownOnly){
        // "000" goes through queryLocalRoom rather than a status query, and the composite code is
        // split into four status arguments.
        if ("000".equals(roomStatus)) {
            rooms =  floorRoomMapMgr.queryLocalRoom(unitNo, sortOrder, ownOnly);
        } else if (("500|600|700|800").equals(roomStatus)) {
            rooms = floorRoomMapMgr.queryRoomByStatus(unitNo,sortOrder, ownOnly, "500", "600", "700", "800");
        } else {
            rooms = floorRoomMapMgr.queryRoomByStatus(unitNo,sortOrder, ownOnly, roomStatus);
        }
        sortRooms();
    }

    private int countRoomsByStatus(String roomStatus, boolean ownOnly)
    {
        // Branches the same way as loadRoomsByStatus but keeps only the size. sortOrder does not
        // change the count.
        List<FloorRoomMap> list = null;
        if ("000".equals(roomStatus)) {
            list = floorRoomMapMgr.queryLocalRoom(unitNo, sortOrder, ownOnly);
        } else if (("500|600|700|800").equals(roomStatus)) {
            list = floorRoomMapMgr.queryRoomByStatus(unitNo,sortOrder, ownOnly, "500", "600", "700", "800");
        } else {
            list = floorRoomMapMgr.queryRoomByStatus(unitNo,sortOrder, ownOnly, roomStatus);
        }
        return (list != null ? list.size() : 0);
    }

    /**
     * Runs on a background thread. Each room gets its problem counts and status name here, so
     * these values are only as fresh as the last regrouping. The groups are built aside and
     * copied into the adapter's lists on the UI thread.
     */
    private void buildRoomGroups(){
        // New collections are filled here so the lists the adapter holds are never changed off the
        // UI thread.
        final List<String> names = new ArrayList<String>();
        final LinkedHashMap<String, ArrayList<FloorRoomMap>> groups = new LinkedHashMap<String, ArrayList<FloorRoomMap>>();
        // A null list publishes empty groups, which clears the displayed list.
        if (rooms == null) {
            publishRoomGroups(names, groups);
            return;
        }
        for (int i = 0; i < rooms.size(); i++) {
            FloorRoomMap r = rooms.get(i);
            // Both problem counts and the status name are store queries per room, so this loop's
            // cost grows with the number of rooms.
            r.setCountLeft(countProblems(r.getRmNr(), false));
            r.setCountBelongToUser(countProblems(r.getRmNr(), true));
            r.setRoomStatus(getRoomStatusName(r.getRmNr()));
            String floorName = r.getFlrNm();

            // Rooms with the same floor name, an empty one included, share one group.
            if (groups.containsKey(floorName)) {
                ArrayList<FloorRoomMap> list = groups.get(floorName);
                list.add(r);
            } else {
                ArrayList<FloorRoomMap> list = new ArrayList<FloorRoomMap>();
                list.add(r);
                groups.put(floorName, list);
            }
            // names records each floor in order of first appearance, which matches the map's
            // insertion order.
            if (!names.contains(floorName)) {
                names.add(floorName);
            }
        }
        publishRoomGroups(names, groups);
    }

    private void publishRoomGroups(final List<String> names,
                                   final LinkedHashMap<String, ArrayList<FloorRoomMap>> groups) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both collections are refilled in place because the adapter holds these exact
                // instances.
                floorNames.clear();
                floorNames.addAll(names);
                roomsByFloor.clear();
                roomsByFloor.putAll(groups);
                roomListAdapter.notifyDataSetChanged();
            }
        });
    }

    private int countProblems(String roomId, boolean belonging){
        List<Problem> problemList = new ArrayList<>();
        ProblemMgr problemMgr = new ProblemMgr(mContext);
        //待整改的问题
        List<Problem> pendings = problemMgr.getPendingRectifyProblemByRoom(roomId,belonging,"FHYS");
        if(pendings != null && pendings.size() >0){
            problemList.addAll(pendings);
        }
        //待复查的问题
        List<Problem> reChecks = problemMgr.getPendingRecheckProblemsByRoom(roomId,belonging,"FHYS");
        if(reChecks != null && reChecks.size() >0){
            problemList.addAll(reChecks);
        }
        int count = 0;
        count += problemList.size();
        //待确认的问题
        List<FHToBeConfirmProblem> dqrProblems = fhToBeConfirmProblemMgr.findFHYSProblems(roomId,belonging);
        count += dqrProblems.size();
        return count;
    }

    private String getRoomStatusName(String roomNo) {
        RoomStatus roomStatus = roomStatusMgr.queryById(roomNo);
        // A room with no status row shows an empty status name.
        if (roomStatus == null) {
            return "";
        }
        return roomStatus.getStatusName();
    }

    private void loadWaitSubmitRooms(){
        // Same ordering flag scheme as loadAllRooms; sortRooms reorders the result afterwards.
        if(ASC.equals(sortOrder)){
            rooms = floorRoomMapMgr.queryWaitSubmitRoom(unitNo, true);
        }else{
            rooms = floorRoomMapMgr.queryWaitSubmitRoom(unitNo,false);
        }
        sortRooms();
    }

    private void refreshUnitSpinner() {
        // With no units the spinner is left unchanged.
        if((units == null)||(units.size() == 0)){
            return;
        }
        final String[] items = new String[units.size()];
        for (int i = 0; i < units.size(); i++) {
            items[i] = units.get(i).getZunitName();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the first unit's name, which matches the default unitNo that loadUnits
                // picks.
                unitSpinner.setText(items[0]);
                unitSpinner.setData(items);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            // 依次同步房间状态、房间整改率数据和无问题房间数据
            case 0:
                // The room sync needs a selected unit and a network connection before the first
                // download starts.
                if (checkUnitSelected()) {
                    if(!checkNetwork()){
                        return;
                    }
                    showProgress("同步中...");
                        onSyncRoomStatus(new FloorSyncCallback() {
                            @Override
                            public void onSuccess(String s) {
                                Logger.debug("回到主线程");
                                syncAfterRoomStatus(s);
                            }

                            @Override
                            public void onFailure() {
                                // A failed download still moves the chain on, passing an empty
                                // string so that step's save is skipped while existing local rows
                                // stay. The later steps follow the same rule.
                                syncAfterRoomStatus("");
                            }
                        }
                        );
                }
                break;

            // 只同步问题数据
            case 1:
                syncProblems();
                break;

            default:
                break;
        }
        // The popup closes for either item, even when a check stopped the sync.
        syncPopup.dismiss();
    }

    public void onSyncRoomStatus(final FloorSyncCallback callback) {
        // Without a network connection this returns without calling either callback method.
        if(!checkNetwork()){
            return;
        }
        HttpMgr.onSyncRoomStatus(unitNo, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String str, int requestCode) {
                if(callback != null){
                    callback.onSuccess(str);
                }
            }

            @Override
            public void httpfalse(String error, int requestCode) {
                if(callback != null){
                    callback.onFailure();
                }
            }
        }, SYNC_ROOM_STATUS);
    }

    private void syncAfterRoomStatus(final String data){
        // Each step shows its own progress text, saves in a background task and then starts the
        // next download.
        showProgress("快马加鞭中...");
        runInBackgroundCallBackWhenStopWithoutProgress(new BackgroundTask() {
            @Override
            public void doInBackground() {
                Logger.debug("进入子线程");
                if(!TextUtils.isEmpty(data)){
                    saveRoomStatus(data);
                }
                onSyncRoomRectifyData(new FloorSyncCallback() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.debug("回到主线程");
                        syncAfterRectify(s);
                    }

                    @Override
                    public void onFailure() {
                        syncAfterRectify("");
                    }
                });
            }
        });
    }

    private void saveRoomStatus(String str){
        try {
            JSONObject object = new JSONObject(str);
            // The whole response object is handed to the manager to store.
            roomStatusMgr.addOrUpdate(mContext,object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onSyncRoomRectifyData(final FloorSyncCallback callback) {
        if(!checkNetwork()){
            return;
        }
        HttpMgr.onSyncRectifyData(unitNo, "FHYS", new HttpCallbacks.HttpCallback() {

            @Override
            public void httpSucc(String str, int requestCode) {
                // The raw response and error texts are logged before the callback runs.
                Logger.info(str);
                if(callback != null){
                    callback.onSuccess(str);
                }
            }

            @Override
            public void httpfalse(String error, int requestCode) {
                Logger.info(error);
                if(callback != null){
                    callback.onFailure();
                }
            }
        },SYNC_ROOM_RECTIFY_DATA);
    }

    private void syncAfterRectify(final String data){
        showProgress("请耐心等待...");
        runInBackgroundCallBackWhenStopWithoutProgress(new BackgroundTask() {
            @Override
            public void doInBackground() {
                Logger.debug("进入子线程");
                // Empty data from a failed download skips saving and keeps the stored rectify
                // rows.
                if(!TextUtils.isEmpty(data)){
                    saveRectifyData(data);
                }
                onSyncNoneProblemRoom(new FloorSyncCallback() {
                    @Override
                    public void onSuccess(String d) {
                    Logger.debug("回到主线程");
                        syncAfterNoneProblem(d);
                    }

                    @Override
                    public void onFailure() {
                        syncAfterNoneProblem("");
                    }
                });
            }
        });
    }

    private void syncAfterNoneProblem(final String data){
        // Last step of the chain. After the saves it reloads the tab, the button counts and the
        // popup counts.
        showProgress("快好了，请再耐心一点点...");
        runInBackgroundCallBackWhenStopWithoutProgress(new BackgroundTask() {
            @Override
            public void doInBackground() {
                Logger.debug("进入子线程");
                if(!TextUtils.isEmpty(data)){
                    saveNoneProblemRooms(data);
                }
                loadRoomsByTab(currentTab);
                updateCountButtons();
                countRooms();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The reload produces new groups, so the check-all box is reset to match.
                checkAllBox.setChecked(false);
                disShowProgress();
            }
        });
    }

    public void onSyncNoneProblemRoom(final FloorSyncCallback callback) {
        if(!checkNetwork()){
            return;
        }
        HttpMgr.getNoneProblemRooms(unitNo, "FHYS", new HttpCallbacks.HttpCallback() {

            @Override
            public void httpSucc(String str, int requestCode) {
                Logger.info("无问题房间同步成功");
                if (callback != null){
                    callback.onSuccess(str);
                }
            }

            @Override
            public void httpfalse(String error, int requestCode) {
                if (callback != null){
                    callback.onFailure();
                }
            }
        });
    }

    private void saveNoneProblemRooms(String str){
        try {
            JSONObject object = new JSONObject(str);
           // A response without "data" leaves the stored rows untouched.
           if(object.has("data")){
               JSONArray array = object.getJSONArray("data");
               List<NoneProblemRoom> list = new ArrayList<NoneProblemRoom>();
               if(array != null && array.length()>0){
                   for(int i=0;i<array.length();i++){
                       JSONObject item = array.optJSONObject(i);
                       NoneProblemRoom problemRoom = new NoneProblemRoom();
                       // getString throws when a room has no zfjNo. The exception is caught below,
                       // and because the list is built before the delete, the old rows then stay.
                       problemRoom.setZfjNo(item.getString("zfjNo"));
                       problemRoom.setSourceCode("FHYS");
                       // The id joins the source code and the room number with an underscore.
                       problemRoom.setId(problemRoom.getSourceCode()+"_"+problemRoom.getZfjNo());
                       list.add(problemRoom);
                   }
               }
               // Delete-then-insert replaces the unit's whole set, so an empty array clears it.
               noneProblemRoomMgr.deleteNoneProblemRoomByUnitId(unitNo);
               noneProblemRoomMgr.addOrUpdate(mContext,list);
           }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveRectifyData(String str){
        try {
            JSONObject object = new JSONObject(str);
            if(object.has("data")){
                JSONArray array = object.optJSONArray("data");
               // Gson maps the array to records. Each record is then given the same id scheme and
               // source code and stored one by one, and records absent from the response stay in
               // the store.
               List<RoomRectify> roomRectifys = new Gson().fromJson(array.toString(),new TypeToken<List<RoomRectify>>(){}.getType());
                if(roomRectifys == null){
                    return;
                }
                for (int i=0;i<roomRectifys.size();i++){
                    RoomRectify roomRectify = roomRectifys.get(i);
                    roomRectify.setId("FHYS"+"_"+roomRectify.getFjNo());
                    roomRectify.setSourceCode("FHYS");
                    roomRectifyMgr.addOrUpdate(roomRectify);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void syncProblems() {
        if(!checkNetwork()){
            return;
        }
        showProgress("同步中...");
        HttpMgr.getHouseHoldProblems(unitNo, new HttpCallbacks.HttpCallback() {

            @Override
            public void httpSucc(final String str, int requestCode) {
                Logger.info(str);
                // Parsing runs in a background task with its own progress message.
                runInBackgroundCallBackWhenStopWithProgress("玩命解析中...请耐心等待",new BackgroundTask() {
                    @Override
                    public void doInBackground() {
                        saveProblems(str);
                    }
                });
            }

            @Override
            public void httpfalse(String error, int requestCode) {
                // On failure the progress is hidden and the server's error is toasted.
                disShowProgress();
                ToastUtil.show(mContext, error);
            }
        });
    }

    private void saveProblems(String str){
        // An empty response changes nothing in the store.
        if(TextUtils.isEmpty(str)){
            return;
        }
        try {
            JSONObject object = new JSONObject(str);
            if(object.has("data")){
                JSONObject data = object.optJSONObject("data");
                Gson gson = new Gson();
                List<Problem> problems;
                List<FHToBeConfirmProblem> dqrProblems;
                // The outer "data" object holds problems under "data" and to-be-confirmed problems
                // under "dataDqr". Either key may be absent, and each present list is stored in
                // one transaction.
                if(data.has("data")){
                    JSONArray array = data.optJSONArray("data");
                    problems = new ArrayList<Problem>();
                    for(int i=0;array != null && i<array.length();i++){
                        JSONObject item = array.optJSONObject(i);
                        // Null entries in either array are skipped.
                        if(item == null){
                            continue;
                        }
                        Problem problem = gson.fromJson(item.toString(), Problem.class);
                        // Every downloaded problem gets the needUpload value "1" before it is
                        // stored.
                        problem.setNeedUpload("1");
                        problems.add(problem);
                    }
                    problemMgr.addOrUpdateTransaction(this,problems);
                }

                if(data.has("dataDqr")){
                    JSONArray array = data.optJSONArray("dataDqr");
                    dqrProblems = new ArrayList<FHToBeConfirmProblem>();
                    for(int i=0;array != null && i<array.length();i++){
                        JSONObject item = array.optJSONObject(i);
                        if(item == null){
                            continue;
                        }
                        FHToBeConfirmProblem fhToBeConfirmProblem =gson.fromJson(item.toString(),FHToBeConfirmProblem.class);
                        dqrProblems.add(fhToBeConfirmProblem);
                    }
                    fhToBeConfirmProblemMgr.addOrUpdateTransaction(this, dqrProblems);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onCheckedChanged(boolean checked) {
        setAllChecked(checked);
        roomListAdapter.notifyDataSetChanged();
    }

    private void setAllChecked(boolean checked){
        // Touches only the rooms in the displayed groups, not every room of the unit.
        Iterator iter = roomsByFloor.entrySet().iterator();
        while (iter.hasNext()){
            Map.Entry entry = (Map.Entry)iter.next();
            ArrayList<FloorRoomMap> list = (ArrayList<FloorRoomMap>) entry.getValue();
            for(int i=0;i<list.size();i++){
                FloorRoomMap room = list.get(i);
                room.setChecked(checked);
            }
        }
    }

    private List<HouseHoldSubmitModel> buildSubmitModels(){
        List<HouseHoldSubmitModel> list = new ArrayList<HouseHoldSubmitModel>();
        List<FloorRoomMap> checkedRooms = collectCheckedRooms(roomsByFloor);
        for(int i=0;i<checkedRooms.size();i++){
            FloorRoomMap floorRoomMap = checkedRooms.get(i);
            HouseHoldSubmitModel submitModel = new HouseHoldSubmitModel();
            submitModel.setFjno(floorRoomMap.getRmNr());
            RoomStatus roomStatus = roomStatusMgr.queryById(floorRoomMap.getRmNr());
            if(roomStatus == null){
                // A room with no status row is submitted with status "000" and onprocess "0".
                submitModel.setFjstatus("000");
                submitModel.setOnprocess("0");
            }else{
                submitModel.setFjstatus(roomStatus.getZstatus());
                submitModel.setOnprocess(roomStatus.getZifFlow());
            }
            submitModel.setSgdwid(currentUser.getZsgdwid());//施工单位
            submitModel.setSubmiter(currentUser.getZuserSgy());
            submitModel.setFjame(floorRoomMap.getRmNm());
            submitModel.setSubmittime(DateUtil.getCurrentTime());
            // unitNo is the unit currently selected, not one read from the room.
            submitModel.setUnino(unitNo);

            NoneProblemRoom problemRoom = noneProblemRoomMgr.findByKeyValue("zfjNo", floorRoomMap.getRmNr(), "sourceCode", "FHYS");
            RoomRectify roomRectify = roomRectifyMgr.findRoomRectify(floorRoomMap.getRmNr(),"FHYS");
            if(roomRectify != null){
                // Problem counts are sent only when a rectify record exists; otherwise these
                // fields are not set.
                submitModel.setZybwtyzgs(roomRectify.getYtgYbwts());
                submitModel.setZzdwts(roomRectify.getZdwts());
                submitModel.setZybwts(roomRectify.getYbwts());
            }
            // None-problem rooms report both rates as "100". Other rooms with a rectify record
            // send the rates cut to whole numbers, e.g. 87.9 becomes "87".
            if(problemRoom != null){
                submitModel.setYbzgl("100");
                submitModel.setZdzgl("100");
            }else if(roomRectify != null){
                submitModel.setYbzgl("" + (int) roomRectify.getYbwtRate());
                submitModel.setZdzgl("" + (int) roomRectify.getZdwtRate());
            }
            list.add(submitModel);
        }
        return list;
    }

    private List<FloorRoomMap> collectCheckedRooms(
            LinkedHashMap<String, ArrayList<FloorRoomMap>> roomsGroupedByFloor) {

        List<FloorRoomMap> checkedRooms = new ArrayList<FloorRoomMap>();
        // Walks floors in map order, so the submit list follows the display order.
        Iterator<Map.Entry<String, ArrayList<FloorRoomMap>>> it = roomsGroupedByFloor
                .entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<FloorRoomMap>> entry = it.next();
            ArrayList<FloorRoomMap> item = entry.getValue();
            for (int i = 0; i < item.size(); i++) {
                FloorRoomMap r = item.get(i);
                if (r.isChecked()) {
                    checkedRooms.add(r);
                }
            }
        }
        return checkedRooms;
    }

    @Override
    public void onChooseAll(boolean checked) {
        // Mirrors the adapter's state to the box. setChecked does not fire the box's click
        // listener, so this does not loop back into onCheckedChanged.
        checkAllBox.setChecked(checked);
    }

    @Override
    public void onProblem(FloorRoomMap room) {
        // Room, unit, building and phase are looked up in turn, and each lookup must find its row
        // because the next step reads from it.
        Room room1 = roomMgr.findById(room.getRmNr());
        Unit unit = unitMgr.findById(room.getUntNr());
        Building building = buildingMgr.findById(unit.getZmansionNo());
        Phase phase = phasesMgr.findById(building.getZinstalNo());
        Intent intent = new Intent(mContext, UnitInfoActivity.class);
        UnitInfoHelper helper = new UnitInfoHelper();
        helper.setTitle(phase.getZinstalName()+" "+building.getZmansionName()+" "+unit.getZunitName()+" "+room1.getZfjName());
        helper.setUnit(unit);
        helper.setCurrShowTab(1);
        helper.setRoom(room1);
        helper.setModule(1);
        // The helper is handed over through ObjectStore under "unitInfoHelper"; the intent itself
        // carries no extras.
        ObjectStore.put(mContext,"unitInfoHelper",helper);
        startActivity(intent);
    }

    @Override
    public void onUnitProblemClick(View view, int position, int groupPosition) {
    }
}
