/*
 * Wraps the building table for lookups by building number, phase number (zinstalNo) or project
 * number. Several lookups can keep only buildings whose number is in a user's zmansionnos list.
 * The constructor sets the jsonKey and dao fields inherited from BaseMgr. findAllByUserId walks
 * the current user's projects and attaches each project's phases to it. It then gathers the user's
 * buildings for each phase through the filtered phase lookup.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.BuildingDao;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.User;

import java.util.ArrayList;
import java.util.List;

public class BuildingMgr extends BaseMgr<Building> {
	
	public BuildingMgr(Context ctx) {
		super(ctx);
		jsonKey = "zmansion";
		dao = new BuildingDao(ctx);
	}

	@Override
	public Building findById(String id) {
		// The id is matched against the building number column zmansionNo, so callers must pass a
		// building number.
		return dao.findByKeyValues("zmansionNo", id);
	}

	/** 根据安装id查询楼栋，并且是该用户负责的楼栋 */
	public List<Building> findByInstalNo(String instanlNo, User user) {
		List<Building> result = new ArrayList<Building>();
		List<Building> list = ((BuildingDao)dao).findListByKeyValueWithOrder("zinstalNo", instanlNo);
		for (Building build : list) {
			// A null user skips every row, so the result is an empty list rather than null.
			if (user == null) {
				continue;
			}
			// A building is kept only if its number is in the user's zmansionnos. For example, a
			// user holding B1 and B3 gets [B1, B3] from a phase with rows B1, B2 and B3.
			if (user.getZmansionnos().contains(build.getZmansionNo())) {
				result.add(build);
			}
		}
		return result;
	}
	
	/** 根据安装id查询楼栋 */
	public List<Building> findByInstalNo(String instanlNo) {
		// This goes through findListByKeyOrKey and applies no user filter.
		return dao.findListByKeyOrKey("zinstalNo", instanlNo);
	}
	
	/** 根据安装id查询楼栋，不做权限筛选 */
	public List<Building> findByInstalNoWithoutFilter(String instalNo) {
		List<Building> list = ((BuildingDao)dao).findListByKeyValueWithOrder("zinstalNo", instalNo);
		// A null DAO result becomes an empty list, so callers can iterate without a null check.
		return list == null ? new ArrayList<Building>() : list;
	}

	/** 根据项目id查询楼栋，并且是该用户负责的楼栋 */
	public List<Building> findByProjNo(String prjNo, User user) {
		List<Building> result = new ArrayList<Building>();
		List<Building> list = ((BuildingDao)dao).findListByKeyValueWithOrder("zprojNo", prjNo);
		for (Building build : list) {
			if (user == null) {
				continue;
			}
			if (user.getZmansionnos().contains(build.getZmansionNo())) {
				result.add(build);
			}
		}
		return result;
	}
	
	/** 根据项目id查询楼栋，不做权限筛选 */
	public List<Building> findByProjNoWithoutFilter(String prjNo) {
		List<Building> result = new ArrayList<Building>();
		List<Building> list = ((BuildingDao)dao).findListByKeyValueWithOrder("zprojNo", prjNo);
		// Every row is copied into a new list with no user filter.
		for (Building build : list) {
			result.add(build); 
		}
		return result;
	}
	
	/**
	 * 根据当前用户ID来查询楼栋
	 */
	public List<Building> findAllByUserId(){
		
		// Returns null, not an empty list, when no user is logged in, so callers must check for
		// null.
		User user = new UserMgr(context).getCurrentLoginUser();
		if(user == null){
			return null;
		}
		
		List<Building> buildingsAll = new ArrayList<Building>();
		ProjectMgr projectMgr = new ProjectMgr(context);
		PhasesMgr phasesMgr = new PhasesMgr(context);
		// A separate BuildingMgr instance runs the filtered lookup for each phase.
		BuildingMgr buildingMgr = new BuildingMgr(context);
		List<Project> projects = projectMgr.findCurUserProjects(user);
		for(int i=0; i<projects.size(); i++){
			Project project = projects.get(i);
			List<Phase> phases = phasesMgr.findByZprojNo(project.getZprojNo());
			// As a side effect, each returned project object gets its phase list set.
			project.setmPhaseList(phases);
			// A null phase list is allowed by the loop condition and adds no buildings.
			for(int j=0; phases != null && j<phases.size(); j++){
				// Buildings are appended in project order and then phase order.
				buildingsAll.addAll(buildingMgr.findByInstalNo(phases.get(j).getZinstalNo(), user));
			}
		}
		return buildingsAll;
	}

}
