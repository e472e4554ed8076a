/*
 * Adds a ZtspsqxbgYb query that returns the rows for one zsprno, latest zspsj first.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZtspsqxbgYb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ZtspsqxbgYbDao extends BaseDao<ZtspsqxbgYb> {

	public ZtspsqxbgYbDao(Context context) {
		super(context);
	}
	public List<ZtspsqxbgYb> getOrderedZtspsqxbgYb(String zsprno) {
		List<ZtspsqxbgYb> data = new ArrayList<ZtspsqxbgYb>();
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
