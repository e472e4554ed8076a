/*
 * Screen with two pager tabs, construction inspection and problem rectification, switched with a
 * radio group. A right drawer collects filters: a building unit, an inspection category and one
 * status. The OK button passes these filters to the problem fragment. onCreate calls initView,
 * then onPostInit and showPermissionChangedDialog, but only when a user is logged in. This order
 * matters because the listeners use the views and the tab map that the earlier steps set up.
 * Building unit and category come back from two picker screens through onActivityResult. A unit
 * must be picked before a category, and a new unit clears the category. The header text button
 * broadcasts a refresh and shows a progress indicator for five seconds.
 */
package com.alrebex.cooperate.ui.constructioninspection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.RequestCodes;
import com.alrebex.cooperate.fragment.constructioninspection.CIConstructionInspectionFragment2;
import com.alrebex.cooperate.fragment.constructioninspection.CIProblemRectifyFragment;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.BuildingUnitModel;
import com.alrebex.cooperate.model.EtBylbModel;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.CountdownTicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CIApplyInspectionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Maps the id of each tab radio button to its pager position. It is filled in onPostInit and
     * read by the group listener.
     */
    private final Map<Integer, Integer> tabIndexMap = new HashMap<>();

    private ImageButton rightTextButton;
    private TextView buildingUnitView;
    private TextView inspectionCategoryView;
    private CheckBox acceptCheckBox;
    private CheckBox rectifyCheckBox;
    private CheckBox recheckCheckBox;
    /**
     * Current drawer filter state; null means nothing is chosen for that field. The clear button
     * resets all four fields.
     */
    private BuildingUnitModel buildingUnit;
    private EtBylbModel inspectionCategory;
    private String statusCode;
    private String statusText;

    private TextView titleView;
    private RadioGroup segmentGroup;
    private RadioButton inspectionTab;
    private RadioButton problemTab;
    private ViewPager viewPager;

    private DrawerLayout drawerLayout;
    private ImageButton rightImageButton;
    private TextView drawerClearButton;
    private TextView drawerOkButton;

    /**
     * Reassigned in instantiateItem, so it points at the fragment the pager actually shows, even
     * after a recreation.
     */
    private CIProblemRectifyFragment problemRectifyFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ci_apply_inspection);
        initView();
        // Without a logged-in user initView binds no view, and the screen stays empty.
        if (titleView == null) {
            return;
        }
        onPostInit();
        showPermissionChangedDialog();
    }


    @Override
    protected void initView() {
        UserMgr userMgr = new UserMgr(this);
        // With no logged-in user every view field stays null; onCreate detects this through
        // titleView.
        if (userMgr.getCurrentLoginUser() == null) {
            return;
        }
        titleView = findView(R.id.title);
        rightImageButton = findView(R.id.right_image_btn);
        segmentGroup = findView(R.id.xSegment);
        inspectionTab = findView(R.id.rbInspection);
        problemTab = findView(R.id.rbProblem);
        viewPager = findView(R.id.viewPager);
        rightTextButton = findView(R.id.right_text);
        drawerLayout = findView(R.id.drawerLayout);
        drawerClearButton = findView(R.id.drawer_right_clear_btn);
        drawerOkButton = findView(R.id.drawer_right_ok_btn);
        buildingUnitView = findView(R.id.tv_ci_building_unit);
        inspectionCategoryView = findView(R.id.tv_select_inspection_category);
        acceptCheckBox = findView(R.id.rb_check_accept);
        rectifyCheckBox = findView(R.id.rb_rectify_reform);
        recheckCheckBox = findView(R.id.rb_state_recheck);
    }

    @Override
    protected void onPostInit() {
        titleView.setText(R.string.ci_construction_inspection);
        rightTextButton.setVisibility(View.VISIBLE);
        rightImageButton.setVisibility(View.GONE);

        // The positions follow the order in which the fragments are added below: inspection 0,
        // problem 1.
        tabIndexMap.put(R.id.rbInspection, 0);
        tabIndexMap.put(R.id.rbProblem, 1);
        final List<Fragment> fragments = new ArrayList<>();
        CIConstructionInspectionFragment2 constructionInspectionFragment = new CIConstructionInspectionFragment2();
        problemRectifyFragment = new CIProblemRectifyFragment();
        fragments.add(constructionInspectionFragment);
        fragments.add(problemRectifyFragment);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a recreation the pager shows the restored fragment; the drawer filters it.
                Object item = super.instantiateItem(container, position);
                if (item instanceof CIProblemRectifyFragment) {
                    problemRectifyFragment = (CIProblemRectifyFragment) item;
                }
                return item;
            }
        });
    }

    /**
     * Links tabs and pager in both directions and registers the click and check listeners.
     * Checking a box here fires its listener only after the views from initView exist.
     */
    protected void showPermissionChangedDialog() {
        segmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                viewPager.setCurrentItem(tabIndexMap.get(i));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        inspectionTab.setChecked(true);
                        // The filter button is shown only on the problem tab, because the drawer
                        // filters only the problem fragment.
                        rightImageButton.setVisibility(View.GONE);
                        break;
                    case 1:
                        problemTab.setChecked(true);
                        rightImageButton.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        drawerClearButton.setOnClickListener(this);
        drawerOkButton.setOnClickListener(this);
        buildingUnitView.setOnClickListener(this);
        inspectionCategoryView.setOnClickListener(this);
        rightImageButton.setOnClickListener(this);
        rightTextButton.setOnClickListener(this);
        // The three status boxes behave like a radio set: checking one unchecks the other two and
        // sets the status. Unchecking a box fires its listener with false, which nulls the status,
        // so the code or text must be set after the other boxes are cleared. Example: rectify is
        // checked with "300" and the user checks accept. Rectify unchecks and sets the status to
        // null, then accept sets "200".
        acceptCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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
        // The lock stops the user from opening the drawer by swiping; the app can still open it,
        // as the right image button does.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawer_right_clear_btn:
                // Unchecking the boxes also runs their listeners, which null the status a second
                // time; the assignments below repeat this explicitly.
                buildingUnitView.setText("点击选择");
                inspectionCategoryView.setText("点击选择");
                acceptCheckBox.setChecked(false);
                rectifyCheckBox.setChecked(false);
                recheckCheckBox.setChecked(false);
                buildingUnit = null;
                inspectionCategory = null;
                statusCode = null;
                statusText = null;
                break;
            case R.id.drawer_right_ok_btn:
                // Filters always apply within the problem fragment's current project, so the OK
                // button needs one.
                Project project = problemRectifyFragment.getCurrentProject();
                if (project == null) {
                    ToastUtil.showToast(CIApplyInspectionActivity.this, "项目不能为空");
                    return;
                }
                problemRectifyFragment.applyFilter(project, buildingUnit, inspectionCategory, statusCode, statusText);
                drawerLayout.closeDrawers();
                break;
            case R.id.right_image_btn: {
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            }
            case R.id.right_text: {
                // Taps that come within a second of the last accepted tap are ignored.
                if (!isDoubleClick()) {
                    // After 5000 ms the timer hides the progress, whatever happens with the
                    // broadcast.
                    sendBroadcast(new Intent("com.alrebex.cooperate.CI_DATA_FLUSH"));
                    showProgress("正在加载，请稍候。。。");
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
            }
            case R.id.tv_ci_building_unit: {
                // The building unit picker is opened for the current project, so a project must
                // exist first.
                Project project1 = problemRectifyFragment.getCurrentProject();
                if (project1 == null) {
                    ToastUtil.showToast(CIApplyInspectionActivity.this, "请选择项目");
                    return;
                }
                SelectCIBuildingUnitActivity.intentSelectCIBuildingUnit(this, project1);
                break;
            }
            case R.id.tv_select_inspection_category:
                // A category can only be picked for a chosen unit. The second argument is "2" when
                // the unit has no ZunitNo, otherwise "1".
                if (buildingUnit == null) {
                    ToastUtil.showToast(CIApplyInspectionActivity.this, "请选择楼栋单元");
                    return;
                }
                SelectInspectionCategoryActivity.intentSelectInspectionCategory(CIApplyInspectionActivity.this,
                        buildingUnit.getZunitNo() == null ? "2" : "1", buildingUnit);
                break;
        }
    }

    /**
     * Starting at 0 lets the first tap always pass isDoubleClick.
     */
    private long lastClickTime = 0;

    /**
     * 一秒内再次点击时返回true
     */
    private boolean isDoubleClick() {
        // Example: the last accepted tap was at 4400 ms and a new tap comes at 5000 ms. timeD is
        // 600, so the method returns true and lastClickTime is not updated. The one-second window
        // is therefore measured from the last accepted tap.
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (timeD >= 1000) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose resultCode equals RequestCodes.baseRequest go on, and results under
        // pickRequest are ignored. photoRequest carries the building unit and scanRequest carries
        // the category.
        if (resultCode != RequestCodes.baseRequest || requestCode == RequestCodes.pickRequest) {
            return;
        }
        if (requestCode == RequestCodes.photoRequest) {
            Bundle bundle = data.getExtras();
            buildingUnit = (BuildingUnitModel) bundle.getSerializable("buildingUnit");
            if (buildingUnit != null) {
                // The label joins the non-empty names with no separator, so parts "A", "1" and an
                // empty unit name show as "A1".
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(buildingUnit.getZinstalName())) {
                    builder.append(buildingUnit.getZinstalName());
                }
                if (!TextUtils.isEmpty(buildingUnit.getZmansionName())) {
                    builder.append(buildingUnit.getZmansionName());
                }
                if (!TextUtils.isEmpty(buildingUnit.getZunitName())) {
                    builder.append(buildingUnit.getZunitName());
                }
                buildingUnitView.setText(builder.toString());
                // A category belongs to the unit it was picked for, so choosing a new unit drops
                // the old category and resets its label.
                if (inspectionCategory != null) {
                    inspectionCategory = null;
                    inspectionCategoryView.setText("点击选择");
                }
            }
        } else if (requestCode == RequestCodes.scanRequest) {
            Bundle bundle = data.getExtras();
            inspectionCategory = (EtBylbModel) bundle.getSerializable("EtBylbModel");
            if (inspectionCategory != null) {
                // Each of the three parts goes through StringUtils.emptyToSpace before the parts
                // are joined into the category label.
                inspectionCategoryView.setText(StringUtils.emptyToSpace(inspectionCategory.getZzfbid_t())+ StringUtils.emptyToSpace(inspectionCategory.getZfxid_t())+
                        StringUtils.emptyToSpace(inspectionCategory.getZjypbid_t()));
            }
        }
    }
}
