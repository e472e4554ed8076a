/*
 * Gives TempAccountPermit records the inherited BaseDao operations, adding no queries of its own.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.TempAccountPermit;

public class TempAccountPermitDao extends BaseDao<TempAccountPermit> {
	
	public TempAccountPermitDao(Context context) {
		super(context);
	}
	
}
