/*
 * Shows a tree of the passed-in project, its phases, their buildings and their units, and returns
 * the node the user picks. fluhData flattens the hierarchy into one list of BuildingUnitModel,
 * linked by _id and parentId, where each node copies all its ancestors' fields. The list goes to
 * BuildingUnitTreeAdapter. Confirm stays disabled until a node is checked, then returns that
 * node's data as "buildingUnit" with result code baseRequest. The phase and building lists loaded
 * along the way are also attached to the Phase and Project models.
 */
package com.alrebex.cooperate.ui.constructioninspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.constructioninspection.BuildingUnitTreeAdapter;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.BuildingUnitModel;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.widget.Title2;
import com.alrebex.cooperate.widget.treeview.TreeNode;
import com.alrebex.cooperate.widget.treeview.TreeSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 施工报验选择楼栋单元
 */
public class SelectCIBuildingUnitActivity extends BaseActivity {

    /**
     * Intent key for the Project to show; fluhData needs a non-null project under this key.
     */
    private static final String EXTRA_PROJECT_DATA = "PROJECT_DATA";

    private UserMgr userMgr;
    private PhasesMgr phasesMgr;
    private BuildingMgr buildingMgr;
    private UnitMgr unitMgr;

    private Title2 titleBar;
    private ListView listView;

    private Button confirmButton;
    private User currentUser;

    /**
     * Filled depth-first: the project root comes first, and each phase, building or unit is added
     * before its own children.
     */
    private final List<BuildingUnitModel> unitModelList = new ArrayList<>();
    /**
     * Data of the most recently clicked tree node at any level, which is returned on confirm.
     */
    private BuildingUnitModel selectedUnit;
    private Project project;


    /**
     * Both launchers use photoRequest, which CIApplyInspectionActivity2 reads as a building-unit
     * result. The Fragment overload routes the result back to that fragment.
     */
    public static void intentSelectCIBuildingUnit(Activity activity, Project project){
        Intent intent = new Intent(activity, SelectCIBuildingUnitActivity.class);
        intent.putExtra(EXTRA_PROJECT_DATA, project);
        activity.startActivityForResult(intent, AppConfig.RequestCodes.photoRequest);
    }

    public static void intentSelectCIBuildingUnit(Fragment fragment, Project project){
        Intent intent = new Intent(fragment.getContext(), SelectCIBuildingUnitActivity.class);
        intent.putExtra(EXTRA_PROJECT_DATA, project);

        fragment.startActivityForResult(intent, AppConfig.RequestCodes.photoRequest);
    }

    /**
     * initView, onPostInit and then showPermissionChangedDialog must run in this order. The last
     * sets the listener and loads the tree, which uses the views bound earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ci_building_unit);

        userMgr = new UserMgr(this);
        new ProjectMgr(this);
        phasesMgr = new PhasesMgr(this);
        buildingMgr = new BuildingMgr(this);
        unitMgr = new UnitMgr(this);


        initView();
        // Without a logged-in user initView binds no view, and the screen stays empty.
        if (titleBar == null)
            return;
        onPostInit();
        showPermissionChangedDialog();
    }

    @Override //初始化
    protected void initView() {
        currentUser = userMgr.getCurrentLoginUser();
        if (currentUser == null)
            return;
        project = (Project)getIntent().getSerializableExtra(EXTRA_PROJECT_DATA);
        titleBar = (Title2) findView(R.id.title);
        listView = (ListView) findView(R.id.listview);
        confirmButton = (Button) findView(R.id.btn_sure);

    }

    //填充内容
    @Override
    protected void onPostInit() {
        titleBar.setTitle(R.string.select_ci_buildingunit);
        // Stays disabled until a tree click reports a checked node.
        confirmButton.setEnabled(false);

    }

    //相关事件设置
    private void showPermissionChangedDialog() {
        // A tap with nothing selected neither returns a result nor closes the screen.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedUnit != null) {
                    Intent intent = new Intent();
                    intent.putExtra("buildingUnit",selectedUnit);
                    setResult(AppConfig.RequestCodes.baseRequest, intent);
                    finish();
                }
            }
        });
        fluhData();
    }

    //加载数据
    public void fluhData() {
        if(currentUser == null){
            listView.setVisibility(View.GONE);
            return;
        }

        // Root node: its _id is the project number and its parentId is "0", which marks it as the
        // top of the tree.
        BuildingUnitModel buildingUnitModel = new BuildingUnitModel();
        buildingUnitModel.set_id(project.getZprojNo());
        buildingUnitModel.setParentId("0");
        buildingUnitModel.setName(project.getZprojName());
        buildingUnitModel.setZprojNo(project.getZprojNo());
        buildingUnitModel.setZprojName(project.getZprojName());
        buildingUnitModel.setZouRegional(project.getZouRegional());
        buildingUnitModel.setZouRegionalNm(project.getZouRegionalNm());
        unitModelList.add(buildingUnitModel);
        // Phases are looked up for this project and the current user; a null or empty result
        // leaves only the root node.
        List<Phase> phaseList = phasesMgr.findByZprojNo(project.getZprojNo(),currentUser);
        if(phaseList!=null && phaseList.size()!=0){
            for (int i = 0; phaseList!=null&&i< phaseList.size(); i++) {
                Phase mPhase = phaseList.get(i);
                BuildingUnitModel phaseUnitModel = new BuildingUnitModel();
                // A phase node's parent is the project number, and its own _id is the phase number
                // its buildings point to.
                phaseUnitModel.set_id(mPhase.getZinstalNo());
                phaseUnitModel.setParentId(project.getZprojNo());
                phaseUnitModel.setName(mPhase.getZinstalName());
                phaseUnitModel.setZprojNo(project.getZprojNo());
                phaseUnitModel.setZprojName(project.getZprojName());
                phaseUnitModel.setZouRegional(project.getZouRegional());
                phaseUnitModel.setZouRegionalNm(project.getZouRegionalNm());
                phaseUnitModel.setZinstalNo(mPhase.getZinstalNo());
                phaseUnitModel.setZinstalName(mPhase.getZinstalName());
                unitModelList.add(phaseUnitModel);
                // A phase with no buildings is still listed, but as a leaf.
                List<Building> buildingList =  buildingMgr.findByInstalNo(mPhase.getZinstalNo(),currentUser);
                if(buildingList == null || buildingList.size() == 0){
                    continue;
                }
                for (int j = 0; j< buildingList.size(); j++) {
                    Building mBuilding = buildingList.get(j);
                    BuildingUnitModel buildingModel = new BuildingUnitModel();
                    // A building node's parent is its phase number.
                    buildingModel.set_id(mBuilding.getZmansionNo());
                    buildingModel.setParentId(mPhase.getZinstalNo());
                    buildingModel.setName(mBuilding.getZmansionName());
                    buildingModel.setZprojNo(project.getZprojNo());
                    buildingModel.setZprojName(project.getZprojName());
                    buildingModel.setZouRegional(project.getZouRegional());
                    buildingModel.setZouRegionalNm(project.getZouRegionalNm());
                    buildingModel.setZinstalNo(mPhase.getZinstalNo());
                    buildingModel.setZinstalName(mPhase.getZinstalName());
                    buildingModel.setZmansionName(mBuilding.getZmansionName());
                    buildingModel.setZmansionNo(mBuilding.getZmansionNo());
                    unitModelList.add(buildingModel);
                    // Units are fetched by building number alone, without the user. A building
                    // with no units is listed as a leaf.
                    List<Unit> unitList  = unitMgr.findByBuildingIdWithOrder(mBuilding.getZmansionNo());
                    if(unitList==null || unitList.size()==0){
                        continue;
                    }
                    for (int n = 0; n< unitList.size(); n++) {
                        Unit mUnit = unitList.get(n);
                        BuildingUnitModel unitModel = new BuildingUnitModel();
                        // A unit node is the only kind that carries a unit number.
                        // CIApplyInspectionActivity2 uses a null unit number to tell higher-level
                        // selections apart.
                        unitModel.set_id(mUnit.getZunitNo());
                        unitModel.setParentId(mBuilding.getZmansionNo());
                        unitModel.setName(mUnit.getZunitName());
                        unitModel.setZprojNo(project.getZprojNo());
                        unitModel.setZprojName(project.getZprojName());
                        unitModel.setZouRegional(project.getZouRegional());
                        unitModel.setZouRegionalNm(project.getZouRegionalNm());
                        unitModel.setZinstalNo(mPhase.getZinstalNo());
                        unitModel.setZinstalName(mPhase.getZinstalName());
                        unitModel.setZmansionName(mBuilding.getZmansionName());
                        unitModel.setZmansionNo(mBuilding.getZmansionNo());
                        unitModel.setZunitName(mUnit.getZunitName());
                        unitModel.setZunitNo(mUnit.getZunitNo());
                        unitModel.setZproductTypeSmall(mUnit.getZproductTypeSmall());
                        unitModelList.add(unitModel);
                    }
                }
                // The loaded buildings and phases are also stored on the Phase and Project
                // objects.
                mPhase.setmBuildingList(buildingList);
            }
        }
        project.setmPhaseList(phaseList);
        if(unitModelList == null || unitModelList.size()==0){
            return;
        }
        BuildingUnitTreeAdapter treeAdapter;
        // If the adapter constructor throws IllegalAccessException, the trace is printed and the
        // list is left without an adapter, so nothing can be selected.
        try {
            treeAdapter = new BuildingUnitTreeAdapter(listView, this,unitModelList, 0);
            listView.setAdapter(treeAdapter);
            treeAdapter.setOnNodeSelectListener(new TreeSelectAdapter.OnNodeSelectListener() {
                @Override
                public void onClick(TreeNode node, int position) {
                    // Clicking toggles whether the confirm button is usable. selectedUnit is
                    // updated even when the node ends unchecked, but it cannot be returned while
                    // the button is disabled.
                    confirmButton.setEnabled(node.isChecked());
                    selectedUnit = (BuildingUnitModel)node.getData();
                }
            });


        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }



}
