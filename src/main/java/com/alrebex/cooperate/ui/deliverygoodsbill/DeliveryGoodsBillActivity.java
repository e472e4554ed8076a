/*
 * Lists delivery bills in a pull-to-refresh RecyclerView, with a right-hand drawer that narrows
 * the list by bill-number range and date range. Every load goes through loadData, which asks the
 * presenter for tasks either unfiltered or with the drawer values, depending on the filtered flag.
 * The presenter's success callback and a failed request, which falls back to locally stored bills,
 * both end in showList. A broadcast receiver registered in onPostInit and unregistered in
 * onDestroy reloads the list whenever the web detail screen stops. Tapping any bill opens that web
 * screen.
 */
package com.alrebex.cooperate.ui.deliverygoodsbill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.pickview.pickerview.TimePickerView;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.delivery.DeliveryGoodsBillAdapter;
import com.alrebex.cooperate.adapter.recycleAdapter.base.HeaderRecyclerAdapter;
import com.alrebex.cooperate.callback.TaskView;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.inspection.UpcomingTasksPresenter;
import com.alrebex.cooperate.mgr.DeliveryGoodsBillMgr;
import com.alrebex.cooperate.model.DeliveryGoodsBillModel;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.date.DatePickerUtil;
import com.alrebex.cooperate.widget.AutoSwipeRefreshLayout;

import java.util.List;

/**
 * Description  发货单列表
 */

public class DeliveryGoodsBillActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, TaskView, HttpCallbacks.HttpCallback {

    private TextView titleView;
    private DrawerLayout drawerLayout;// 抽屉
    private ImageButton rightImageButton;// 抽屉开启按钮
    private TextView drawerClearButton;// 抽屉清空
    private TextView drawerOkButton;// 抽屉确定
    private EditText startNoEdit;// 起始发货单号
    private EditText endNoEdit;// 结束发货单号
    private TextView startDateView;// 开始时间
    private TextView endDateView;// 结束时间
    private RecyclerView recyclerView;
    private DeliveryGoodsBillAdapter billAdapter;
    private AutoSwipeRefreshLayout refreshLayout;
    private View emptyView;

    /**
     * These four are set by the drawer pickers and edit fields and sent to the presenter only
     * while filtered is true.
     */
    private String startDate;// 开始时间
    private String endDate;// 结束时间
    private String startNo;// 起始发货单号
    private String endNo;// 结束发货单号

    private UpcomingTasksPresenter presenter;

    /**
     * Set to true once the drawer OK button passes validation. It is reset to false on the first
     * load and on each swipe refresh, so a refresh shows the unfiltered list even though the
     * drawer fields keep their values.
     */
    private boolean filtered;
    // 键盘管理器
    InputMethodManager inputMethodManager;

    private DeliveryGoodsBillMgr billMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before any touch can reach dispatchTouchEvent, which uses it.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_delivery_goods_bill);
        // initView must run before onPostInit, which uses titleView and rightImageButton and
        // starts the first load.
        initView();
        onPostInit();
        showPermissionChangedDialog();
    }

    /**
     * Despite the method name, this registers click handlers for the drawer and date controls and
     * locks the drawer closed. The lock stops swipe gestures from opening it, while openDrawer
     * from the toolbar button still works.
     */
    private void showPermissionChangedDialog() {
        // 设置事件
        rightImageButton.setOnClickListener(this);
        drawerClearButton.setOnClickListener(this);
        drawerOkButton.setOnClickListener(this);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    private void loadData() {
        // With no network the method returns before the progress dialog is shown, so nothing needs
        // dismissing.
        if (!checkNetwork()) return;
        if (filtered) {
            // The first and last arguments stay empty in both branches; only the four range values
            // change.
            presenter.queryUpcomingTasks("", startDate, endDate, startNo, endNo, "");
        } else {
            presenter.queryUpcomingTasks("", "", "", "", "", "");
        }
        // The dialog is dismissed in upcomingTasksSuccess, upcomingTasksFail or httpfalse.
        showProgress("正在加载,请稍候。。。");
    }

    // initialize view from xml
    @Override
    protected void initView() {
        billMgr = new DeliveryGoodsBillMgr(this);
        // The activity serves as context, task view and HTTP callback, so results come back
        // through upcomingTasksSuccess, upcomingTasksFail, httpSucc and httpfalse.
        presenter = new UpcomingTasksPresenter(this, this, this);
        titleView = (TextView) findView(R.id.title);
        drawerLayout = (DrawerLayout) findView(R.id.drawerLayout);
        drawerClearButton = (TextView) findView(R.id.drawer_right_clear_btn);
        drawerOkButton = (TextView) findView(R.id.drawer_right_ok_btn);
        startNoEdit = (EditText) findView(R.id.tv_delivery_goods_start);
        endNoEdit = (EditText) findView(R.id.tv_delivery_goods_end);
        startDateView = (TextView) findView(R.id.tv_date_start);
        endDateView = (TextView) findView(R.id.tv_date_end);
        rightImageButton = (ImageButton) findView(R.id.right_image_btn);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        emptyView = findView(R.id.empty_view);
        refreshLayout = (AutoSwipeRefreshLayout) findView(R.id.simu_root);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setProgressViewEndTarget(true, 100);
        refreshLayout.setColorSchemeResources(android.R.color.white);
        refreshLayout.setProgressBackgroundColorSchemeColor(AppContextHolder.getColor(R.color.main_red));

        setupRecycler();

    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        billAdapter = new DeliveryGoodsBillAdapter(this);
        recyclerView.setAdapter(billAdapter);
        // 设置item点击事件
        billAdapter.setOnItemClickListener(new HeaderRecyclerAdapter.ItemClickListener<DeliveryGoodsBillModel>() {
            @Override
            public void onItemClick(int position, DeliveryGoodsBillModel deliveryGoodsBillModel) {
                // Every item opens the same token-login URL; the position and model are not used.
                DeliveryGoodsBillWebActivity.intentDeliveryGoodsBillWeb(DeliveryGoodsBillActivity.this,
                        AppConfig.ApiUrls.essLoginByTokenUrl());
            }
        });
    }

    @Override
    protected void onPostInit() {
        titleView.setText(R.string.title_delivery_goods_bill_complete);
        rightImageButton.setVisibility(View.VISIBLE);
        // The receiver must be registered before the web screen's onStop broadcast can arrive;
        // onDestroy unregisters it.
        registerReceiver(refreshReceiver, new IntentFilter("com.example.hdem.DELIVERYGOODSBILL_REFRESHDATA"));
        // The first load after creation is always unfiltered.
        filtered = false;
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_image_btn: // 开启抽屉
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.drawer_right_clear_btn:// 清空抽屉内选项
                // Clearing only resets the fields and views; the list is not reloaded until OK is
                // pressed or the user refreshes.
                startDate = "";
                endDate = "";
                endNo = "";
                startNo = "";
                startNoEdit.getText().clear();
                endNoEdit.getText().clear();
                startDateView.setText("");
                endDateView.setText("");
                break;
            case R.id.drawer_right_ok_btn:// 确定抽屉内的选项
                startNo = startNoEdit.getText().toString().trim();
                endNo = endNoEdit.getText().toString().trim();

                // A bill number is optional, but when given it must have at least 10 characters:
                // "12345" is rejected with a toast, while "" passes. On rejection filtered keeps
                // its old value and the drawer stays open.
                if (!TextUtils.isEmpty(startNo) && startNo.length() < 10) {
                    ToastUtil.show(this, "起始单号位数不正确");
                    return;
                }
                if (!TextUtils.isEmpty(endNo) && endNo.length() < 10) {
                    ToastUtil.show(this, "结束单号位数不正确");
                    return;
                }

                filtered = true;
                loadData();
                drawerLayout.closeDrawers();
                break;
            case R.id.tv_date_end:// 结束时间选择
                // The picker returns dates as yyyy-MM-dd; an empty result leaves the previous end
                // date in place.
                DatePickerUtil.showDatePicker(DeliveryGoodsBillActivity.this, TimePickerView.Type.YEAR_MONTH_DAY,
                        "yyyy-MM-dd",new DatePickerUtil.DateSelectListener() {
                            @Override
                            public void onDateSelected(String date) {
                                if (!TextUtils.isEmpty(date)) {
                                    endDate = date;
                                    endDateView.setText(date);
                                }
                            }
                        });
                break;
            case R.id.tv_date_start:// 开始时间选择
                DatePickerUtil.showDatePicker(DeliveryGoodsBillActivity.this, TimePickerView.Type.YEAR_MONTH_DAY,
                        "yyyy-MM-dd", new DatePickerUtil.DateSelectListener() {
                            @Override
                            public void onDateSelected(String date) {
                                // The same rule as for the end date applies: an empty selection
                                // keeps the earlier start date.
                                if (!TextUtils.isEmpty(date)) {
                                    startDate = date;
                                    startDateView.setText(date);
                                }
                            }
                        });
                break;
        }
    }

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action used at registration triggers a reload.
            if (intent.getAction().equals("com.example.hdem.DELIVERYGOODSBILL_REFRESHDATA")) {
                loadData();
            }
        }
    };

    @Override
    public void httpSucc(String msg, int requestCode) {
        Log.d(TAG, "httpSucc: " +msg);
        // Responses with other request codes are logged and ignored. Code 1071 goes to the
        // presenter, which parses it and calls back upcomingTasksSuccess or upcomingTasksFail.
        if (requestCode == 1071) {
            presenter.handleUpcomingTasksResponse(msg);
        }
    }

    @Override
    public void httpfalse(String msg, int requestCode) {
        // A failed request does not pass through the presenter, so the dialog is dismissed here
        // directly.
        ToastUtil.show(this, msg);
        disShowProgress();
        if (requestCode == 1071){
            // On a failed 1071 request the list falls back to bills stored by billMgr whose
            // businessStatus equals "3", so the screen can still show data offline.
            List<DeliveryGoodsBillModel> models = billMgr.findListByKeyValueWithOrder("businessStatus", "3");
            showList(models);
        }
    }

    @Override
    public void upcomingTasksSuccess(List<DeliveryGoodsBillModel> models) {
        disShowProgress();
        showList(models);
    }

    private void showList(List<DeliveryGoodsBillModel> models){
        // Old rows are cleared and redrawn first, so a null or empty result leaves no stale rows
        // behind the empty view.
        billAdapter.getDataList().clear();
        billAdapter.notifyDataSetChanged();
        // Null and an empty list are treated alike: the RecyclerView is hidden and the empty view
        // shown.
        if (models == null  || models.size()==0){
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            billAdapter.getDataList().addAll(models);
            billAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void upcomingTasksFail(String msg) {
        disShowProgress();
        ToastUtil.show(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onPostInit; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(refreshReceiver);
    }


    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; loading progress is shown by the dialog from loadData
        // instead.
        refreshLayout.setRefreshing(false);
        filtered = false;
        loadData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every finger-down anywhere in the window, the soft keyboard is hidden if a focused
        // view holds a window token. The event is still passed on, so the tap itself works as
        // usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
