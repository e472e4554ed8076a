/*
 * Gives ZspsGcglPznr records the inherited BaseDao operations, adding no queries of its own.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZspsGcglPznr;

public class ZspsGcglPznrDao extends BaseDao<ZspsGcglPznr> {
	
	public ZspsGcglPznrDao(Context context) {
		super(context);
	}

}
