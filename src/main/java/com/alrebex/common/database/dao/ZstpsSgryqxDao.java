/*
 * Gives ZstpsSgryqx records the inherited BaseDao operations, adding no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZstpsSgryqx;

public class ZstpsSgryqxDao extends BaseDao<ZstpsSgryqx> {

	public ZstpsSgryqxDao(Context context) {
		super(context);
	}

}
