/*
 * Base for pages with the common title bar. onCreate inflates the shared header layout, finds its
 * bar views, makes the left view go back, loads the user roles and calls initData. A subclass then
 * calls setContentView with its own layout. That layout is inflated into the header's content
 * area, and the call then runs initView, onPostInit and initListener, attaches the empty view to a
 * ListView, and calls showPermissionChangedDialog. Every event received by onEventMainThread goes
 * to handleEvent. The class also offers helpers for network and login checks, the soft keyboard,
 * the empty view and double clicks.
 */
package com.alrebex.cooperate.ui.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.TaskCodeEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.util.EventBusUtil;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.UserUtil;

import java.util.List;

/**
 * Activity with the common title bar on top; setContentView puts the page's layout below it and
 * then runs initView, onPostInit, initListener and showPermissionChangedDialog (the first load).
 */
public abstract class HeaderActivity extends BaseActivity {

    /**
     * Read in onCreate just before initData, so initData and the later init hooks can use it.
     */
    protected List<Role> roles;
    protected View headerPanel;
    protected View leftFrame;
    protected TextView titleTv;
    protected ImageView rightIv;
    protected TextView rightTv;
    protected TextView rightTv2;
    protected TextView rightTv3;
    /**
     * Looked up in setContentView from the page's layout; it is null when that layout has no
     * empty-view panel.
     */
    protected View emptyView;
    protected TextView emptyTv;
    private ViewGroup contentPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the parent's setContentView directly, because this class's override inflates into
        // contentPanel, which has not been found at this point.
        super.setContentView(R.layout.activity_header);
        contentPanel = (ViewGroup) findViewById(R.id.common_header_content);
        headerPanel = findViewById(R.id.common_header_panel);
        leftFrame = findViewById(R.id.common_header_left_iv);
        titleTv = (TextView) findViewById(R.id.common_header_title_tv);
        rightIv = (ImageView) findViewById(R.id.common_header_right_iv);
        rightTv = (TextView) findViewById(R.id.common_header_right_tv);
        rightTv2 = (TextView) findViewById(R.id.common_header_right_tv2);
        rightTv3 = (TextView) findViewById(R.id.common_header_right_tv3);
        leftFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        roles = UserUtil.getRoles();
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        // contentPanel is only set in onCreate, so subclasses call setContentView after
        // super.onCreate, as the pages here do.
        LayoutInflater.from(this).inflate(layoutResID, contentPanel, true);
        emptyView = findViewById(R.id.common_widget_empty_view_panel);
        emptyTv = (TextView) findViewById(R.id.common_widget_empty_view_tv);
        initView();
        onPostInit();
        initListener();
        // ListView pages get their empty view wired here; RecyclerView pages switch it through
        // showOrHideEmptyView.
        if (getListView() != null && emptyView != null) {
            getListView().setEmptyView(emptyView);
        }
        showPermissionChangedDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getEditText() != null) {
            hideSoftInput(getEditText().getWindowToken());
        }
    }

    /** 读取Intent等数据，在onCreate中、加载布局之前调用 */
    protected abstract void initData();

    @Override
    protected abstract void initView();

    protected abstract void initListener();

    /** 页面初始化完成后加载数据 */
    protected abstract void showPermissionChangedDialog();

    protected abstract void handleEvent(BaseEvent event);

    /**
     * Hands every BaseEvent to handleEvent unfiltered, so each page checks the event's type and
     * count itself.
     */
    public void onEventMainThread(BaseEvent event) {
        handleEvent(event);
    }

    /** 页面的输入框，离开页面时收起键盘 */
    protected EditText getEditText() {
        return null;
    }

    protected ListView getListView() {
        return null;
    }

    protected RecyclerView getRecyclerView() {
        return null;
    }

    protected void showOrHideEmptyView(boolean show) {
        // Only acts when the page returns a RecyclerView and its layout has the empty panel;
        // otherwise the call does nothing.
        if (getRecyclerView() != null && emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(this);
    }

    protected boolean canRequest() {
        return checkNetwork();
    }

    protected boolean isLoggedIn() {
        // TextUtils.isEmpty treats both null and an empty string as no user.
        return !TextUtils.isEmpty(SpMgr.getUserName());
    }

    /** 发出权限结果事件：1112 已授权，1110 被拒绝 */
    protected void postPermissionResult(boolean isGranted) {
        TaskCodeEvent event = new TaskCodeEvent();
        event.setCount(isGranted ? 1112 : 1110);
        EventBusUtil.post(event);
    }

    /**
     * 防止按钮连续点击：3秒内不可再点
     */
    protected void disabledClickView(final View view) {
        view.setClickable(false);
        // The re-enable is posted on the view itself, so it runs on the UI thread after 3000 ms.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 3000);
    }
}
