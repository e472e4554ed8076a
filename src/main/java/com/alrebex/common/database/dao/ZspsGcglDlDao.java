/*
 * Gives ZspsGcglDl records the inherited BaseDao operations, adding no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZspsGcglDl;

public class ZspsGcglDlDao extends BaseDao<ZspsGcglDl> {
	
	public ZspsGcglDlDao(Context context) {
		super(context);
	}

}
