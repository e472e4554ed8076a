/*
 * Gives ZstpsDqgsxm records the inherited BaseDao operations, adding no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZstpsDqgsxm;

public class ZstpsDqgsxmDao extends BaseDao<ZstpsDqgsxm>{

	public ZstpsDqgsxmDao(Context context) {
		super(context);
	}
}
