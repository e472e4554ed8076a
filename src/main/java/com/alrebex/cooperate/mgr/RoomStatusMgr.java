/*
 * Stores RoomStatus rows read from a "data" array and finds a room's status by its zfjNo; RoomMgr
 * uses this class's DAO for its status subqueries.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.RoomStatusDao;
import com.alrebex.cooperate.model.RoomStatus;

public class RoomStatusMgr extends BaseMgr<RoomStatus> {

    public RoomStatusMgr(Context context) {
        super(context);
        dao = new RoomStatusDao(context);
        jsonKey = "data";
    }

    public RoomStatus queryById(String id) {
        // Looks up a single row whose zfjNo equals the given id.
        return dao.findByKeyValues("zfjNo", id);
    }
}
