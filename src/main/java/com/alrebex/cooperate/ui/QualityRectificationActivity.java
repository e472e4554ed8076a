/*
 * Shows two tabbed pages, major quality problems and quality checks, in a ViewPager, with a
 * right-side drawer whose filter fragment is swapped to match the selected tab. On the second tab
 * a horizontal history strip of building units is shown; the units are loaded from the local
 * database by the current user id. Picking a unit, either from the strip or from the building unit
 * dialog, stores it, updates the label and posts a QualityEvent with EVENT_CODE_27 through
 * EventBus. Incoming QualityEvents either toggle the drawer or deliver the BuildingUnit tree that
 * the dialog needs before it will open. initView must run before onPostInit and initListener,
 * because both use the views and adapter it sets up.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alrebex.common.database.greendao.bean.MUnitInfoListBean;
import com.alrebex.common.database.greendao.manager.impl.BuildingUnitManager;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ExBuildingUnitAdapter;
import com.alrebex.cooperate.event.QualityEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.fragment.ImportantQualityProblemContainerFragment;
import com.alrebex.cooperate.fragment.ImportantQuestionFilterFragment;
import com.alrebex.cooperate.fragment.QualityCheckContainerFragment;
import com.alrebex.cooperate.fragment.QualityCheckFilterFragment;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.BuildingUnit;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.finishapply.adapter.BuildingUnitHistoryAdapter;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.widget.dialog.BuildingUnitDialog;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 重大质量问题/质量检查界面
 */
public class QualityRectificationActivity extends HeaderActivity implements View.OnClickListener {
    /**
     * Tab order must match the fragment list built in onPostInit and the positions 0 and 1 handled
     * in showFilterForTab; getPageTitle indexes this array by pager position.
     */
    private final String[] tabTitles = new String[]{
            "重大质量问题",
            "质量检查"
    };
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DrawerLayout drawerLayout;

    private View buildUnitPanel;
    private RecyclerView buildUnitRecycler;
    private BuildingUnitHistoryAdapter historyAdapter;

    private ImportantQualityProblemContainerFragment importantProblemFragment;
    private QualityCheckContainerFragment qualityCheckFragment;

    private ImportantQuestionFilterFragment importantFilterFragment;
    private QualityCheckFilterFragment qualityCheckFilterFragment;
    private TextView buildingUnitText;
    /**
     * Units shown in the history strip, reloaded on every refresh; the item at index 0 gives the
     * label text, and click positions from the strip index straight into this list.
     */
    private List<MUnitInfoListBean> unitInfoList;
    /**
     * Set only when an EVENT_CODE_26 event arrives; while it is null, tapping the unit label does
     * nothing.
     */
    private BuildingUnit selectedBuildingUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualityrectification);
    }

    @Override
    protected void initView() {
        titleTv.setText(getString(R.string.title_quality_reaclification));
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.filter));

        tabLayout = (TabLayout) findViewById(R.id.activity_qualityrectification_tablayout);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        buildUnitPanel = findView(R.id.activity_qualityrectification_buildunit_panel);
        buildingUnitText = (TextView) findView(R.id.activity_qualityrectification_buildingunit_tv);
        buildUnitRecycler = (RecyclerView) findView(R.id.activity_qualityrectification_buildunit_gv);
        historyAdapter = new BuildingUnitHistoryAdapter(this);
        buildUnitRecycler.setAdapter(historyAdapter);
        buildUnitRecycler.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false));
        historyAdapter.setRecyclerView(buildUnitRecycler);
        viewPager = (ViewPager) findView(R.id.activity_qualityrectification_vp);
        // A limit of 2 covers both pages, so switching tabs never destroys and recreates either
        // container fragment.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        drawerLayout = (DrawerLayout) findView(R.id.activity_qualityrectification_drawerlayout);
        findView(R.id.activity_qualityrectification_filter_content);
        // Builds the first tab's filter and hides the unit panel, matching the pager's starting
        // page 0.
        showFilterForTab(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPostInit() {
        // The adapter returns these same instances; FragmentPagerAdapter only asks getItem for a
        // position whose fragment is not already in the FragmentManager.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ImportantQualityProblemContainerFragment());
        fragments.add(new QualityCheckContainerFragment());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // All-null levels skip the database insert and only load the stored history for the
        // current user.
        refreshBuildingUnits(null, null, null);
    }

    /**
     * Stores a new three-level selection only when level3 is given, then reloads the whole list
     * for SpMgr.getUserId() and shows the first item's display name. A null result leaves the
     * strip and label untouched. An empty list is still passed to the adapter but keeps the old
     * label text.
     */
    private void refreshBuildingUnits(BuildingUnit.DataBean level1,
                                      BuildingUnit.DataBean.MBanInfoListBean level2,
                                      MUnitInfoListBean level3) {
        if (level3 != null) {
            // 更新单元信息
            BuildingUnitManager.getInstance().insertWithLevel(level1, level2, level3);
        }
        unitInfoList = BuildingUnitManager.getInstance().loadWithUserId(SpMgr.getUserId());
        if (unitInfoList != null) {
            historyAdapter.setData(unitInfoList);
            historyAdapter.notifyDataSetChanged();
            if (!unitInfoList.isEmpty()) {
                String text = historyAdapter.getDisplayName(unitInfoList.get(0));
                buildingUnitText.setText(text);
            }
        }
    }

    @Override
    protected void initListener() {
        rightIv.setOnClickListener(this);
        // Selecting from the strip scrolls to the item, marks it, shows its name, writes the
        // element that moveToFront places at index 0 back with insertOrReplace, and then tells
        // listeners to refresh.
        historyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                buildUnitRecycler.scrollToPosition(position);
                historyAdapter.setSelectedPosition(position);
                historyAdapter.notifyDataSetChanged();
                buildingUnitText.setText(
                        historyAdapter.getDisplayName(unitInfoList.get(position)));
                List<MUnitInfoListBean> units = historyAdapter.moveToFront(unitInfoList, position);
                BuildingUnitManager.getInstance().getDao().insertOrReplace(units.get(0));
                postRefreshEvent();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        // Only a new selection swaps the filter; reselecting the current tab changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFilterForTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        buildingUnitText.setOnClickListener(this);
    }

    @Override
    protected void showPermissionChangedDialog() {

    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // getCount carries the event code. Codes 23 and 24 toggle the drawer rather than close it,
        // so one arriving while the drawer is shut opens it.
        if (event instanceof QualityEvent) {
            switch (event.getCount()) {
                // filter changed
                case QualityEvent.EVENT_CODE_23:
                case QualityEvent.EVENT_CODE_24:
                    openOrCloseDrawer();
                    break;
                // building unit info delivered
                case QualityEvent.EVENT_CODE_26:
                    selectedBuildingUnit = ((QualityEvent) event).getBuildingUnit();
                    break;
            }
        }
    }

    /**
     * Hides both filter fragments, then adds the one for this tab on first use or shows it
     * afterwards. Each filter fragment is created at most once, so its state survives tab
     * switches. A position other than 0 or 1 leaves both hidden.
     */
    private void showFilterForTab(int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (importantFilterFragment != null) {
            transaction.hide(importantFilterFragment);
        }
        if (qualityCheckFilterFragment != null) {
            transaction.hide(qualityCheckFilterFragment);
        }
        // For example, position 0 gives GONE for both the panel and the strip, and position 1
        // gives VISIBLE.
        buildUnitPanel.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        buildUnitRecycler.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        switch (position) {
            case 0:// 重大质量问题
                if (importantFilterFragment == null) {
                    importantFilterFragment = new ImportantQuestionFilterFragment();
                    transaction.add(R.id.activity_qualityrectification_filter_content,
                            importantFilterFragment);
                } else {
                    transaction.show(importantFilterFragment);
                }
                break;
            case 1:// 质量检查
                if (qualityCheckFilterFragment == null) {
                    qualityCheckFilterFragment = QualityCheckFilterFragment.newInstance(null);
                    transaction.add(R.id.activity_qualityrectification_filter_content,
                            qualityCheckFilterFragment);
                } else {
                    transaction.show(qualityCheckFilterFragment);
                }
                break;
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // The header's right icon is the filter icon set in initView, so it toggles the filter
        // drawer; the unit label opens the unit picker.
        switch (v.getId()) {
            case R.id.common_header_right_iv:
                openOrCloseDrawer();
                break;
            case R.id.activity_qualityrectification_buildingunit_tv:
                showBuildingUnitDialog();
                break;
        }
    }

    /**
     * Toggles the right-hand drawer that holds the filter fragments; it is public so callers
     * outside this class can use it.
     */
    public void openOrCloseDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Returns silently until an EVENT_CODE_26 event has supplied the unit tree. On a pick, the
     * dialog closes, the three levels are stored and reloaded, and listeners are notified.
     */
    private void showBuildingUnitDialog() {
        if (selectedBuildingUnit == null) return;
        final BuildingUnitDialog dialog = new BuildingUnitDialog(this);
        dialog.bindUnit(selectedBuildingUnit);
        dialog.setOnUnitSelectListener(new ExBuildingUnitAdapter.OnUnitSelectListener() {
            @Override
            public void onUnitSelected(BuildingUnit.DataBean level1,
                                       BuildingUnit.DataBean.MBanInfoListBean level2,
                                       MUnitInfoListBean level3) {
                dialog.dismiss();
                refreshBuildingUnits(level1, level2, level3);
                postRefreshEvent();
            }
        });
        dialog.show();
    }

    /**
     * Posted after every unit change, from both the strip and the dialog, so the pages can reload
     * for the newly chosen unit.
     */
    private void postRefreshEvent() {
        QualityEvent event = new QualityEvent();
        event.setCount(QualityEvent.EVENT_CODE_27);
        EventBus.post(event);
    }
}
