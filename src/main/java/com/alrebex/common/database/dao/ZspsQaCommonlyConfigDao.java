/*
 * Gives ZspsQaCommonlyConfig records the inherited BaseDao operations, adding no queries or
 * overrides of its own.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZspsQaCommonlyConfig;

public class ZspsQaCommonlyConfigDao extends BaseDao<ZspsQaCommonlyConfig> {

	public ZspsQaCommonlyConfigDao(Context context) {
		super(context);
	}

}
