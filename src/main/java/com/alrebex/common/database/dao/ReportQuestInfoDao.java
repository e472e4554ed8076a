/*
 * Adds one ReportQuestInfo query to the generic BaseDao operations: rows matching a single column
 * value, newest synctime first.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.qualitycheck.ReportQuestInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReportQuestInfoDao extends BaseDao<ReportQuestInfo>{

	public ReportQuestInfoDao(Context context) {
		super(context);
	}

	/**
	 * Filters on the column named by key being equal to value and sorts by synctime descending; on
	 * SQLException the trace is printed and an empty list comes back.
	 */
	public List<ReportQuestInfo> findListByKeyValueWithUpdateOrder(String key, String value) {
		List<ReportQuestInfo> data = new ArrayList<ReportQuestInfo>();
		try {
			data.addAll(myDaoOpe.queryBuilder().orderBy("synctime", false).where().eq(key, value).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}
	
}
