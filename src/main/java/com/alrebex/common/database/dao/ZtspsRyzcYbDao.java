/*
 * Adds a ZtspsRyzcYb query that returns the rows for one zsprno, latest zspsj first.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZtspsRyzcYb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ZtspsRyzcYbDao extends BaseDao<ZtspsRyzcYb> {

	public ZtspsRyzcYbDao(Context context) {
		super(context);
	}
	public List<ZtspsRyzcYb> getOrderedZtspsRyzcYb(String zsprno) {
		List<ZtspsRyzcYb> data = new ArrayList<ZtspsRyzcYb>();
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
