/*
 * Keeps the current user's building assignments. Each row ties the logged-in user id from SpMgr to
 * a building, phase and project number. getList turns JSON under "sgryList" into rows and stamps
 * each row with the current user id, and addOrUpdate stores them. The query and delete methods all
 * filter zuserSgy by that same id, so they see only rows for the user who is logged in.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.BuildingOfUserDao;
import com.alrebex.cooperate.model.BuildingOfUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来记录某个用户有哪些楼栋
 *
 */
public class BuildingOfUserMgr extends BaseMgr<BuildingOfUser>{
	
	public BuildingOfUserMgr(Context ctx) {
		super(ctx);
		jsonKey = "sgryList";
		dao = new BuildingOfUserDao(ctx);
	}
	
	/** 查询当前用户的所有楼栋 */
	public List<BuildingOfUser> findAllCurUser() {
		return dao.findListByKeyValue("zuserSgy", SpMgr.getUserId());
	}
	
	/**
	 * 判断当前楼栋是否负责
	 */
	public boolean existBuilding( String zmansion_no){
		// Matches both the user id and the building number; any matching row means the current
		// user is responsible for that building.
		BuildingOfUser buildingOfUser = dao.findByKeyValues("zuserSgy", SpMgr.getUserId(),"zmansionNo",zmansion_no);
		if(buildingOfUser != null) {
			return true;
		}else {
			return false;
		}
	}
	
	
	/** 查询当前用户的所有项目，按照项目id去重 */
	public List<BuildingOfUser> getCurProjectAll() {
		// Grouping by project is handed to BuildingOfUserDao; the user filter is the same as in
		// the other queries.
		return ((BuildingOfUserDao)dao).findListByKeyValueGroupByProject("zuserSgy", SpMgr.getUserId());
	}
	
	/** 查询当前用户的所有楼栋 */
	public List<BuildingOfUser> getCurBuildingAll() {
		// Runs the same query as findAllCurUser.
		return dao.findListByKeyValue("zuserSgy", SpMgr.getUserId());
	}

	/**
	 * 删除当前用户的楼栋信息.
	 */
	public boolean deleteCurBuildings() {
		try {
			List<BuildingOfUser> deleteList = dao.findListByKeyValue("zuserSgy", SpMgr.getUserId());
			// Returns the result of dao.del; any exception is logged and the method returns false.
			return dao.del(deleteList);
		} catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void addOrUpdate(Context ctx, JSONObject jo) {
		// Parses with this class's getList, so each row carries the current user id before it is
		// stored.
		dao.addOrUpdate(getList(jo));
	}

	/**
	 * 用户楼栋返回json只有三个字段，其余根据登录用户的数据填充.
	 */
	@Override
	public List<BuildingOfUser> getList(JSONObject jo) {
		ArrayList<BuildingOfUser> arrayList = new ArrayList<BuildingOfUser>();
		JSONArray data;
		try {
			// A missing "sgryList" key throws JSONException, which is caught below and gives an
			// empty list. If a later element fails, rows parsed before it are kept.
			data = jo.getJSONArray(jsonKey);
			for (int i = 0; i < data.length(); i++) {
				JSONObject child = data.getJSONObject(i);
				BuildingOfUser buildingOfUser = new BuildingOfUser();
				buildingOfUser.setZuserSgy(SpMgr.getUserId());
				// optString gives an empty string, not null, for a missing field.
				buildingOfUser.setZmansionNo(child.optString("zmansionNo"));
				buildingOfUser.setZinstalNo(child.optString("zinstalNo"));
				buildingOfUser.setZprojNo(child.optString("zprojNo"));
				arrayList.add(buildingOfUser);
			}
		} catch (JSONException | Error e) {
			e.printStackTrace();
		}
		return arrayList;
	}

}
