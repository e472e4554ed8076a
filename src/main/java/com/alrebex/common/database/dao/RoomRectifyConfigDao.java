/*
 * Gives RoomRectifyConfig records the inherited BaseDao operations, with no added queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.RoomRectifyConfig;

public class RoomRectifyConfigDao extends BaseDao<RoomRectifyConfig> {
	
	public RoomRectifyConfigDao(Context context) {
		super(context);
	}

}
