/*
 * Data access for FloorRoomMap records, relying entirely on the operations inherited from BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.FloorRoomMap;

/**
 * 房间编号对应的楼栋编号
 */
public class FloorRoomMapDao extends BaseDao<FloorRoomMap>{
    public FloorRoomMapDao(Context context) {
        super(context);
    }

}
