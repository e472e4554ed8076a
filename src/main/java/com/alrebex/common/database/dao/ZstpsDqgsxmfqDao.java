/*
 * Gives ZstpsDqgsxmfq records the inherited BaseDao operations, adding no queries of its own.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZstpsDqgsxmfq;

public class ZstpsDqgsxmfqDao extends BaseDao<ZstpsDqgsxmfq> {

	public ZstpsDqgsxmfqDao(Context context) {
		super(context);
	}
	
}
