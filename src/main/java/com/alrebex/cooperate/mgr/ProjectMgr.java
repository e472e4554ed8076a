/*
 * Loads projects by project number through a ProjectDao and turns a user's project numbers into
 * the matching Project records, skipping numbers with no stored project.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ProjectDao;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.User;

import java.util.ArrayList;
import java.util.List;

public class ProjectMgr extends BaseMgr<Project> {
	
	public ProjectMgr(Context context){
		super(context);
		jsonKey = "zproj";
		dao = new ProjectDao(context);
	}
	
	@Override
	public Project findById(String zprojNo) {
		// Looks up by the zprojNo column rather than a primary key.
		return dao.findByKeyValues("zprojNo", zprojNo);
	}

	public List<Project> findCurUserProjects(User curUser) {
		// A null user yields an empty list instead of an exception.
		if(curUser == null){
			return new ArrayList<Project>();
		}
		
		List<Project> list = new ArrayList<Project>();
		// Output keeps the user's project order.
		for(String zprojNo : curUser.getZprojNos()){
			Project pro = findById(zprojNo);
			if(pro != null) list.add(pro);
		}
		return list;
	}
}
