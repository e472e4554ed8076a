/*
 * Hosts the three completion-inspection list tabs. initViews links the TabLayout to the ViewPager,
 * and initAdapter fills the pager with ApplyNoteSubFragment pages for task types "1", "2" and "3".
 * handleEvent rewrites one tab's title with a number whenever a CheckBuildingEvent with count 9
 * arrives. The sub pages post such events from their filter step, with the task type as message
 * and the visible item count as code. The add button starts EditFinishApplyActivity.
 */
package com.alrebex.cooperate.ui.finishapply.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.TabFragmentPageAdapter;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.ui.finishapply.EditFinishApplyActivity;
import com.alrebex.cooperate.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 完工报验列表
 */
public class ApplyNoteContainerFragment extends AbstractFragment implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabFragmentPageAdapter pageAdapter;


    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_applylist, null);
    }

    @Override
    protected void initViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.fragment_applylist_tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.fragment_applylist_vp);
        // A limit of 2 keeps both neighbours of the current page alive, so with three pages all
        // sub fragments stay created while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAdapter() {
        // Page order must match the title indexes in handleEvent: index 0 is type "1", 1 is "2"
        // and 2 is "3". This method reads viewPager, so initViews must have run first.
        List<Fragment> list = new ArrayList<>();
        list.add(ApplyNoteSubFragment.newInstance("1"));
        list.add(ApplyNoteSubFragment.newInstance("2"));
        list.add(ApplyNoteSubFragment.newInstance("3"));
        pageAdapter = new TabFragmentPageAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(pageAdapter);
    }

    @Override
    protected void initListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // getView() must already return the inflated root here for the add button lookup to work.
        getView().findViewById(R.id.fragment_applylist_add_btn).setOnClickListener(this);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Failed events are dropped before any tab title is touched.
        if (event.getResult() == EventResult.FAILED) {
            return;
        }
        if (event instanceof CheckBuildingEvent) {
            CheckBuildingEvent e = (CheckBuildingEvent) event;
            switch (event.getCount()) {

                // Count 9 carries the tab's task type in message and its item count in code. For
                // example, message "2" with code 5 sets tab 1 to a title built from "进行中" and 5;
                // any other message leaves the titles alone.
                case 9: {
                    switch (e.getMessage()) {
                        case "1":
                            pageAdapter.setTitle(0, ViewHelper.INSTANCE.getTabItemWithCounts("待办", e.getCode()));
                            break;
                        case "2":
                            pageAdapter.setTitle(1, ViewHelper.INSTANCE.getTabItemWithCounts("进行中", e.getCode()));
                            break;
                        case "3":
                            pageAdapter.setTitle(2, ViewHelper.INSTANCE.getTabItemWithCounts("已结束", e.getCode()));
                            break;
                    }
                }

                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_applylist_add_btn:
                loadIfNetworkAvailable();
                break;
        }

    }

    @Override
    protected void refreshData() {

    }

    /**
     * Starts EditFinishApplyActivity with a bare intent carrying no extras; no network check is
     * made here.
     */
    private void loadIfNetworkAvailable() {
        Intent intent = new Intent(getContext(), EditFinishApplyActivity.class);
        startActivity(intent);
    }


}
