/*
 * Gives ZspsQaHistoryOption records the inherited BaseDao operations, adding no queries or
 * overrides of its own.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZspsQaHistoryOption;

public class ZspsQaHistoryOptionDao extends BaseDao<ZspsQaHistoryOption>{

	public ZspsQaHistoryOptionDao(Context context) {
		super(context);
	}

}
