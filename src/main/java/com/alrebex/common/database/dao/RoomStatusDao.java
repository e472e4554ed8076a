/*
 * Gives RoomStatus records the inherited BaseDao operations, adding no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.RoomStatus;

public class RoomStatusDao extends BaseDao<RoomStatus> {

	public RoomStatusDao(Context context) {
		super(context);
	}

}
