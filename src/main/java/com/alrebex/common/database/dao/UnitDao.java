/*
 * Queries Unit records, ordering its key/value lookup by zunitNo and counting units by zmansionNo.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.Unit;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UnitDao extends BaseDao<Unit> {

	public UnitDao(Context context) {
		super(context);
	}
	
	/**
	 * Overrides the BaseDao lookup so results are sorted by zunitNo ascending; errors are printed
	 * and give an empty list.
	 */
	@Override
	public List<Unit> findListByKeyValue(String key, Object value) {
		List<Unit> data = new ArrayList<Unit>();
		try {
			data.addAll(myDaoOpe.queryBuilder().orderBy("zunitNo", true).where().eq(key, value).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * The buildingId argument is matched against the zmansionNo column; a SQLException returns 0,
	 * the same as no matching units.
	 */
	public long getNumsByBuildingId(String buildingId) {
		long size = 0;
		try {
			size = myDaoOpe.queryBuilder().where().eq("zmansionNo", buildingId).countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return size;
	}

}
