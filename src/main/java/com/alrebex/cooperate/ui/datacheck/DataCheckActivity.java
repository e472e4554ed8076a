/*
 * Shows the material acceptance home screen as three status tabs in a ViewPager, one
 * DataCheckSubFragment each for status "1", "2" and "3". A header text button and an add button
 * open other screens. initView must run before onPostInit, because onPostInit attaches the adapter
 * to the pager that initView found. handleEvent relies on the pagerAdapter built in onPostInit to
 * retitle tabs with counts carried by DataCheckEvent.
 */
package com.alrebex.cooperate.ui.datacheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.TabFragmentPageAdapter;
import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：材料验收页面
 * 功能说明：材料验收首页(待办,进行中,已结束列表)
 */
public class DataCheckActivity extends HeaderActivity implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Set in onPostInit. handleEvent retitles tabs through it by index, so the fragment order
     * added there must match the indexes 0, 1 and 2 used in handleEvent.
     */
    private TabFragmentPageAdapter pagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_tablayout_vp_add);
    }

    @Override
    protected void initView(){
        titleTv.setText("材料验收");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("清单");

        TabLayout tabLayout = (TabLayout) findViewById(R.id.activity_datacheck_tablayout);

        viewPager = (ViewPager) findViewById(R.id.activity_datacheck_vp);
        // With three pages, a limit of 2 keeps both other pages alive from any selected tab, so
        // swiping never destroys and rebuilds a status list.
        viewPager.setOffscreenPageLimit(2);

        // Tab labels come from the pager adapter's titles, which handleEvent later replaces with
        // versions that include counts.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData(){}

    @Override
    protected void onPostInit(){
        List<Fragment> fragments = new ArrayList<>();
        //status 转型: 1 待办，2 进行中，3 已经完成
        fragments.add(DataCheckSubFragment.newInstance("1"));
        fragments.add(DataCheckSubFragment.newInstance("2"));
        fragments.add(DataCheckSubFragment.newInstance("3"));
        pagerAdapter = new TabFragmentPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initListener(){
        rightTv.setOnClickListener(this);
        findViewById(R.id.activity_datacheck_add_btn).setOnClickListener(this);
    }

    @Override
    protected void handleEvent(@NonNull BaseEvent baseEvent){
        // Failed events are dropped, so a failed count leaves the previous tab title in place.
        if(baseEvent.getResult() == EventResult.FAILED)
            return;
        if(baseEvent instanceof DataCheckEvent){
            if(baseEvent.getCount() == DataCheckEvent.EVENT_CODE_1){
                DataCheckEvent event = (DataCheckEvent) baseEvent;
                // The message holds the status string the fragment was created with, and the code
                // holds its count. For message "2", tab index 1 is retitled 进行中 with that count.
                // Any other message changes nothing.
                switch (event.getMessage()){
                    case "1": pagerAdapter.setTitle(0, ViewHelper.INSTANCE.getTabItemWithCounts("待办", event.getCode()));
                        break;
                    case "2": pagerAdapter.setTitle(1, ViewHelper.INSTANCE.getTabItemWithCounts("进行中", event.getCode()));
                        break;
                    case "3": pagerAdapter.setTitle(2, ViewHelper.INSTANCE.getTabItemWithCounts("已结束", event.getCode()));
                        break;
                }
            }
        }
    }

    @Override
    protected void showPermissionChangedDialog(){}

    @Override
    public void onClick(@NonNull View v) {// 防止按钮连续点击
        disabledClickView(v);
        // The header text button opens the list screen, and the floating add button opens project
        // selection.
        switch (v.getId()){
            case R.id.common_header_right_tv:
                initHeaderViews();
                break;
            case R.id.activity_datacheck_add_btn:
                initEmptyViews();
                break;
        }
    }

    //点击 'header清单'按钮后监听处理
    private void initHeaderViews() {
        startActivity(new Intent(this, DataCheckListActivity.class));
    }

    //点击 浮动PB按钮 后监听处理
    private void initEmptyViews() {
        startActivity(new Intent(this, SelectProjectActivity.class));
    }

}
