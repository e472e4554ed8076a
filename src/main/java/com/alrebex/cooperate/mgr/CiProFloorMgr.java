/*
 * Reads and deletes floor records. Some methods work on any single column; getOrderedFlrByUnitId
 * works by project, phase, building and unit and sorts floors by number. On a query failure the
 * single-column methods return an empty list or false, while getOrderedFlrByUnitId returns null.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.CiProFloorDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alrebex.cooperate.model.CiProFloorModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CiProFloorMgr extends BaseMgr<CiProFloorModel> {

	public CiProFloorMgr(Context ctx) {
		super(ctx);
		dao = new CiProFloorDao(ctx);
	}

	/**	根据指定字段查询楼层信息（按创建时间倒序） */
	public List<CiProFloorModel> findListByKeyValueWithOrder(String key, String value) {
		List<CiProFloorModel> list = new ArrayList<CiProFloorModel>();
		try {
			// key is used directly as the column name, and rows come back newest first by
			// created_ts.
			list.addAll(dao.queryBuilder()
					.orderBy("created_ts", false)
					.where()
					.eq(key, value)
					.query());

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**	根据指定字段删除楼层信息 */
	public boolean deleteListByKeyValueWithOrder(String key, String value) {
		try {
			DeleteBuilder<CiProFloorModel, String> deleteBuilder = dao.deleteBuilder();
			deleteBuilder.where().eq(key, value);
			// True only if at least one row was deleted.
			return deleteBuilder.delete() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public List<CiProFloorModel> getOrderedFlrByUnitId(
			String project_no, String zzphbid,
			String mansion_No,	String zunit_no,
			boolean isASC){

		List<CiProFloorModel> list = null;
		String paixu = isASC?"asc":"desc";
		QueryBuilder<CiProFloorModel, String> t = dao.queryBuilder();
		// 楼层号按数值排序
		t.orderByRaw(" zlc+1 " + paixu);
		try {
			// distinct drops duplicate rows before the four location filters are applied.
			t.distinct().where().eq("zproj_no", project_no).
					and().eq("zinstal_no", zzphbid).
					and().eq("zmansion_no", mansion_No).
					and().eq("zunit_no", zunit_no);
			list = t.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Returns null, not an empty list, if the query threw.
		return list;
	}
}
