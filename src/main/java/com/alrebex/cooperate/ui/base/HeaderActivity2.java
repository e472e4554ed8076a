package com.alrebex.cooperate.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.base.BaseEvent;

/**
 * Activity with the common title bar (back, title, two right icons); setContentView puts the
 * page's layout below it and then runs initView, initListener, onPostInit and loadData.
 */
public abstract class HeaderActivity2 extends BaseActivity {

    protected ImageView leftIv;
    protected TextView titleTv;
    protected ImageView rightIv;
    protected ImageView rightIv2;
    private ViewGroup contentPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_header);
        contentPanel = (ViewGroup) findViewById(R.id.common_header_content);
        leftIv = (ImageView) findViewById(R.id.common_header_left_iv);
        titleTv = (TextView) findViewById(R.id.common_header_title_tv);
        rightIv = (ImageView) findViewById(R.id.common_header_right_iv);
        rightIv2 = (ImageView) findViewById(R.id.common_header_right2_iv);
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater.from(this).inflate(layoutResID, contentPanel, true);
        initView();
        initListener();
        onPostInit();
        if (getListView() != null) {
            getListView().setEmptyView(findViewById(R.id.common_widget_empty_view_panel));
        }
        loadData();
    }

    protected abstract void initData();

    @Override
    protected abstract void initView();

    protected abstract void initListener();

    /** 页面初始化完成后加载数据 */
    protected abstract void loadData();

    protected abstract void handleEvent(BaseEvent event);

    public void onEventMainThread(BaseEvent event) {
        handleEvent(event);
    }

    protected ListView getListView() {
        return null;
    }
}
