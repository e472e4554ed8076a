/*
 * Binds RoomType to RoomTypeDao and sets "hxList" as the array key for parsing responses.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.RoomTypeDao;
import com.alrebex.cooperate.model.RoomType;

public class RoomTypeMgr extends BaseMgr<RoomType> {

    public RoomTypeMgr(Context context) {
        super(context);
        jsonKey = "hxList";
        dao = new RoomTypeDao(context);
    }

}
