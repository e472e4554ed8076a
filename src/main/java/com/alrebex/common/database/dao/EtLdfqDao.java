/*
 * Gives EtLdfq rows the inherited BaseDao operations unchanged.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtLdfq;

public class EtLdfqDao extends BaseDao<EtLdfq>{

	public EtLdfqDao(Context context) {
		super(context);
	}

}
