/*
 * Adds two EtLdSgy queries on one column value, one using SELECT DISTINCT and one grouped by
 * zprojNo, each returning an empty list on SQLException.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtLdSgy;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EtLdSgyDao extends BaseDao<EtLdSgy> {

	public EtLdSgyDao(Context context){
		super(context);
	}

	/**
	 * 根据键值查找额并返回列表 排除重复
	 * 
	 * @param key
	 * @param value
	 * @return List<EtLdSgy>
	 */
	public List<EtLdSgy> findListByKeyValueDistinct(String key, Object value) {
		List<EtLdSgy> list = new ArrayList<EtLdSgy>();

		try {
			// DISTINCT covers every selected column, so only matching rows that are identical in
			// all columns are merged.
			list.addAll(myDaoOpe.queryBuilder().distinct().where()
					.eq(key, value).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据键值查找额并返回列表 按项目分组
	 * 
	 * @param key
	 * @param value
	 * @return List<EtLdSgy>
	 */
	public List<EtLdSgy> findListByKeyValueGroupByProject(String key,
			Object value) {
		List<EtLdSgy> list = new ArrayList<EtLdSgy>();

		try {
			// Grouping by zprojNo yields one row per zprojNo among the matches; SQLite decides
			// which row fills the remaining columns.
			list.addAll(myDaoOpe.queryBuilder().groupBy("zprojNo").where()
					.eq(key, value).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

}
