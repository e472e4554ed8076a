/*
 * Adds a ZtspsSjbgYb query that returns the rows for one zsprno, latest zspsj first.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZtspsSjbgYb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ZtspsSjbgYbDao extends BaseDao<ZtspsSjbgYb> {

	public ZtspsSjbgYbDao(Context context) {
		super(context);
	}
	public List<ZtspsSjbgYb> getOrderedZtspsSjbgYb(String zsprno) {
		List<ZtspsSjbgYb> data = new ArrayList<ZtspsSjbgYb>();
		try {
			// Sorted by zspsj descending; on SQLException the trace is printed and the empty list
			// made above is returned.
			data = myDaoOpe.queryBuilder().orderBy("zspsj", false).where().eq("zsprno", zsprno).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}
}
