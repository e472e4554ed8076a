/*
 * Wraps RoomType in BaseDao, just as RoomTypeDao does, with no queries of its own.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.RoomType;

public class RoomRoomTypesDao extends BaseDao<RoomType>{

	public RoomRoomTypesDao(Context context) {
		super(context);
	}

}
