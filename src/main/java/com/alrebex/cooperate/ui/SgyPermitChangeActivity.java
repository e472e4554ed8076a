/*
 * Lets the user tick buildings, grouped by project and phase in an expandable list, then either
 * returns the ticked buildings to the caller or submits their numbers to the server. onCreate
 * reads the contract, the already chosen building numbers, the project-manager flag, a user value
 * and the service-manager flag from the intent; initView wires the buttons and calls flashData.
 * flashData builds the project, phase and building tree in the shared projects list and sets its
 * check flags, and the adapter asks checkProject whether an item may be ticked. onClick saves,
 * submits or resets, and submitChange sends the numbers through HttpMgr.qxChangeNew and closes
 * after success.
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
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.EtHt;
import com.alrebex.cooperate.model.EtHtLd;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 将楼栋数据转发，换分区选取
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SgyPermitChangeActivity extends BaseActivity implements View.OnClickListener,
        SelectBuildingAdapter.ProjectChecker {
    /**
     * Building numbers chosen earlier; flashData ticks the buildings found in it and derives the
     * phase and project ticks from them.
     */
    private ArrayList<String> zmansionNos;
    /**
     * When true, checkProject allows ticking across several projects.
     */
    private boolean xmjlMode;//是否项目经理模式
    private User currentUser;
    private UserMgr userMgr;
    private ProjectMgr projectMgr;
    private PhasesMgr phasesMgr;
    private BuildingMgr buildingMgr;
    /**
     * Tree shared with the adapter; the check flags on its nodes are the selection state that
     * onClick and checkProject read.
     */
    private final List<Project> projects = new ArrayList<>();
    private ExpandableListView listView;
    private TextView emptyView;
    private SelectBuildingAdapter adapter;
    /**
     * When it carries a project number, only that project is listed and its phases keep their
     * unfiltered buildings.
     */
    private EtHt contract;
    /**
     * Defaults to an empty string; passed unchanged to submitChange.
     */
    private String userSgy;
    /**
     * When true, the submit sends Role.SERVICE_MANAGER.code as the status, and the adapter
     * receives the flag too.
     */
    private boolean containsServiceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sgy_permit_change);

        userMgr = new UserMgr(this);
        projectMgr = new ProjectMgr(this);
        phasesMgr = new PhasesMgr(this);
        buildingMgr = new BuildingMgr(this);
        // May be null; flashData then lists the current user's projects instead.
        contract = getIntent().getParcelableExtra(EtHt.class.getName());

        zmansionNos = getIntent().getStringArrayListExtra(EtHtLd.class.getName());
        xmjlMode = getIntent().getBooleanExtra("isXmjl", false);
        userSgy = getIntent().getExtras().getString("zuserSgy","");
        containsServiceManager = getIntent().getBooleanExtra("isContainsServiceManager",false);
        initView();
    }

    @Override
    protected void initView() {
        currentUser = userMgr.getCurrentLoginUser();
        // With no logged-in user, no view is looked up, no click is wired and no data is loaded.
        if (currentUser == null) {
            return;
        }
        TextView tvRight = (TextView) findViewById(R.id.right_text);
        emptyView = (TextView) findViewById(R.id.tv_nodata);
        listView = (ExpandableListView) findViewById(R.id.listview);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("重置");
        tvRight.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.title_select_build));
        flashData();
    }

    /**
     * 信息刷新
     */
    public void flashData() {
        if (currentUser == null) {
            listView.setVisibility(View.GONE);
            return;
        }
        projects.clear();
        // Contract mode: one project, and every phase is kept even when it has no buildings.
        if (contract != null && !TextUtils.isEmpty(contract.getZprojNo())) {
            projects.add(projectMgr.findById(contract.getZprojNo()));
            for (Project project : projects) {
                List<Phase> phases = phasesMgr.findByZprojNo(project.getZprojNo());
                project.setmPhaseList(phases);
                for (int i = 0; phases != null && i < phases.size(); i++) {
                    Phase phase = phases.get(i);
                    List<Building> buildings = buildingMgr.findByInstalNoWithoutFilter(phase
                            .getZinstalNo());
                    phase.setmBuildingList(buildings);
                }
            }
        } else {
            // User mode: buildings are filtered by the current user, and phases left without
            // buildings are dropped.
            projects.addAll(projectMgr.findCurUserProjects(currentUser));
            for (Project project : projects) {
                List<Phase> phases = phasesMgr.findByZprojNo(project.getZprojNo());

                for (int i = 0; phases != null && i < phases.size(); i++) {
                    Phase phase = phases.get(i);
                    List<Building> buildings = buildingMgr.findByInstalNo(phase.getZinstalNo(),
                            currentUser);
                    phase.setmBuildingList(buildings);
                    // After removing the phase at i, i is stepped back so the phase shifted into
                    // slot i is not skipped; with [P0, P1, P2] and P1 empty, i goes 1 to 0, then
                    // the loop moves to 1, which now holds P2.
                    if (phase.getmBuildingList().size() < 1) {
                        phases.remove(phase);
                        i--;
                    }
                }

                // Set after pruning, so the adapter sees only phases with buildings; a project can
                // end up with an empty phase list.
                project.setmPhaseList(phases);
            }
        }
        if (projects != null && projects.size() > 0) {
            // 显示已选中的楼栋
            if (zmansionNos != null && zmansionNos.size() > 0) {
                Iterator<Project> projIt = projects.iterator();
                while (projIt.hasNext()) {
                    Project project = projIt.next();
                    // A project starts ticked only if it has phases, then is ANDed with every
                    // building's tick, so it stays ticked only when all of its buildings were
                    // chosen earlier.
                    boolean isProjectChecked = project.getmPhaseList().size() != 0;
                    Iterator<Phase> phaseIt = project.getmPhaseList().iterator();
                    while (phaseIt.hasNext()) {
                        Phase phase = phaseIt.next();
                        // Same rule one level down: a phase with no buildings is never ticked, and
                        // one unchosen building unticks it.
                        boolean isPhaseChecked = phase.getmBuildingList().size() != 0;
                        Iterator<Building> buildIt = phase.getmBuildingList().iterator();
                        while (buildIt.hasNext()) {
                            Building building = buildIt.next();
                            boolean isBuildingChecked = zmansionNos.contains(building.getZmansionNo());
                            building.setCheck(isBuildingChecked);
                            isProjectChecked = isProjectChecked && isBuildingChecked;
                            isPhaseChecked = isPhaseChecked && isBuildingChecked;
                        }
                        phase.setCheck(isPhaseChecked);
                    }
                    project.setCheck(isProjectChecked);
                }
            }
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Later refreshes reuse the adapter; the first call creates it with this activity as
            // its ProjectChecker.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new SelectBuildingAdapter(this, projects, this,containsServiceManager);
                listView.setAdapter(adapter);
            }
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides whether obj may be ticked: non-managers may only pick within the project of the
     * first ticked building found; while nothing is ticked, anything is allowed, and unknown types
     * are refused.
     */
    @Override
    public boolean checkProject(Object obj) {
        //只有项目经理，才允许选择多个工程的楼栋
        if (xmjlMode) {
            return true;
        }
        // Stays empty while no ticked building has been found, which means any item is allowed.
        String zProjNo = "";
        for (Project p : projects) {
            for (Phase phase : p.getmPhaseList()) {
                for (Building b : phase.getmBuildingList()) {
                    if (b.isCheck()) {
                        zProjNo = b.getZprojNo();
                        // The break leaves only the building loop; the isEmpty checks below pass
                        // the exit up through the phase and project loops.
                        break;
                    }
                }
                if (!TextUtils.isEmpty(zProjNo)) {
                    break;
                }
            }
            if (!TextUtils.isEmpty(zProjNo)) {
                break;
            }
        }
        if (!TextUtils.isEmpty(zProjNo)) {
            // With a building of project X ticked, a Phase of project Y returns false and a
            // Building of X returns true.
            if (obj instanceof Building) {
                return zProjNo.equals(((Building) obj).getZprojNo());
            }
            if (obj instanceof Phase) {
                return zProjNo.equals(((Phase) obj).getZprojNo());
            }
            if (obj instanceof Project) {
                return zProjNo.equals(((Project) obj).getZprojNo());
            }
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Collects the ticked Building objects across the whole tree.
                ArrayList<Building> selectedBuildings = new ArrayList<>();
                for (Project p : projects) {
                    for (Phase phase : p.getmPhaseList()) {
                        for (Building b : phase.getmBuildingList()) {
                            if (b.isCheck()) {
                                selectedBuildings.add(b);
                            }
                        }
                    }
                }
                if (selectedBuildings.size() < 1) {
                    ToastUtil.showWarning(mContext, "请选择楼栋");
                    return;
                }
                // 保存选择的楼栋
                getIntent().putParcelableArrayListExtra(Building.class.getName(),
                        selectedBuildings);
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            case R.id.btn_submit: //提交转发
                // This local list shadows the field of the same name and holds only the currently
                // ticked numbers.
                ArrayList<String> zmansionNos = new ArrayList<>();
                for (Project p : projects) {
                    for (Phase phase : p.getmPhaseList()) {
                        for (Building b : phase.getmBuildingList()) {
                            if (b.isCheck()) {
                                zmansionNos.add(b.getZmansionNo());
                            }
                        }
                    }
                }
                if (zmansionNos.size()<1){
                    ToastUtil.showWarning(mContext,"请选择楼栋"); return;
                }
                // Stays null unless the caller flagged that a service manager is included.
                String zspzt = null;
                if (containsServiceManager) {
                    zspzt = Role.SERVICE_MANAGER.code;
                }
                submitChange(zmansionNos,userSgy,zspzt);
                break;
            case R.id.right_text:
                // Clears ticks at all three levels and refreshes the list; nothing is returned to
                // the caller.
                for (Project p : projects) {
                    p.setCheck(false);
                    for (Phase phase : p.getmPhaseList()) {
                        phase.setCheck(false);
                        for (Building b : phase.getmBuildingList()) {
                            b.setCheck(false);
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    //提交转发
    private void submitChange(ArrayList<String> zmansionNos,String zuserSgy,String zspzt) {
        // When checkNetwork returns false, nothing is sent and no loading dialog appears.
        if (!checkNetwork()){
            return;
        }
        HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String msg, int code) {
                // On failure the server message is shown and the dialog dismissed; the screen
                // stays open, so the user can submit again.
                ToastUtil.showToast(SgyPermitChangeActivity.this, msg);
                LoadingDialogHelper.dismissLoading();
            }

            @Override
            public void httpSucc(String body, int code) {
                LoadingDialogHelper.dismissLoading();
                ToastUtil.showToast(SgyPermitChangeActivity.this,"操作成功");
                // On success the activity stays open one more second, with the success toast
                // shown, then returns RESULT_OK on the launching intent.
                AppContextHolder.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                },1000);
            }
        };
        HttpMgr.qxChangeNew(zmansionNos, zuserSgy, zspzt, callback, 1051);
        // The dialog is shown after the request is started; both callbacks dismiss it.
        LoadingDialogHelper.showLoading(this, R.string.loading, true, null);
    }
}
