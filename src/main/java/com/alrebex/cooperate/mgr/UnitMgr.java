/*
 * Stores units in the local database and looks them up by unit number or by building number.
 * jsonKey is set to "zunit" for BaseMgr.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.UnitDao;
import com.alrebex.cooperate.model.Unit;

import java.util.List;

public class UnitMgr extends BaseMgr<Unit> {
	public UnitMgr(Context context) {
		super(context);
		jsonKey = "zunit";
		dao = new UnitDao(context);
	}

	@Override
	public Unit findById(String id) {
		// The id passed in is matched against the zunitNo column, not a separate id column.
		return dao.findByKeyValues("zunitNo", id);
	}


	public List<Unit> findByZmansionNo(String zmansionNo) {
		// Queries zmansionNo through the DAO's findListByKeyOrKey.
		return dao.findListByKeyOrKey("zmansionNo", zmansionNo);
	}

	public List<Unit> findByBuildingIdWithOrder(String buildingId) {
		// Queries the same zmansionNo column as findByZmansionNo, but through findListByKeyValue.
		return dao.findListByKeyValue("zmansionNo", buildingId);
	}

}
