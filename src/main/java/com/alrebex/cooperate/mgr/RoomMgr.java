/*
 * Loads rooms from the local database and attaches their problem lists and status before returning
 * them. Rooms are selected by unit (zunitNo), floor (zlcNo) or both, often sorted by zfjName. Each
 * returned Room is then filled with problem lists from ProblemMgr and ProblemAppNewMgr keyed by
 * its zfjNo, and sometimes with its RoomStatus. The status-based queries build an ORMLite subquery
 * on the RoomStatus table, so the room filter runs as one SQL statement. The helper managers are
 * created once in the constructor and share its context.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.RoomDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RoomMgr extends BaseMgr<Room> {

    /**
     * Helper managers created in the constructor; every enrichment step goes through them, issuing
     * its own queries for each room in a list.
     */
    ProblemMgr mProblemMgr;
    ProblemAppNewMgr mProblemAppNewMgr;
    RoomStatusMgr roomStatusMgr;
    UnitMgr mUnitMgr;

    public RoomMgr(Context context) {
        super(context);
        mProblemMgr = new ProblemMgr(context);
        mProblemAppNewMgr = new ProblemAppNewMgr(context);
        roomStatusMgr = new RoomStatusMgr(context);
        mUnitMgr = new UnitMgr(context);
        jsonKey = "fjList";
        dao = new RoomDao(context);
    }

    @Override
    public Room findById(String idStr) {
        // zfjNo is the room key that every per-room lookup in this class uses.
        return dao.findByKeyValues("zfjNo", idStr);
    }

    public long getNums() {
        return dao.getNums();
    }

    public long getNumsByBuildingId(String zldzh) {
        return ((RoomDao) dao).getNumsByBuildingId(zldzh);
    }

    /**
     * Counts rooms by walking the building's units from UnitMgr and querying each unit's rooms;
     * for example, two units holding 3 and 4 rooms give 7, and rooms not under one of those units
     * are not counted.
     */
    public int getRoomNumOfBuilding(String zldzh) {
        List<Room> roomLs = new ArrayList<>();
        List<Unit> unitLs = mUnitMgr.findByBuildingIdWithOrder(zldzh);
        for (Unit uLocal : unitLs) {
            // One query runs per unit, and the lists are gathered only so they can be counted.
            List<Room> roomLocalInUnit = dao.findListByKeyValue("zunitNo", uLocal.getZunitNo());
            roomLs.addAll(roomLocalInUnit);
        }
        return roomLs.size();
    }

    /**
     * 获取单元的房间记录
     */
    public List<Room> getRoomsByUnitId(String idStr) {
        return dao.findListByKeyValue("zunitNo", idStr);
    }

    /**
     * 获取单元的房间记录,包含房间下的检查问题
     *
     * @param idStr 单元id
     */
    public List<Room> getOrderedRoomsByUnitId(String idStr, boolean isRectify) {
        // isRectify picks which lists are attached: false fills the status "2" and "3" lists from
        // ProblemMgr, true fills the lists from ProblemAppNewMgr and ProblemMgr's review queries;
        // the fields of the other set are not set here.
        List<Room> roomLs = ((RoomDao) dao).findListByKeyValueOrderByFJName("zunitNo", idStr);
        for (Room room : roomLs) {
            if (!isRectify) {
                room.setCheckingProblems(mProblemMgr.findProbemByRoomId(room.getZfjNo(), "2"));
                room.setCheckedProblems(mProblemMgr.findProbemByRoomId(room.getZfjNo(), "3"));
            } else {
                room.setHaveProblems(mProblemAppNewMgr.findByRoomId(room.getZfjNo()));
                room.setCheckingAgainProblems(mProblemMgr.listToReviewByRoomid(room.getZfjNo()));
                room.setCommitingProblems(mProblemMgr.listToReviewByRoomidToCommit(room.getZfjNo()));
                room.setCommitingProblemsNew(mProblemAppNewMgr.listAddedOfRoom(room.getZfjNo()));
            }
        }
        return roomLs;
    }

    /**
     * 获取单元的房间记录,包含房间下的检查问题
     *
     * @param idStr 单元id
     */
    public List<Room> getLCOrderedRoomsByUnitId(String idStr) {
        // The extra true here and the false arguments below select other overloads of the DAO and
        // ProblemMgr methods; only the status "2" list and the review list are filled.
        List<Room> roomLs = ((RoomDao) dao).findListByKeyValueOrderByFJName("zunitNo", idStr, true);
        for (Room room : roomLs) {
            room.setCheckingProblems(mProblemMgr.findProbemByRoomId(room.getZfjNo(), "2", false));
            room.setCheckingAgainProblems(mProblemMgr.listToReviewByRoomid(room.getZfjNo(), false));
        }
        return roomLs;
    }

    /**
     * 获取单元的房间记录,包含房间下的检查问题
     *
     * @param idStr 单元id
     */
    public List<Room> getOrderedRoomsByUnitId(User user, String idStr, boolean isRectify) {
        // Same flow as the unit overload above, except that the status "2" and "3" lists are
        // queried for the given user.
        List<Room> roomLs = ((RoomDao) dao).findListByKeyValueOrderByFJName("zunitNo", idStr);
        for (Room room : roomLs) {
            if (!isRectify) {
                room.setCheckingProblems(mProblemMgr.findProbemByRoomId(user, room.getZfjNo(), "2"));
                room.setCheckedProblems(mProblemMgr.findProbemByRoomId(user, room.getZfjNo(), "3"));
            } else {
                room.setHaveProblems(mProblemAppNewMgr.findByRoomId(room.getZfjNo()));
                room.setCheckingAgainProblems(mProblemMgr.listToReviewByRoomid(room.getZfjNo()));
                room.setCommitingProblems(mProblemMgr.listToReviewByRoomidToCommit(room.getZfjNo()));
                room.setCommitingProblemsNew(mProblemAppNewMgr.listAddedOfRoom(room.getZfjNo()));
            }
        }
        return roomLs;
    }

    /**
     * 获取楼层的房间记录
     */
    public List<Room> getRoomsByLcId(String idStr, String unitId) {
        // Floor and unit must both match, so a floor id used in several units returns the rooms of
        // just the given unit.
        List<Room> roomLs = dao.findListByKeyValues("zlcNo", idStr,"zunitNo", unitId);
        for (Room room : roomLs) {
            room.setCheckingProblems(mProblemMgr.findProbemByRoomId(room.getZfjNo(), "2"));
            room.setCheckedProblems(mProblemMgr.findProbemByRoomId(room.getZfjNo(), "3"));
        }
        return roomLs;
    }

    /**
     * 排序查询某楼层某单元下所有房间
     *
     * @param isAsc  true - 升序  false - 降序
     */
    public List<Room> queryRoomBySort(String lcId, String unitId, boolean isAsc) {
        List<Room> roomLs = null;
        QueryBuilder builder = dao.queryBuilder();
        // isAsc true sorts by zfjName ascending and false sorts descending.
        builder.orderBy("zfjName", isAsc);
        try {
            builder.where().eq("zlcNo", lcId).and().eq("zunitNo", unitId);
            roomLs = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Each room gets its status "2" and "3" problems plus its RoomStatus, three more lookups
        // per room.
        for (Room room : roomLs) {
            room.setCheckingProblems(mProblemMgr.findProbemByRoomId(room.getZfjNo(), "2"));
            room.setCheckedProblems(mProblemMgr.findProbemByRoomId(room.getZfjNo(), "3"));

            room.setRoomStatus(roomStatusMgr.queryById(room.getZfjNo()));
        }
        return roomLs;
    }

    /**
     * 没有房间状态记录的房间（待提交）
     */
    public List<Room> queryWaitSubmitRoom(String lcId, String unitId, boolean isAsc) {
        List<Room> roomLs = null;

        // A separate RoomStatusMgr is created here; its DAO supplies the subquery below.
        RoomStatusMgr statusMgr = new RoomStatusMgr(context);
        QueryBuilder filter = statusMgr.dao.queryBuilder();
        // Selecting only zfjNo lets this status query serve as the value list of the notIn
        // condition on rooms.
        filter.selectColumns("zfjNo");

        QueryBuilder builder = dao.queryBuilder();
        builder.orderBy("zfjName", isAsc);

        Where where = builder.where();
        // notIn keeps only rooms with no status row at all; for example, rooms A, B and C with a
        // status row only for B return A and C, sorted by zfjName.
        try {
            where.eq("zlcNo", lcId).and().eq("zunitNo", unitId).and().notIn("zfjNo", filter);
            roomLs = builder.query();

            for (Room room : roomLs) {
                room.setCheckingProblems(mProblemMgr.findProbemByRoomId(room.getZfjNo(), "2"));
                room.setCheckedProblems(mProblemMgr.findProbemByRoomId(room.getZfjNo(), "3"));

                room.setRoomStatus(statusMgr.queryById(room.getZfjNo()));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return roomLs;
    }

    /**
     * 按房间状态筛选房间
     *
     * @param status 房间状态取值
     */
    public List<Room> queryRoomByType(String lcId, String unitId, boolean isAsc, Object[] status) {
        List<Room> roomLs = null;
        RoomStatusMgr statusMgr = new RoomStatusMgr(context);
        QueryBuilder filter = statusMgr.dao.queryBuilder();

        try {
            // Limits the subquery to status rows whose zstatus is in the given array; a
            // SQLException here is printed and building continues.
            filter.where().in("zstatus", status);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Only zfjNo is selected, so the subquery can be used as the value list of in() on the
        // room table.
        filter.selectColumns("zfjNo");

        QueryBuilder builder = dao.queryBuilder();
        builder.orderBy("zfjName", isAsc);
        Where where = builder.where();
        // Keeps rooms of the floor and unit that have a status row with a listed zstatus; for
        // example, status {"1","2"} with rows A:1 and B:3 returns only A.
        try {
            where.eq("zlcNo", lcId).and().eq("zunitNo", unitId).and().in("zfjNo", filter);
            roomLs = builder.query();
            for (Room room : roomLs) {
                room.setCheckingProblems(mProblemMgr.findProbemByRoomId(room.getZfjNo(), "2"));
                room.setCheckedProblems(mProblemMgr.findProbemByRoomId(room.getZfjNo(), "3"));
                room.setRoomStatus(statusMgr.queryById(room.getZfjNo()));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return roomLs;
    }

    /**
     * 获取楼层的房间记录
     */
    public List<Room> getRoomsByLcId(User user, String idStr, String unitId) {
        // Same as the floor lookup above, but the status "2" and "3" lists are limited to the
        // given user.
        List<Room> roomLs = dao.findListByKeyValues("zlcNo", idStr,"zunitNo", unitId);
        for (Room room : roomLs) {
            room.setCheckingProblems(mProblemMgr.findProbemByRoomId(user, room.getZfjNo(), "2"));
            room.setCheckedProblems(mProblemMgr.findProbemByRoomId(user, room.getZfjNo(), "3"));
        }
        return roomLs;
    }
}
