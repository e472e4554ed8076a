/*
 * Adds a ZtspsSpData query matching zmobileno, zsqlx and zitem together, ordered by zindex
 * ascending.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZtspsSpData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ZtspsSpDataDao extends BaseDao<ZtspsSpData>{

	public ZtspsSpDataDao(Context context) {
		super(context);
	}

	public List<ZtspsSpData> getOrderedZtspsSpData(String mobileNo, String sqlx, String item) {
		List<ZtspsSpData> data = new ArrayList<ZtspsSpData>();
		try {
			// All three equalities must hold for a row to appear; a SQLException is printed and
			// the initial empty list is returned.
			data = myDaoOpe.queryBuilder().orderBy("zindex", true).where().eq("zmobileno", mobileNo).and().eq("zsqlx", sqlx).and().eq("zitem", item).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}

}
