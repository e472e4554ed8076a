/*
 * Adds one SgbyQuestion lookup by a single column value, with the most recently changed rows
 * first.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.qualitycheck.SgbyQuestion;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SgbyQuestionDao extends BaseDao<SgbyQuestion> {

	public SgbyQuestionDao(Context context) {
		super(context);
	}

	
	//根据key和value查询，按更新时间倒序排序
	public List<SgbyQuestion> findListByKeyValueWithUpdateOrder(String key, String value) {
		// The order comes from changed_ts descending; a SQLException is printed and leaves this
		// list empty.
		List<SgbyQuestion> data = new ArrayList<SgbyQuestion>();
		try {
			data.addAll(myDaoOpe.queryBuilder().orderBy("changed_ts", false).where().eq(key, value).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}
	
}
