/*
 * Gives ZspsGcglZl records the inherited BaseDao operations, adding no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZspsGcglZl;

public class ZspsGcglZlDao extends BaseDao<ZspsGcglZl> {
	
	public ZspsGcglZlDao(Context context) {
		super(context);
	}

}
