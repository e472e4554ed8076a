/*
 * Android screen where floor work in one building is passed between submitters and receivers, one
 * unit at a time. onCreate reads the building and page type from the intent extras and loads the
 * building's units in the background. It then fills the unit spinner and shows a receive or a
 * submit fragment, depending on pageType. The shared currentUnitNo picks the unit that every
 * fragment reload and network sync works on. The sync menu starts one of two paths. The first is a
 * chain of three requests (floor status, rectify data, rooms without problems), each saving the
 * previous step's response before it starts its own request. The second downloads problem and
 * to-be-confirmed lists and then refreshes the fragment.
 */
package com.alrebex.cooperate.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.callback.BackgroundTask;
import com.alrebex.cooperate.fragment.WorkTransferRevFragment;
import com.alrebex.cooperate.fragment.WorkTransferSubmitFragment;
import com.alrebex.cooperate.mgr.FloorStatusMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.NoneProblemRoomMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.RoomRectifyMgr;
import com.alrebex.cooperate.mgr.TobeConfirmProblemMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.FloorStatus;
import com.alrebex.cooperate.model.NoneProblemRoom;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.RoomRectify;
import com.alrebex.cooperate.model.ToBeConfirmProblem;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.network.FloorSyncCallback;
import com.alrebex.cooperate.network.HttpCallbacks.HttpCallback;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CountButton;
import com.alrebex.cooperate.widget.CustomSpinner;
import com.alrebex.cooperate.widget.SyncPopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the three buttons through onClick and item clicks in the sync popup through
 * onItemClick.
 */
public class LCWorkingTransferActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * ALL and WAIT_REV are view modes passed to the fragments' setViewMode, while SUBMIT and
     * RECEIVE are values of pageType; SUBMIT and WAIT_REV share the value 1 but are never compared
     * with each other.
     */
    public static final int ALL = 0;
    public static final int SUBMIT = 1;
    public static final int RECEIVE = 2;

    private SyncPopupWindow syncMenu;
    private CountButton allButton;
    private CountButton waitRevButton;

    private CustomSpinner unitSpinner;
    private Context context;
    private List<Unit> units;
    private String buildingId;
    /**
     * Unit number used for every fragment and every HTTP sync; set to the first unit after loading
     * and replaced whenever a spinner item is picked.
     */
    private String currentUnitNo;
    private Unit currentUnit;

    private UnitMgr unitMgr;
    private RoomRectifyMgr roomRectifyMgr;
    private NoneProblemRoomMgr noneProblemRoomMgr;
    private FloorStatusMgr floorStatusMgr;
    private ProblemMgr problemMgr;
    private TobeConfirmProblemMgr toBeConfirmProblemMgr;

    public static final int WAIT_REV = 1;
    /**
     * Replaced in onPostInit by the "page_type" extra; every check compares only against RECEIVE,
     * so any other value, including 0 when the extra is absent, selects the submit page.
     */
    private int pageType = RECEIVE;
    private WorkTransferRevFragment revFragment;
    private WorkTransferSubmitFragment submitFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: onPostInit must set pageType before initView reads it for the button
        // label, and initManagers must build unitMgr before loadUnits queries through it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lc_working_transfer);
        context = this;
        onPostInit();
        initView();
        initManagers();
        loadUnits();
    }

    /**
     * Each manager is built with this activity as context and is later used from background tasks
     * and from the sync callbacks.
     */
    private void initManagers() {
        unitMgr = new UnitMgr(context);
        roomRectifyMgr = new RoomRectifyMgr(context);
        noneProblemRoomMgr = new NoneProblemRoomMgr(context);
        floorStatusMgr = new FloorStatusMgr(context);
        problemMgr = new ProblemMgr(context);
        toBeConfirmProblemMgr = new TobeConfirmProblemMgr(context);
    }

    /**
     * 初始化View视图
     */
    @Override
    protected void initView() {
        unitSpinner = (CustomSpinner) findViewById(R.id.unit_spinner);
        allButton = (CountButton) findViewById(R.id.btn_all);
        waitRevButton = (CountButton) findViewById(R.id.btn_wait_rev);
        Button syncButton = (Button) findViewById(R.id.btn_sync);

        allButton.setOnClickListener(this);
        waitRevButton.setOnClickListener(this);
        syncButton.setOnClickListener(this);

        // The order of these items fixes the positions handled in onItemClick: 0 starts the floor
        // data chain and 1 starts the acceptance data sync.
        List<String> menuData = new ArrayList<>();
        menuData.add("同步单元的楼层数据");
        menuData.add("同步验收数据");
        syncMenu = new SyncPopupWindow(this);
        syncMenu.setMultiSelect(true);
        syncMenu.setItems(menuData);
        syncMenu.setOnItemClickListener(this);

        // Spinner positions line up with the units list because onFinish builds the name array in
        // the same order, so the position can index units directly.
        unitSpinner.setOnSelectItemListener(new CustomSpinner.OnSelectItemListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                unitSpinner.dismissPopup();
                unitSpinner.setText(units.get(position).getZunitName());

                currentUnit = units.get(position);
                currentUnitNo = units.get(position).getZunitNo();
                // A fragment is only reconfigured if it already exists; if the unit list was
                // empty, neither fragment was created and a selection only changes the text and
                // currentUnitNo.
                if (revFragment != null) {
                    revFragment.setUnitId(currentUnitNo);
                    revFragment.refreshPage();
                }
                if (submitFragment != null) {
                    submitFragment.setUnitId(currentUnitNo);
                    submitFragment.refresh();
                }
            }
        });
        // Reads pageType, which onPostInit has already set from the intent by this point.
        updateRevButtonText();
    }

    /**
     * 更新[待接收][待提交]按钮的文字
     */
    private void updateRevButtonText() {
        // Only RECEIVE gives the "to receive" label; every other page type gets the "to submit"
        // label.
        if (pageType == RECEIVE) {
            waitRevButton.setButtonText("待接收");
        } else {
            waitRevButton.setButtonText("待提交");
        }
    }

    /**
     * 初始化参数
     */
    @Override
    protected void onPostInit() {
        getIntent().getExtras().getString("projectId");
        buildingId = getIntent().getExtras().getString("buildingId");
        // getInt returns 0 when "page_type" is missing, and this overwrites the RECEIVE default
        // set on the field.
        pageType = getIntent().getExtras().getInt("page_type");
    }

    /**
     * 加载单元列表数据
     */
    private void loadUnits() {
        loadUnitsInBackground();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all:// 全部
                showAllFloors();
                break;
            case R.id.btn_wait_rev: // 待接收
                showWaitRevFloors();
                break;
            case R.id.btn_sync:
                // Opens the multi-select sync menu below the pressed sync button.
                syncMenu.showAsDropDown(v);
                break;
        }
    }


    /**
     * 显示所有的楼层信息
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showAllFloors() {
        // Highlights the "all" button and resets the other one; showWaitRevFloors applies the same
        // styles the other way round, so exactly one button looks selected.
        allButton.setTextBackground(getResources().getDrawable(R.drawable.common_radius_rect_gray_fill));
        waitRevButton.setTextBackground(getResources().getDrawable(R.drawable.common_radius_rect_white_fill));
        allButton.setTextColor(getResources().getColor(R.color.white));
        waitRevButton.setTextColor(getResources().getColor(R.color.font_black));

        // The fragment type follows pageType. An existing fragment is reconfigured and reloaded
        // instead of being replaced, so its state is kept and only its mode and unit change.
        if (pageType == RECEIVE) {
            if (revFragment == null) {
                // Passes false, the same value the reuse branch gives setCheckMode, so a new
                // fragment and a reused one both start in the all-floors setup.
                revFragment = WorkTransferRevFragment.newInstance(false, currentUnitNo);
                switchFragment(revFragment);
            } else {
                revFragment.setCheckMode(false);
                revFragment.setFooterVisible(false);
                revFragment.setViewMode(ALL);
                // Sets the unit again before reloading, because currentUnitNo may have changed
                // since the fragment was created.
                revFragment.setUnitId(currentUnitNo);
                revFragment.reloadAll();
            }
        } else {// 提交
            if (submitFragment == null) {
                submitFragment = WorkTransferSubmitFragment.newInstance(false, currentUnitNo);
                switchFragment(submitFragment);
            } else {
                submitFragment.setCheckable(false);
                submitFragment.setFootVisible(false);
                submitFragment.setViewMode(ALL);
                submitFragment.setUnitId(currentUnitNo);
                submitFragment.reload();
            }
        }
    }

    /**
     * 显示待接收提交的楼层
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showWaitRevFloors() {
        waitRevButton.setTextBackground(getResources().getDrawable(R.drawable.common_radius_rect_gray_fill));
        allButton.setTextBackground(getResources().getDrawable(R.drawable.common_radius_rect_white_fill));
        allButton.setTextColor(getResources().getColor(R.color.font_black));
        waitRevButton.setTextColor(getResources().getColor(R.color.white));

        // Same structure as showAllFloors, but it turns on check mode and the footer and switches
        // the view mode to WAIT_REV.
        if (pageType == RECEIVE) { // 接受页面
            if (revFragment == null) {
                revFragment = WorkTransferRevFragment.newInstance(true, currentUnitNo);
                switchFragment(revFragment);
            } else {
                revFragment.setCheckMode(true);
                revFragment.setFooterVisible(true);
                revFragment.setViewMode(WAIT_REV);
                revFragment.setUnitId(currentUnitNo);
                revFragment.reloadAll();
            }
        } else {// 提交页面
            if (submitFragment == null) {
                submitFragment = WorkTransferSubmitFragment.newInstance(true, currentUnitNo);
                switchFragment(submitFragment);
            } else {
                submitFragment.setCheckable(true);
                submitFragment.setFootVisible(true);
                submitFragment.setViewMode(WAIT_REV);
                submitFragment.setUnitId(currentUnitNo);
                submitFragment.reload();
            }
        }
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(Fragment fragment) {
        // Uses replace, so the content area always holds just the fragment passed in.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
    }

    // ------------------数据处理部分----------------//

    /**
     * 查询单元的所有信息
     */
    private void queryUnits() {
        // Runs inside the background task; a null or empty result leaves currentUnitNo unchanged,
        // and onFinish then returns early.
        units = unitMgr.findByBuildingIdWithOrder(buildingId);
        if (units == null) {
            return;
        }
        if (units != null && units.size() > 0) {
            // The first unit becomes the default, which matches the spinner text that onFinish
            // sets to unitNames[0].
            currentUnitNo = units.get(0).getZunitNo();
        }
    }

    /**
     * 在子线程中加载单元列表数据
     */
    private void loadUnitsInBackground() {
        // Shows a progress message while queryUnits runs in doInBackground, then does the spinner
        // and fragment setup in onFinish once the units are loaded.
        runInBackgroundCallBackWhenStopWithProgress("加载中...", new BackgroundTask() {

            @Override
            public void doInBackground() {
                queryUnits();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // With no units, the spinner gets no data and neither fragment is created, so the
                // content area stays empty.
                if (units == null || units.size() == 0) {
                    return;
                }

                String[] unitNames = new String[units.size()];
                for (int i = 0; i < units.size(); i++) {
                    unitNames[i] = units.get(i).getZunitName();
                }
                unitSpinner.setText(unitNames[0]);
                unitSpinner.setData(unitNames);

                // The first fragment always starts in the all-floors mode because it passes false,
                // but the button highlight is not changed here.
                if (pageType == RECEIVE) { // 接收页面
                    revFragment = WorkTransferRevFragment.newInstance(false, currentUnitNo);
                    switchFragment(revFragment);
                } else { // 提交页面
                    submitFragment = WorkTransferSubmitFragment.newInstance(false, currentUnitNo);
                    switchFragment(submitFragment);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each position matches the index of an item in menuData as built in initView.
        switch (position) {
            case 0:// 同步单元的楼层数据
                // Checks the network before showing progress; a failed check returns before
                // syncMenu.dismiss, so the menu stays open.
                if (!checkNetwork()) {
                    return;
                }
                showProgress("正在同步楼层数据...");
                // On failure the next step gets an empty string instead of data. Every later step
                // skips saving when its input is empty, so the chain goes on to the end and still
                // refreshes the UI.
                onSyncFloorStatus(currentUnitNo, new FloorSyncCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.debug("进入主线程");
                        syncRoomRectify(data);
                    }

                    @Override
                    public void onFailure() {
                        syncRoomRectify("");
                    }
                });
                break;
            case 1: // 同步验收数据
                syncProblems();
                break;
        }
        syncMenu.dismiss();
    }

    /**
     * 同步整改数据
     */
    private void syncRoomRectify(final String data) {
        // Saves the floor status from the previous request in the background, then starts the
        // rectify request; its response is passed on to syncNoneProblemRooms.
        showProgress("正在同步整改数据...");
        runInBackgroundCallBackWhenStopWithoutProgress(new BackgroundTask() {

            @Override
            public void doInBackground() {
                Logger.debug("进入子线程");
                if (!TextUtils.isEmpty(data)) {
                    saveFloorStatus(data);
                }
                onSyncRoomRectifyData(new FloorSyncCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.debug("进入主线程");
                        syncNoneProblemRooms(data);
                    }

                    @Override
                    public void onFailure() {
                        syncNoneProblemRooms("");
                    }
                });
            }
        });
    }

    /**
     * 保存整改数据，并同步无问题房间数据
     */
    private void syncNoneProblemRooms(final String data) {
        // Second step of the chain: saves the rectify response, then requests the rooms without
        // problems and hands that response to refreshUi.
        showProgress("正在同步问题数据...再等候一会儿");
        runInBackgroundCallBackWhenStopWithoutProgress(new BackgroundTask() {
            @Override
            public void doInBackground() {
                Logger.debug("进入子线程");
                if (!TextUtils.isEmpty(data)) {
                    saveRoomRectify(data);
                }
                onSyncNoneProblemRoom(new FloorSyncCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // 这是主线程
                        refreshUi(data);
                    }

                    @Override
                    public void onFailure() {
                        // 这是主线程
                        refreshUi("");
                    }
                });
            }
        });

    }

    /**
     * Last step of the floor sync chain: saves the rooms without problems in the background, then
     * refreshes the fragment that pageType selects.
     */
    private void refreshUi(final String data) {
        showProgress("正在刷新界面...快好啦");
        runInBackgroundCallBackWhenStopWithoutProgress(new BackgroundTask() {
            @Override
            public void doInBackground() {
                if (!TextUtils.isEmpty(data)) {
                    saveNoneProblemRooms(data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (pageType != RECEIVE) {
                    submitFragment.refresh();
                } else {
                    revFragment.refreshPage();
                }
            }
        });
    }

    /**
     * 同步某个单元的楼层状态数据
     */
    public void onSyncFloorStatus(final String unitId, final FloorSyncCallback callback) {
        // A failed network check returns without calling either callback method, so the caller
        // gets no result in that case.
        if (!checkNetwork()) {
            return;
        }
        // Passes the raw response string on unchanged; the error message on failure is dropped,
        // and the caller only gets onFailure.
        HttpMgr.getGZYJFloor(unitId, new HttpCallback() {

            @Override
            public void httpSucc(String t, int flag) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void httpfalse(String errMsg, int flag) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 同步整改数据
     */
    public void onSyncRoomRectifyData(final FloorSyncCallback callback) {
        if (!checkNetwork()) {
            return;
        }

        // The "GZYJ" source code sent here is the same literal that saveRoomRectify and
        // saveNoneProblemRooms put into the ids and source codes of the saved records.
        HttpMgr.onSyncRectifyData(currentUnitNo, "GZYJ", new HttpCallback() {

            @Override
            public void httpSucc(String t, int flag) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void httpfalse(String errMsg, int flag) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }, 1);
    }

    /**
     * 保存整改数据
     */
    private void saveRoomRectify(String data) {
        // Throws JSONException for a response that is not a JSON object; the exception is caught
        // and printed, so nothing is saved and the chain goes on.
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("data")) {
                JSONArray data2 = jsonObject.optJSONArray("data");
                Gson gson = new Gson();
                // Gson maps the whole "data" array to RoomRectify objects in one call, instead of
                // one item at a time.
                List<RoomRectify> rectifies = (List<RoomRectify>) gson.fromJson(data2.toString(), new TypeToken<List<RoomRectify>>() {
                }.getType());
                if (rectifies == null) {
                    return;
                }
                for (int i = 0; i < rectifies.size(); i++) {
                    RoomRectify roomRectify = rectifies.get(i);
                    // Builds the id from the source code and the room number, e.g. fjNo "A101"
                    // gives "GZYJ_A101". The same room therefore gets the same id on every sync,
                    // and addOrUpdate receives a stable key.
                    roomRectify.setId("GZYJ_" + roomRectify.getFjNo());
                    roomRectify.setSourceCode("GZYJ");
                    roomRectifyMgr.addOrUpdate(roomRectify);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步非问题房间信息
     */
    public void onSyncNoneProblemRoom(final FloorSyncCallback callback) {
        if (!checkNetwork()) {
            return;
        }
        HttpMgr.getNoneProblemRooms(currentUnitNo, "GZYJ", new HttpCallback() {

            @Override
            public void httpSucc(String t, int flag) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void httpfalse(String errMsg, int flag) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 保存非问题房间信息
     */
    private void saveNoneProblemRooms(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("data")) {
                // getJSONArray throws when "data" is not an array; the catch below then skips the
                // save.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<NoneProblemRoom> noneProblemRooms = new ArrayList<NoneProblemRoom>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObj = jsonArray.optJSONObject(i);
                        NoneProblemRoom room = new NoneProblemRoom();
                        // getString throws if an item has no "zfjNo", which ends the loop before
                        // addOrUpdate, so none of the rooms in that response are saved.
                        room.setZfjNo(dataObj.getString("zfjNo"));
                        room.setSourceCode("GZYJ");
                        // The id has the form source code plus room number, e.g. zfjNo "B202"
                        // gives "GZYJ_B202", the same pattern used for the rectify records.
                        room.setId(room.getSourceCode() + "_" + room.getZfjNo());
                        noneProblemRooms.add(room);
                    }
                }
                // Still called with an empty list when "data" is an empty array.
                noneProblemRoomMgr.addOrUpdate(context, noneProblemRooms);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据登录用户的角色初始化页面类型
     */
    private void initUserRole() {
        UserMgr userMgr = new UserMgr(context);
        User loginUser = userMgr.getCurrentLoginUser();
        // A user becomes a submitter only with the PARTY_B_MANAGER role and zsgdwqx "2"; zsgdwqx
        // "1" makes a receiver whatever the role; any other combination leaves pageType as it was.
        if (loginUser.getZrole().equals(Role.PARTY_B_MANAGER.code) && loginUser.getZsgdwqx().equals("2")) {// 问题提交人
            pageType = SUBMIT;
        } else if (loginUser.getZsgdwqx().equals("1")) {// 问题接收人
            pageType = RECEIVE;
        }
    }

    /**
     * 保存楼层状态
     */
    public void saveFloorStatus(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("data")) {
                JSONArray data = jsonObject.optJSONArray("data");
                Gson gson = new Gson();
                // Only a non-empty "data" array is saved; a missing or empty array writes nothing.
                if (data != null && data.length() > 0) {
                    List<FloorStatus> floorStatusList = gson.fromJson(data.toString(), new TypeToken<List<FloorStatus>>() {
                    }.getType());
                    for (int i = 0; i < floorStatusList.size(); i++) {
                        FloorStatus floorStatus = floorStatusList.get(i);
                        // The id joins the unit number and the floor number with a hyphen, e.g.
                        // unit "U1" and floor 3 give "U1-3", so each floor of a unit keeps a
                        // single record.
                        floorStatus.setId(floorStatus.getZunitNo() + "-" + floorStatus.getFlrNr());
                    }
                    floorStatusMgr.addOrUpdate(context, floorStatusList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步问题数据
     */
    private void syncProblems() {
        if (!checkNetwork()) {
            return;
        }
        showProgress("同步中...");
        // The response nests two lists under the top-level "data" object: "data" for problems and
        // "dataDqr" for to-be-confirmed problems. Parsing and saving run in the background before
        // the fragment refresh.
        HttpMgr.getWorkTransferProblems(currentUnitNo, new HttpCallback() {
            @Override
            public void httpSucc(final String json, int arg1) {
                Logger.info(json);
                runInBackgroundCallBackWhenStopWithProgress("解析数据中...请稍候", new BackgroundTask() {
                    @Override
                    public void doInBackground() {
                        saveProblems(json);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshFragment();
                    }
                });
            }

            @Override
            public void httpfalse(String errMsg, int arg1) {
                // On failure the progress is hidden and the server's error text is shown as a
                // toast.
                disShowProgress();
                ToastUtil.show(context, errMsg);
            }

        });
    }

    /**
     * Refreshes the submit fragment if it exists, and otherwise the receive fragment; refreshUi
     * chooses by pageType instead.
     */
    private void refreshFragment() {
        if (submitFragment != null) {
            submitFragment.refresh();
        } else if (revFragment != null) {
            revFragment.refreshPage();
        }
    }

    /**
     * 保存问题数据
     */
    private void saveProblems(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            Gson gson = new Gson();
            if (jsonObject.has("data")) {
                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                if (jsonObject1.has("data")) {
                    JSONArray jsonArray = jsonObject1.optJSONArray("data");
                    List<Problem> problems = new ArrayList<Problem>();

                    // The null check is part of the loop condition, so a missing array simply
                    // gives an empty list; items that are not JSON objects are skipped.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject itemObj = jsonArray.optJSONObject(i);
                        if (itemObj == null) {
                            continue;
                        }
                        Problem problem = gson.fromJson(itemObj.toString(), Problem.class);
                        // Each downloaded problem is marked with needUpload "1" before it is
                        // saved.
                        problem.setNeedUpload("1");
                        problems.add(problem);
                    }
                    // Saving happens whenever the inner "data" key is present, even if that leaves
                    // the list empty.
                    problemMgr.addOrUpdate(this, problems);
                }

                // The to-be-confirmed list is parsed separately from the problems, and its items
                // are saved without a needUpload flag.
                if (jsonObject1.has("dataDqr")) {
                    JSONArray jsonArray = jsonObject1.optJSONArray("dataDqr");
                    List<ToBeConfirmProblem> toBeConfirmProblems = new ArrayList<ToBeConfirmProblem>();
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        if (object == null) {
                            continue;
                        }
                        ToBeConfirmProblem problem = gson.fromJson(object.toString(), ToBeConfirmProblem.class);
                        toBeConfirmProblems.add(problem);
                    }
                    toBeConfirmProblemMgr.addOrUpdate(this, toBeConfirmProblems);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示所有楼层的个数
     */
    public void diplayAllFloorsCount(int count) {
        // Sets the count as text on the "all" button's circle.
        allButton.setCircleText("" + count);
    }

    /**
     * 显示待提交楼层的个数
     */
    public void diplayWaitSubmitFloorsCount(int count) {
        waitRevButton.setCircleText("" + count);
        // The dot shows for any count other than zero and hides only at zero.
        if (count != 0) {
            waitRevButton.setDotVisible(true);
        } else {
            waitRevButton.setDotVisible(false);
        }
    }

}
