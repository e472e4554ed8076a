/*
 * Adds a ZstpsSgryspbz query for one zmobileno and zsqlx pair that keeps only rows past a given
 * zspzt and orders them by zspzt.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZstpsSgryspbz;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ZstpsSgryspbzDao extends BaseDao<ZstpsSgryspbz> {

	public ZstpsSgryspbzDao(Context context) {
		super(context);
	}
	
	public List<ZstpsSgryspbz> getOrderedZstpsSgryspbz(String mobileNo, String sqlx, String spzt) {
		List<ZstpsSgryspbz> data = new ArrayList<ZstpsSgryspbz>();
		try {
			// not().le keeps rows where zspzt is greater than spzt as the database compares that
			// column, so for numeric values spzt 1 keeps 2 and 3 but not 1; rows with NULL zspzt
			// drop out under SQL NOT logic.
			data = myDaoOpe.queryBuilder().orderBy("zspzt", true).where().eq("zmobileno", mobileNo).and().eq("zsqlx", sqlx).and().not().le("zspzt", spzt).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}

}
