/*
 * Gives Sgdw records the inherited BaseDao operations, adding no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.Sgdw;

public class SgdwDao extends BaseDao<Sgdw> {

	public SgdwDao(Context context) {
		super(context);
	}

}
