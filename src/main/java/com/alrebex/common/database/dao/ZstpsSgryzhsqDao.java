/*
 * Gives ZstpsSgryzhsq records the inherited BaseDao operations, adding no queries of its own.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZstpsSgryzhsq;

public class ZstpsSgryzhsqDao extends BaseDao<ZstpsSgryzhsq> {

	public ZstpsSgryzhsqDao(Context context) {
		super(context);
	}

}
