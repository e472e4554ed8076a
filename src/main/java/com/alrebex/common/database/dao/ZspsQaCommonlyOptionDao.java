/*
 * Gives ZspsQaCommonlyOption records the inherited BaseDao operations, adding no queries or
 * overrides of its own.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZspsQaCommonlyOption;

public class ZspsQaCommonlyOptionDao extends BaseDao<ZspsQaCommonlyOption>{

	public ZspsQaCommonlyOptionDao(Context context) {
		super(context);
	}

}
