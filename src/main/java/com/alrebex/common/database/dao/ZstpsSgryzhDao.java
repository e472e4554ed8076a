/*
 * Gives ZstpsSgryzh records the inherited BaseDao operations, adding no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ZstpsSgryzh;

public class ZstpsSgryzhDao extends BaseDao<ZstpsSgryzh> {

	public ZstpsSgryzhDao(Context context) {
		super(context);
	}

}
