/*
 * Maps RoomRectifyConfig rows to RoomRectifyConfigDao and reads them from a response array under
 * the "data" key; all other behaviour comes from BaseMgr.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.RoomRectifyConfigDao;
import com.alrebex.cooperate.model.RoomRectifyConfig;

public class RoomRectifyConfigMgr extends BaseMgr<RoomRectifyConfig> {

    public RoomRectifyConfigMgr(Context context) {
        super(context);
        jsonKey = "data";
        dao = new RoomRectifyConfigDao(context);
    }

}
