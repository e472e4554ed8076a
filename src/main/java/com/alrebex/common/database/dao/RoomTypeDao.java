/*
 * Gives RoomType records the inherited BaseDao operations; RoomRoomTypesDao wraps the same model.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.RoomType;

public class RoomTypeDao extends BaseDao<RoomType> {

	public RoomTypeDao(Context context) {
		super(context);
	}
	
}
