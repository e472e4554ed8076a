/*
 * Gives VillaFloor records the inherited BaseDao operations, adding no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.VillaFloor;

public class VillaFloorDao extends BaseDao<VillaFloor>{

	public VillaFloorDao(Context context) {
		super(context);
	}
}
