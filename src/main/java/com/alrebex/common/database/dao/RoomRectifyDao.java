/*
 * Gives RoomRectify records the inherited BaseDao operations, adding no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.RoomRectify;

public class RoomRectifyDao extends BaseDao<RoomRectify> {
	
	public RoomRectifyDao(Context context) {
		super(context);
	}

}
