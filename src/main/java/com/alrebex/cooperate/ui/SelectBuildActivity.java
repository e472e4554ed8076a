/*
 * Lets the user pick buildings from a project, phase and building tree and returns them as a
 * parcelable list in the result intent. onCreate reads the contract, the building numbers chosen
 * earlier and two flags from the intent. initView wires the reset and OK buttons and calls
 * flashData, which loads the tree from local managers, pre-checks the earlier choices and expands
 * every group. The check flags live on the model objects in projects, which the adapter, both
 * buttons and checkProject all share. checkProject is the adapter's callback that keeps a
 * selection inside one project unless isXmjl is set.
 */
package com.alrebex.cooperate.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.SelectBuildingAdapter;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.EtHt;
import com.alrebex.cooperate.model.EtHtLd;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择楼栋
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SelectBuildActivity extends BaseActivity implements SelectBuildingAdapter.CheckListener {

    private UserMgr userMgr;
    private ProjectMgr projectMgr;
    private PhasesMgr phasesMgr;
    private BuildingMgr buildingMgr;

    private TextView emptyView;
    private ExpandableListView listView;
    private SelectBuildingAdapter adapter;

    private User currentUser;
    /**
     * This list is final and reused: flashData clears and refills it, so the adapter, which is
     * built once, keeps seeing the same list object.
     */
    private final List<Project> projects = new ArrayList<>();
    private EtHt etHt;
    //已选中楼栋的编号
    private ArrayList<String> selectedBuildingNos;
    /**
     * When true, checkProject allows picks from more than one project.
     */
    private boolean isXmjl;
    /**
     * Used only to build the adapter.
     */
    private boolean isContainsServiceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_build);
        userMgr = new UserMgr(this);
        projectMgr = new ProjectMgr(this);
        phasesMgr = new PhasesMgr(this);
        buildingMgr = new BuildingMgr(this);
        etHt = this.getIntent().getParcelableExtra(EtHt.class
                .getName());
        selectedBuildingNos = getIntent().getStringArrayListExtra(EtHtLd.class.getName());
        isXmjl = getIntent().getBooleanExtra("isXmjl", false);
        isContainsServiceManager = getIntent().getBooleanExtra("isContainsServiceManager", false);
        initView();
    }

    @Override
    protected void initView() {
        currentUser = userMgr.getCurrentLoginUser();
        // With no logged-in user, setup stops here, so neither button is wired and flashData is
        // never called.
        if (currentUser == null) {
            return;
        }

        emptyView = (TextView) findViewById(R.id.tv_nodata);
        listView = (ExpandableListView) findViewById(R.id.listview);
        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset clears the flags at all three levels, so the group checkboxes are
                // unchecked too, not only the buildings.
                for (Project project : projects) {
                    project.setCheck(false);
                    for (Phase phase : project.getmPhaseList()) {
                        phase.setCheck(false);
                        for (Building building : phase.getmBuildingList()) {
                            building.setCheck(false);
                        }

                    }
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only building flags decide the result; phase and project flags are not read, so
                // every checked building in the tree is returned.
                ArrayList<Building> buildings = new ArrayList<Building>();
                for (Project project : projects) {
                    List<Phase> pList = project.getmPhaseList();
                    for (Phase phase : pList) {
                        for (Building building : phase.getmBuildingList()) {
                            if (building.isCheck()) {
                                buildings.add(building);
                            }
                        }
                    }
                }
                // An empty selection shows a tip and keeps the screen open.
                if (buildings.size() < 1) {
                    ToastUtil.showTip(mContext, "请选择楼栋");
                    return;
                }
                // The buildings are added to the launching intent itself, so its original extras
                // are returned along with them.
                getIntent().putParcelableArrayListExtra(Building.class
                        .getName(), buildings);
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });

        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.title_select_build));
        flashData();
    }

    /**
     * 刷新数据
     */
    public void flashData() {
        // Without a user, the list is hidden and no data is loaded.
        if (currentUser == null) {
            listView.setVisibility(View.GONE);
            return;
        }
        projects.clear();
        //准备好projects数据
        if (etHt != null && !TextUtils.isEmpty(etHt.getZprojNo())) {
            // 合同选楼栋
            projects.add(projectMgr.findById(etHt.getZprojNo()));
            // Contract path: a single project, found by the contract's project number. Its
            // buildings are loaded without the user filter, and phases with no buildings are kept.
            for (Project project : projects) {
                List<Phase> pList = phasesMgr.findByZprojNo(project.getZprojNo());
                project.setmPhaseList(pList);
                if (pList != null) {
                    for (int i = 0; i < pList.size(); i++) {
                        Phase phase = pList.get(i);
                        List<Building> bList = buildingMgr.findByInstalNoWithoutFilter(phase.getZinstalNo());
                        phase.setmBuildingList(bList);
                    }
                }
            }
        } else {
            // User path: all of the user's projects, with buildings filtered by the user.
            projects.addAll(projectMgr.findCurUserProjects(currentUser));
            for (Project project : projects) {
                List<Phase> pList = phasesMgr.findByZprojNo(project.getZprojNo());
                if (pList != null) {
                    for (int i = 0; i < pList.size(); i++) {
                        Phase phase = pList.get(i);
                        List<Building> bList = buildingMgr.findByInstalNo(phase.getZinstalNo(), currentUser);
                        phase.setmBuildingList(bList);
                        //没有楼栋的期数不显示
                        if (phase.getmBuildingList().size() < 1) {
                            // Removing at index i and stepping i back keeps the next phase from
                            // being skipped. For phases [A, B, C] with A empty, A is removed at
                            // i=0, i drops to -1, and the loop raises it to 0, which is now B.
                            pList.remove(phase);
                            i--;
                        }
                    }
                }

                // The phase list is set after filtering, so the project holds only phases that
                // have buildings.
                project.setmPhaseList(pList);
            }
        }

        if (projects != null && projects.size() > 0) {
            // 选中selectedBuildingNos

            if (selectedBuildingNos != null && selectedBuildingNos.size() > 0) {
                // Uses the non-short-circuit & so every building still gets its flag. A phase is
                // checked only if all its buildings were chosen before, and a project only if
                // every building under it was. For example, with buildings 1 and 2 in one phase
                // and earlier choices [1], only building 1 is checked. A phase with no buildings
                // keeps temp true.
                for (Project project : projects) {
                    boolean allFlag = true;
                    for (Phase phase : project.getmPhaseList()) {
                        boolean temp = true;
                        for (Building building : phase.getmBuildingList()) {
                            boolean check = selectedBuildingNos.contains(building.getZmansionNo());
                            building.setCheck(check);
                            allFlag = allFlag & check;
                            temp = temp & check;
                        }
                        phase.setCheck(temp);

                    }
                    project.setCheck(allFlag);
                }

            }
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter is created on the first load; later loads only notify it, since projects
            // is the same list object.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new SelectBuildingAdapter(this, projects, this, isContainsServiceManager);
                listView.setAdapter(adapter);
            }
            // Every project group is opened, on refreshes as well as on the first load.
            for (int i = 0, len = adapter.getGroupCount(); i < len; i++) {
                //一开始就打开项目组
                listView.expandGroup(i);
            }
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 已有选中楼栋时，只允许选择同一项目下的条目
     */
    @Override
    public boolean checkProject(Object object) {
        // Finds the project number of the first checked building in tree order. If none is
        // checked, any pick is allowed. Otherwise a building, phase or project is allowed only
        // when its project number matches; any other object type is refused. For example, with a
        // building of P1 checked, a phase of P2 returns false.
        if (isXmjl) {
            return true;
        }
        String projectZprojNo = "";
        for (Project project : projects) {
            for (Phase phase : project.getmPhaseList()) {
                for (Building building : phase.getmBuildingList()) {
                    if (building.isCheck()) {
                        projectZprojNo = building.getZprojNo();
                        // This break leaves only the building loop; the two checks below stop the
                        // phase and project loops.
                        break;
                    }
                }
                if (!TextUtils.isEmpty(projectZprojNo)) {
                    break;
                }
            }

            if (!TextUtils.isEmpty(projectZprojNo)) {
                break;
            }
        }

        if (!TextUtils.isEmpty(projectZprojNo)) {
            if (object instanceof Building) {
                return projectZprojNo.equals(((Building) object).getZprojNo());
            } else if (object instanceof Phase) {
                return projectZprojNo.equals(((Phase) object).getZprojNo());
            } else if (object instanceof Project) {
                return projectZprojNo.equals(((Project) object).getZprojNo());
            } else {
                return false;
            }
        }
        return true;
    }
}
