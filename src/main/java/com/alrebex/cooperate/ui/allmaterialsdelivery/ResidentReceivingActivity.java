/*
 * Shows a paged list of ResidentReceivingModel rows with pull-to-refresh, load-more and a
 * right-hand drawer holding a keyword field and start and end date filters. initView looks up the
 * views and wires the listeners, onPostInit attaches the adapter, and showPermissionChangedDialog
 * requests the current pageIndex using the drawer's filters and the stored user id. The refresh,
 * load-more and OK handlers set pageIndex and loadingMore before each request. handleEvent reads
 * those two fields to decide whether a reply replaces dataList or is appended to it.
 */
package com.alrebex.cooperate.ui.allmaterialsdelivery;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.common.pickview.pickerview.TimePickerView;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ResidentReceivingAdapter;
import com.alrebex.cooperate.adapter.bean.ResidentReceivingModel;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.http.manager.impl.AllMaterialHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.date.DatePickerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>业主收料<p>
 */
public class ResidentReceivingActivity extends HeaderActivity implements View.OnClickListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private ResidentReceivingAdapter adapter;
    private List<ResidentReceivingModel.DataBean.RowsBean> dataList = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private TextView titleView;
    private RelativeLayout rightContentView;
    private EditText contentEdit;
    private TextView startDateView;
    private TextView endDateView;
    /**
     * One-based page number sent with each request; the page size is fixed at 10.
     */
    private int pageIndex = 1;
    /**
     * True while the last request was a load-more, so a reply is appended and a failure rolls
     * pageIndex back.
     */
    private boolean loadingMore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residentreceiving);

        // initView must run first, because onPostInit uses recyclerView, adapter and titleView,
        // which are assigned there.
        initView();
        onPostInit();

    }

    @Override
    protected void onPostInit() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        titleView.setText(getString(R.string.resident_receiving));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void showPermissionChangedDialog() {
        // With no network nothing is sent, so no reply arrives to stop the refresh or load-more
        // spinner.
        if (!checkNetwork()) return;
        // Empty filter fields are sent as empty strings; the trailing 10 is the page size.
        AllMaterialHttp.INSTANCE.getQuliaList(this, contentEdit.getText().toString(), pageIndex, 10,
                startDateView.getText().toString(),endDateView.getText().toString(),
                SpMgr.getUserId());
    }


    @Override
    protected void handleEvent(BaseEvent event) {
        // Both indicators are stopped before the code is checked, so the spinner clears on every
        // event, including codes this switch ignores.
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
        switch (event.getCount()) {
            case -206:
                // Undoes the increment made in onLoadMore: if page 2 fails, pageIndex returns to
                // 1, so the next load-more asks for page 2 again.
                if (loadingMore) pageIndex--;
                ToastUtil.show(this, event.getText());
                break;
            case 206:
                if (!TextUtils.isEmpty(event.getText())) {
                    ResidentReceivingModel residentReceivingModel = JsonUtils.fromJson(event.getText(), ResidentReceivingModel.class);
                    // A missing model, missing data or empty rows all count as no results. On a
                    // refresh or filter search the list is cleared and the empty view shown, while
                    // an empty load-more keeps the rows already loaded.
                    if (residentReceivingModel == null || residentReceivingModel.getData() == null || residentReceivingModel.getData().getRows().isEmpty()) {
                        if (!loadingMore) {
                            dataList.clear();
                            showOrHideEmptyView(true);
                        }
                    } else {
                        if (dataList == null) dataList = new ArrayList<>();
                        // A refresh or filter search replaces the rows; a load-more appends page N
                        // after pages 1 to N-1.
                        if(!loadingMore) {
                            dataList.clear();
                        }
                        dataList.addAll(residentReceivingModel.getData().getRows());
                    }
                    // dataList is mutated in place rather than reassigned, and the adapter is then
                    // told that everything changed.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void initView() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_panel);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        startDateView = (TextView) findViewById(R.id.tv_date_start);
        endDateView = (TextView) findViewById(R.id.tv_date_end);
        contentEdit = (EditText) findViewById(R.id.et_content);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        findViewById(R.id.drawer_right_clear_btn).setOnClickListener(this);
        findViewById(R.id.drawer_right_ok_btn).setOnClickListener(this);
        // The adapter is built here, before onPostInit attaches it to the RecyclerView.
        adapter = new ResidentReceivingAdapter(dataList, this);
        drawerLayout = (DrawerLayout) findViewById(R.id.ml_content);
        titleView = (TextView) findViewById(R.id.common_header_title_tv);
        rightContentView = (RelativeLayout) findViewById(R.id.ll_right_content);
        ImageView filterView = (ImageView) findViewById(R.id.common_header_right_iv);
        filterView.setVisibility(View.VISIBLE);
        filterView.setImageResource(R.drawable.nav_icon_screen);
        filterView.setOnClickListener(this);
        // Only the open and close callbacks are used; they swap the header title between the
        // filter heading and the list heading.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                titleView.setText(getString(R.string.resident_choose));

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                titleView.setText(getString(R.string.resident_receiving));
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        initHeaderViews();
    }


    private void initHeaderViews() {
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page before requesting it; handleEvent decrements it again if
                // the request fails.
                pageIndex++;
                loadingMore = true;
                showPermissionChangedDialog();
            }
        });
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page and replaces the list.
                pageIndex = 1;
                loadingMore = false;
                showPermissionChangedDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_header_right_iv:
                // The filter icon toggles the drawer: if its content is showing, the drawers close
                // and the content is hidden. Otherwise the empty view is hidden so it does not sit
                // over the drawer, and the drawer opens from the right.
                if (rightContentView.isShown()) {
                    drawerLayout.closeDrawers();
                    rightContentView.setVisibility(View.GONE);
                } else {
                    showOrHideEmptyView(false);
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.drawer_right_clear_btn:
                // Only the inputs are cleared; no request is sent until OK is pressed.
                startDateView.setText("");
                endDateView.setText("");
                contentEdit.setText("");
                break;
            case R.id.drawer_right_ok_btn:
                // A filter search replaces the list rather than appending to it, starting again
                // from page 1.
                loadingMore = false;
                // OK with the drawer content showing closes it and searches from page 1. If the
                // content is not showing, the drawer is opened instead.
                if (rightContentView.isShown()) {
                    drawerLayout.closeDrawers();
                    pageIndex = 1;
                    showPermissionChangedDialog();
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.tv_date_start:
                DatePickerUtil.show(this, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new DatePickerUtil.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        // An empty selection leaves the previous start date in place. Dates are
                        // formatted like 2020-03-15 before being sent as a filter.
                        if (!TextUtils.isEmpty(date)) {
                            startDateView.setText(date);
                        }
                    }

                });
                break;
            case R.id.tv_date_end:
                DatePickerUtil.show(this, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new DatePickerUtil.DateSelectListener() {

                    @Override
                    public void onDateSelected(String date) {
                        // As with the start date, only a non-empty pick overwrites the end date.
                        if (!TextUtils.isEmpty(date)) {
                            endDateView.setText(date);
                        }
                    }
                });
        }
    }
}
