/*
 * Lists the current user's projects, phases and buildings in an expandable list, and opens a
 * problem or household acceptance screen for the building picked. initData reads module_type and
 * page_type, which initView uses for the title and filterProjects uses to choose the building
 * permission list. onPostInit loads the user and projects, prunes them in place and binds the
 * adapter. A permission-change callback is turned into a download of the room rectification
 * configuration, which is saved to local storage.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.BuildingSelectAdapter;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProblemAppNewMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.RoomRectifyConfigMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.log.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildingSelectActivity extends HeaderActivity implements BuildingSelectAdapter.OnBuildingSelectListener {

    private ExpandableListView expandableList;
    private User currentUser;
    private List<Project> projects;
    private PhasesMgr phasesMgr;
    private BuildingMgr buildingMgr;
    private ProblemAppNewMgr problemMgr;
    /**
     * module_type 1 and 2 select the two acceptance flows; page_type matters only in the second,
     * where it picks the permission list and is forwarded to the next screen.
     */
    private int moduleType,pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_select);
    }

    @Override
    protected void handleEvent(BaseEvent baseEvent) {

    }

    @Override
    protected void initData() {
        // getExtras must be non-null; a missing key reads as 0, which keeps the default title and
        // skips all building filtering.
        moduleType =getIntent().getExtras().getInt("module_type");
        pageType=getIntent().getExtras().getInt("page_type");
    }

    @Override
    protected void initView() {
        // The account title is set first and then overridden for module types 2 and 1, so initView
        // depends on initData having already set moduleType.
        titleTv.setText(getString(R.string.account_manage));

        if(moduleType==2){
            titleTv.setText(R.string.problem_acceptance);
        }else if(moduleType==1){
            titleTv.setText(getString(R.string.household_acceptance));
        }
        expandableList = (ExpandableListView) findViewById(R.id.listview);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onPostInit() {
        UserMgr userMgr = new UserMgr(mContext);
        ProjectMgr projectMgr = new ProjectMgr(mContext);
        // These managers and currentUser must be set before filterProjects, which uses all of
        // them.
        phasesMgr = new PhasesMgr(mContext);
        buildingMgr = new BuildingMgr(mContext);
        problemMgr = new ProblemAppNewMgr(mContext);
        currentUser = userMgr.getCurrentLoginUser();
        projects = projectMgr.findCurUserProjects(currentUser);
        filterProjects(projects);
        initHeaderViews();
    }

    @Override
    protected void showPermissionChangedDialog() {
        // Instead of a dialog, a permission change triggers a resync of the rectification
        // configuration.
        onSyncRoomRectifyConfig();
    }

    /**
     * 设置列表
     */
    private void initHeaderViews() {
        // With no projects no adapter is set, so the list stays empty.
        if(projects == null || projects.isEmpty()) {
            return;
        }
        BuildingSelectAdapter adapter = new BuildingSelectAdapter(mContext, projects);
        adapter.setListener(this);
        expandableList.setAdapter(adapter);
    }

    /**
     * 同步房间整改配置
     */
    public void onSyncRoomRectifyConfig(){
        // Shows a progress dialog that both callbacks dismiss; on failure the message is only
        // logged, and 1 is the request id passed back.
        if(!checkNetwork())return;
        showProgress("加载中");
        HttpMgr.onSyncRectifyConfig(new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String values, int requestId) {
                Logger.print(values);
                saveRectifyConfig(values);
                disShowProgress();
            }

            @Override
            public void httpfalse(String errorMsg, int requestId) {
                Logger.print(errorMsg);
                disShowProgress();
            }
        }, 1);
    }

    /**
     * 过滤项目（去掉权限里没管控的楼）
     */
    private void filterProjects(List<Project> result){
        // The project list is changed in place: buildings outside the user's permission list are
        // removed, phases left with no buildings are dropped, and each project gets its pruned
        // phase list, even if it ends up empty.
        if(result==null||result.isEmpty()){
            return;
        }
        for(int i=0;i<result.size();i++){
            Project project=result.get(i);
            if(project==null|| TextUtils.isEmpty(project.getZprojNo())){
                continue;
            }
            List<Phase> listPhases=phasesMgr.findByZprojNo(project.getZprojNo());
            for (int j=0;listPhases!=null&&j<listPhases.size();j++) {
                Phase phases= listPhases.get(j);
                List<Building> listBuilding=buildingMgr.findByInstalNo(phases.getZinstalNo(),currentUser);
                // The loop calls size on the returned list directly, so findByInstalNo must return
                // a list for each phase.
                for (int k=0;k<listBuilding.size();k++) {
                    Building building=listBuilding.get(k);
                    // Module 1 and module 2 with page_type 2 check the same permission list, while
                    // other page types check a second one; any other module type keeps every
                    // building.
                    if(moduleType==1){
                        if(!currentUser.getZhuangxiuBuild().contains(building.getZmansionNo())){
                            listBuilding.remove(building);
                            // After a removal the index steps back so the element shifted into
                            // this slot is checked; for [B1,B2,B3] with only B2 allowed, B1 is
                            // removed, B2 is kept, then B3 is removed.
                            k--;
                            continue;
                        }
                    }else if(moduleType==2){
                        if(pageType==2){
                            if(!currentUser.getZhuangxiuBuild().contains(building.getZmansionNo())){
                                listBuilding.remove(building);
                                k--;
                                continue;
                            }
                        }else{
                            if(!currentUser.getZhutiBuild().contains(building.getZmansionNo())){
                                listBuilding.remove(building);
                                k--;
                                continue;
                            }
                        }
                    }

                    // Only kept buildings reach this line, and each stores the count of its
                    // loading problems.
                    building.setNeedUpdate(problemMgr.findLoadingProblemByBuildingId(building.getZmansionNo()).size());
                }
                phases.setmBuildingList(listBuilding);
                if(listBuilding==null||listBuilding.size()==0){
                    // The index steps back before the removal so the next phase, shifted into this
                    // slot, is not skipped.
                    j--;
                    listPhases.remove(phases);
                    continue;
                }
            }
            project.setmPhaseList(listPhases);
        }
    }

    /**
     * 保存房间整改条件配置信息
     */
    private void saveRectifyConfig(String value){
        // If parsing fails the error is printed and json stays null, and that null is still passed
        // to the config manager.
        JSONObject json=null;
        try {
            json =new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RoomRectifyConfigMgr(this).addOrUpdate(this,json);
    }

    @Override
    public void onBuildingSelect(String projectId, String phaseId, String buildingId) {
        switch (moduleType){
            case 2:
                Intent problemIntent = new Intent(this, LCWorkingTransferActivity.class);
                problemIntent.putExtra("projectId",projectId);
                problemIntent.putExtra("buildingId",buildingId);
                problemIntent.putExtra("page_type",pageType);
                startActivity(problemIntent);
                break;
            case 1:
                Intent houseIntent = new Intent(this, LCHouseHoldAcceptanceAct.class);
                houseIntent.putExtra("projectId",projectId);
                houseIntent.putExtra("buildingId",buildingId);
                startActivity(houseIntent);
                break;
        }


    }


}
