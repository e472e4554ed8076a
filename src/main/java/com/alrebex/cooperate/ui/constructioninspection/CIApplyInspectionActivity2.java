/*
 * Hosts two tabs in a ViewPager, a construction-inspection list and a rectification-problem list,
 * plus a right-side drawer of filters that are applied only to the rectification fragment.
 * onCreate calls initView, which binds views only for a logged-in user, then onPostInit, which
 * builds the fragment list, then initHeaderViews, which wires the tabs, buttons and checkboxes
 * only if views were bound. The filter choices live in activity fields. The status checkboxes fill
 * them directly, and the building-unit and category pickers fill them through onActivityResult.
 * The drawer's OK button pushes them into the rectification fragment. The header's sync button
 * broadcasts a refresh and shows a timed progress dialog, and its third button forwards to the
 * inspection fragment's state action.
 */
package com.alrebex.cooperate.ui.constructioninspection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.fragment.constructioninspection.CIConstructionInspectionFragment2;
import com.alrebex.cooperate.fragment.constructioninspection.CIProblemRectifyFragment;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.BuildingUnitModel;
import com.alrebex.cooperate.model.EtBylbModel;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.ui.base.BaseFragment;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.CountdownTicker;

import java.util.ArrayList;
import java.util.List;

// 施工报验与整改问题两个页签的界面
public class CIApplyInspectionActivity2 extends HeaderActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DrawerLayout drawerLayout;
    private TextView clearBtn, okBtn;

    private TextView buildingUnitText;//栋号单元
    private TextView categoryText;//验收类别
    private CheckBox acceptCheckBox;//待验收
    private CheckBox rectifyCheckBox;//待整改
    private CheckBox recheckCheckBox;//待复查

    /**
     * Building unit chosen in SelectCIBuildingUnitActivity, which may be a project, phase,
     * building or unit node. It is null until chosen and after the drawer is cleared.
     */
    private BuildingUnitModel selectedBuildingUnit;
    /**
     * Acceptance category chosen after a building unit; it is dropped whenever a new building unit
     * is picked.
     */
    private EtBylbModel selectedEtBylb;
    /**
     * Either "200", "300" or "400" from the one checked status box, or null when none is checked;
     * statusText holds the matching label.
     */
    private String statusCode;
    private String statusText;

    /**
     * Index matches tab position: 0 is the inspection fragment and 1 the rectification fragment.
     * The pager adapter replaces entries with the instances it actually shows.
     */
    private List<BaseFragment> fragments;
    private String[] tabTitles;
    private InspectionPagerAdapter pagerAdapter;

    /**
     * Supplies the current project for the filter and building-unit pickers and receives the
     * applied filter.
     */
    private CIProblemRectifyFragment problemRectifyFragment;

    /**
     * Read from the "projNo" intent extra in initHeaderViews and exposed through getProjNo.
     */
    private String projNo;

    /**
     * Updated on every tab selection; the third header button uses it to find the fragment to act
     * on.
     */
    private int currentTabPosition;//当前tab位置


    /**
     * Time of the last accepted sync tap, used by the one-second debounce in initEmptyViews.
     */
    private long lastClickTime = 0;

    /**
     * initHeaderViews needs both the views from initView and the fragment list from onPostInit, so
     * it runs last. It runs only when viewPager was bound, which happens only for a logged-in
     * user.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ci_apply_inspection2);

        initView();
        onPostInit();

        if (viewPager != null)
            initHeaderViews();
    }

    @Override
    protected void initView() {
        // With no logged-in user every view field stays null, and onCreate then skips
        // initHeaderViews.
        User currentUser = new UserMgr(this).getCurrentLoginUser();
        if (currentUser == null)
            return;

        new ProjectMgr(this);
        tabLayout = (TabLayout) findView(R.id.tableLayout);
        viewPager = (ViewPager) findView(R.id.viewPager);

        drawerLayout = (DrawerLayout) findView(R.id.drawerLayout);

        clearBtn = (TextView) findView(R.id.drawer_right_clear_btn);
        okBtn = (TextView) findView(R.id.drawer_right_ok_btn);

        buildingUnitText = (TextView) findView(R.id.tv_ci_building_unit);
        categoryText = (TextView) findView(R.id.tv_select_inspection_category);

        acceptCheckBox = (CheckBox) findView(R.id.rb_check_accept);
        rectifyCheckBox = (CheckBox) findView(R.id.rb_rectify_reform);
        recheckCheckBox = (CheckBox) findView(R.id.rb_state_recheck);
    }

    @Override
    protected void onPostInit() {
        titleTv.setText(R.string.ci_construction_inspection);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("同步");
        rightTv2.setText("筛选");
        rightIv.setVisibility(View.GONE);

        // Titles and fragments are added in the same order, so tabTitles[i] labels
        // fragments.get(i).
        fragments = new ArrayList<>();
        tabTitles = new String[]{"施工报验","整改问题"};

        BaseFragment inspectionFragment = new CIConstructionInspectionFragment2();
        problemRectifyFragment = new CIProblemRectifyFragment();
        fragments.add(inspectionFragment);
        fragments.add(problemRectifyFragment);
    }


    protected void initHeaderViews() {

        // setupWithViewPager builds the tabs from the adapter's page titles.
        pagerAdapter = new InspectionPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager, true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 hides the filter button and shows the third button according to the
                // inspection fragment's state. Tab 1 shows the filter button and hides the third
                // button, so the drawer filter is reachable only from the rectification tab.
                currentTabPosition = tab.getPosition();
                switch (tab.getPosition()) {
                    case 0:{
                        CIConstructionInspectionFragment2 inspectionFragment2 = (CIConstructionInspectionFragment2)pagerAdapter.getItem(tab.getPosition());
                        // A missing fragment maps to state 0, which hides the third button.
                        int state = inspectionFragment2 == null ? 0 : inspectionFragment2.getState();
                        setButton(state);
                        rightTv2.setVisibility(View.GONE);

                    }
                    break;
                    case 1:
                        rightTv2.setText("筛选");
                        rightTv2.setVisibility(View.VISIBLE);
                        rightTv3.setVisibility(View.GONE);

                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        clearBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        buildingUnitText.setOnClickListener(this);
        categoryText.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        rightTv2.setOnClickListener(this);
        rightTv3.setOnClickListener(this);

        // The three status boxes act as a single choice. Checking one first unchecks the other
        // two, whose callbacks null the status, and only then assigns its own code so that value
        // survives. For example, with "待整改" checked ("300"), tapping "待验收" nulls the status
        // through the rectify callback, then sets "200".
        acceptCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rectifyCheckBox.setChecked(false);
                    recheckCheckBox.setChecked(false);
                    statusCode = "200";
                    statusText = "待验收";
                } else {
                    statusCode = null;
                    statusText = null;
                }
            }
        });
        rectifyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    acceptCheckBox.setChecked(false);
                    recheckCheckBox.setChecked(false);
                    statusCode = "300";
                    statusText = "待整改";
                } else {
                    statusCode = null;
                    statusText = null;
                }
            }
        });

        recheckCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    acceptCheckBox.setChecked(false);
                    rectifyCheckBox.setChecked(false);
                    statusCode = "400";
                    statusText = "待复查";
                } else {
                    statusCode = null;
                    statusText = null;
                }
            }
        });

        // 禁止手势滑出抽屉
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // A "tab" extra of "02" opens the rectification tab; any other value, or no extra, opens
        // the inspection tab.
        String tabIndex = getIntent().getStringExtra("tab");

        projNo = getIntent().getStringExtra("projNo");

        if (!TextUtils.isEmpty(tabIndex) && tabIndex.equals("02")) {
            viewPager.setCurrentItem(1);
        }else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Unchecking the boxes already nulls the status through their callbacks; the explicit
            // resets also cover the case where no box was checked.
            case R.id.drawer_right_clear_btn:{
                buildingUnitText.setText("点击选择");
                categoryText.setText("点击选择");
                acceptCheckBox.setChecked(false);
                rectifyCheckBox.setChecked(false);
                recheckCheckBox.setChecked(false);

                selectedBuildingUnit = null;
                selectedEtBylb = null;
                statusCode = null;
                statusText = null;
            }
            break;
            // Without a current project the toast is shown and the drawer stays open with its
            // choices kept.
            case R.id.drawer_right_ok_btn:{
                Project project = problemRectifyFragment.getCurrentProject();
                if (project == null) {
                    ToastUtil.showToast(this, "项目不能为空");
                    return;
                }

                problemRectifyFragment.applyFilter(project, selectedBuildingUnit, selectedEtBylb, statusCode, statusText);

                drawerLayout.closeDrawers();
            }
            break;
            // Taps within one second of the last accepted tap are ignored.
            case R.id.common_header_right_tv://同步
            {
                if (initEmptyViews()) {
                    return;
                }
                // The refresh is requested by broadcast only. The progress dialog is dismissed by
                // a 5000 ms countdown with 1000 ms ticks, not by any reply to the broadcast.
                Intent intent = new Intent("com.alrebex.cooperate.CI_DATA_FLUSH");
                sendBroadcast(intent); // 发广播
                // 弹出 Progress
                showProgress("正在加载，请稍候...");

                new CountdownTicker(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        disShowProgress();
                    }
                }.start();
            }
            break;
            case R.id.common_header_right_tv2:
                //筛选动作
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            // This button is visible only while tab 0 is selected, so the item at
            // currentTabPosition is the inspection fragment.
            case R.id.common_header_right_tv3:{
                CIConstructionInspectionFragment2 inspectionFragment2 = (CIConstructionInspectionFragment2)pagerAdapter.getItem(currentTabPosition);
                if (inspectionFragment2 != null) {
                    inspectionFragment2.onStateAction();
                }
            }
            break;
            // The picker is started with photoRequest, and its result arrives in onActivityResult.
            case R.id.tv_ci_building_unit: {
                Project project = problemRectifyFragment.getCurrentProject();
                if (project == null) {
                    ToastUtil.showToast(this, "请选择项目");
                    return;
                }

                SelectCIBuildingUnitActivity.intentSelectCIBuildingUnit(this, project);
            }

            break;
            // A category can be chosen only after a building unit. The mode passed is "2" when the
            // selection has no unit number, meaning a project, phase or building node, and "1"
            // otherwise.
            case R.id.tv_select_inspection_category: {
                if (selectedBuildingUnit == null) {
                    ToastUtil.showToast(this, "请选择楼栋单元");
                    return;
                }
                SelectInspectionCategoryActivity.intentSelectInspectionCategory(this,
                        selectedBuildingUnit.getZunitNo() == null? "2" : "1", selectedBuildingUnit);

            }
            break;
        }
    }

    // 一秒内重复点击返回 true
    private boolean initEmptyViews() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void handleEvent(BaseEvent event) {
    }

    @Override
    protected void showPermissionChangedDialog() {

    }

    /**
     * Serves pages from the fragments list and titles from tabTitles.
     */
    private class InspectionPagerAdapter extends FragmentStatePagerAdapter {

        InspectionPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager may hand back fragments restored by the fragment manager; keep the
            // list and problemRectifyFragment pointing at the instances it actually shows.
            Object item = super.instantiateItem(container, position);
            if (item instanceof BaseFragment) {
                fragments.set(position, (BaseFragment) item);
            }
            if (item instanceof CIProblemRectifyFragment) {
                problemRectifyFragment = (CIProblemRectifyFragment) item;
            }
            return item;
        }
    }

    /**
     * Both picker activities return baseRequest as their result code; the request code tells them
     * apart. pickRequest is the project picker, photoRequest the building-unit picker and
     * scanRequest the category picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == AppConfig.RequestCodes.baseRequest) {
            if(requestCode == AppConfig.RequestCodes.pickRequest){//选择项目返回时不处理

            } else if (requestCode == AppConfig.RequestCodes.photoRequest) {

                // The label joins the non-empty phase, building and unit names with no separator.
                // For example, "一期", "1栋" and an empty unit name give "一期1栋".
                selectedBuildingUnit = (BuildingUnitModel) data.getExtras().getSerializable("buildingUnit");

                if (selectedBuildingUnit != null) {
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(selectedBuildingUnit.getZinstalName()))
                        sb.append(selectedBuildingUnit.getZinstalName());
                    if (!TextUtils.isEmpty(selectedBuildingUnit.getZmansionName()))
                        sb.append(selectedBuildingUnit.getZmansionName());
                    if (!TextUtils.isEmpty(selectedBuildingUnit.getZunitName()))
                        sb.append(selectedBuildingUnit.getZunitName());

                    buildingUnitText.setText(sb.toString());
                    // A category belongs to a building unit, so a new unit clears any earlier
                    // category and resets its label.
                    if (selectedEtBylb != null) {
                        selectedEtBylb = null;
                        categoryText.setText("点击选择");
                    }
                }
            } else if (requestCode == AppConfig.RequestCodes.scanRequest) {
                // The category label is the three category names concatenated after each passes
                // through StringUtils.emptyToSpace.
                selectedEtBylb = (EtBylbModel) data.getExtras().getSerializable("EtBylbModel");
                if (selectedEtBylb != null) {
                    categoryText.setText(StringUtils.emptyToSpace(selectedEtBylb.getZzfbid_t()) + StringUtils.emptyToSpace(selectedEtBylb.getZfxid_t())
                            + StringUtils.emptyToSpace(selectedEtBylb.getZjypbid_t()));
                }
            }
        }
    }

    public String getProjNo() {
        return projNo;
    }

    /**
     * States 1, 2 and 3 show the third header button as "关联合同", "取消" and "确定"; state 0 hides it.
     * Any other value leaves the button as it was.
     */
    public void setButton(int state) {
        switch (state) {
            case 0:
                rightTv3.setText("");
                rightTv3.setVisibility(View.GONE);
                break;
            case 1:
                rightTv3.setText("关联合同");
                rightTv3.setVisibility(View.VISIBLE);
                break;
            case 2:
                rightTv3.setText("取消");
                rightTv3.setVisibility(View.VISIBLE);
                break;
            case 3:
                rightTv3.setText("确定");
                rightTv3.setVisibility(View.VISIBLE);
                break;
        }
    }
}
