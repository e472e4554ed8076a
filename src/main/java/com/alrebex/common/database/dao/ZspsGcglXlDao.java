/*
 * Gives ZspsGcglXl records the inherited BaseDao operations, adding no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZspsGcglXl;

public class ZspsGcglXlDao extends BaseDao<ZspsGcglXl> {
	
	public ZspsGcglXlDao(Context context) {
		super(context);
	}

}
