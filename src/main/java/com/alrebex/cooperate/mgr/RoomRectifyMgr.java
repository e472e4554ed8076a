/*
 * Looks up room rectify records by the fjNo column together with sourceCode, either one room at a
 * time or for several rooms in a single query.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.RoomRectifyDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alrebex.cooperate.model.RoomRectify;

import java.sql.SQLException;
import java.util.List;

public class RoomRectifyMgr extends BaseMgr<RoomRectify> {

    public RoomRectifyMgr(Context context) {
        super(context);
        jsonKey = "data";
        dao = new RoomRectifyDao(context);
    }

    public RoomRectify findRoomRectify(String roomId, String sourceCode) {
        // Both fjNo and sourceCode must match for a record to be returned.
        return dao.findByKeyValues("fjNo", roomId,
                "sourceCode", sourceCode);
    }

    public List<RoomRectify> getRoomRectifyByIds(List<String> roomIds, String code) {
        List<RoomRectify> roomRectifyList = null;

        QueryBuilder builder = dao.queryBuilder();
        try {
            // One IN query covers every given id with the code; on SQLException the error is
            // printed and null is returned, not an empty list.
            roomRectifyList = builder.where().in("fjNo", roomIds).and().eq("sourceCode", code).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return roomRectifyList;
    }


}
