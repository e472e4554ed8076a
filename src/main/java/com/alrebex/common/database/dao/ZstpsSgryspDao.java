/*
 * Adds a ZstpsSgrysp query for one zmobileno and zsqlx pair, ordered by zindex ascending.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZstpsSgrysp;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ZstpsSgryspDao extends BaseDao<ZstpsSgrysp> {

	public ZstpsSgryspDao(Context context) {
		super(context);
	}
	
	public List<ZstpsSgrysp> getOrderedZstpsSgrysp(String mobileNo, String sqlx) {
		List<ZstpsSgrysp> data = new ArrayList<ZstpsSgrysp>();
		try {
			// The query result replaces the initial list; if the query throws, the empty list
			// created above is returned instead.
			data = myDaoOpe.queryBuilder().orderBy("zindex", true).where().eq("zmobileno", mobileNo).and().eq("zsqlx", sqlx).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}

}
