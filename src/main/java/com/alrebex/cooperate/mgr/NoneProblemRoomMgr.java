/*
 * Manages locally stored "no problem" room records, keyed by room number in the "zfjNo" column. A
 * whole unit is cleared by asking RoomMgr for the unit's rooms and deleting each room's records.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.NoneProblemRoomDao;
import com.alrebex.cooperate.model.NoneProblemRoom;
import com.alrebex.cooperate.model.Room;

import java.util.List;

/**
 * 描述:
 * 用于获取 没有问题 的楼座results 集合模快
 */
public class NoneProblemRoomMgr extends BaseMgr<NoneProblemRoom> {

    public NoneProblemRoomMgr(Context context) {
        super(context);
        dao = new NoneProblemRoomDao(context);
    }

    //获取没有问题房间 根据 房间ID
    public List<NoneProblemRoom> getNoneProblemRoomByZfjNo(String zfjNo) {
        return dao.findListByKeyValue("zfjNo", zfjNo);
    }

    /**
     * 删除 单元 下 没有问题的房间 报告
     */
    public void deleteNoneProblemRoomByUnitId(String unitid) {
        RoomMgr roomMgr = new RoomMgr(context);
        List<Room> roomList = roomMgr.getRoomsByUnitId(unitid);
        for (Room room : roomList) {
            // Runs one DAO delete per room in the unit, so a unit with no rooms deletes nothing.
            dao.del(getNoneProblemRoomByZfjNo(room.getZfjNo()));
        }
    }
}
