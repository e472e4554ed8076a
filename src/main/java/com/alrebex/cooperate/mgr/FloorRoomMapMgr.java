/*
 * Manages the local floor-to-room map table. It finds the floors and rooms of a unit, sorted up or
 * down, and picks out the rooms that are ready to submit. Sorting uses "name+1", so the database
 * compares room and floor names as numbers rather than text, and "10" sorts after "9". Room
 * selection works with the room status table. Rooms with no status row, or with status 200 or 400,
 * are kept only if the room is customer-accepted (a NoneProblemRoom with source "FHYS") or its
 * rectification rates meet the config stored under zfl "07". SQL errors are printed and give a
 * null or empty result; they are never thrown.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.FloorRoomMapDao;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alrebex.cooperate.model.Floor;
import com.alrebex.cooperate.model.FloorRoomMap;
import com.alrebex.cooperate.model.NoneProblemRoom;
import com.alrebex.cooperate.model.RoomRectify;
import com.alrebex.cooperate.model.RoomRectifyConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FloorRoomMapMgr extends BaseMgr<FloorRoomMap> {
    /**
     * Kept so the filtering loops can build the other managers they query for each room.
     */
    private final Context mContext;

    public FloorRoomMapMgr(Context context) {
        super(context);
        this.mContext = context;
        // Sets the inherited JSON key and DAO that the base manager's generic methods use for this
        // table.
        jsonKey = "fjList";
        dao = new FloorRoomMapDao(context);
    }

    /**
     * Returns one Floor per distinct floor name in the unit. The order argument is appended
     * straight into the SQL, so it must be "asc", "desc" or empty. Returns null if the query
     * fails.
     */
    public List<Floor> findFloor(String unitId, final String order) {
        List<Floor> results = null;
        try {
            String sql="select distinct flrNm from hd_co_lc_floor_room_map where untNR=? order by flrNm+1 " + order;
            results = dao.getDao().queryRaw(sql,
                    new RawRowMapper<Floor>() {
                        @Override
                        public Floor mapRow(String[] columnNames, String[] resultColumns)
                                throws SQLException {
                            Floor floor=new Floor();
                            // Only flrNm is selected, so column 0 is always the floor name.
                            floor.setZlclx(resultColumns[0]);
                            return floor;
                        }
                    }, unitId).getResults();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        return results;
    }

    /**
     * Returns every mapping row of the unit sorted numerically by room name, or null if the query
     * throws.
     */
    public List<FloorRoomMap> getOrderedRoomsByUnitId(String id, boolean isAsc) {
        String order = "";
        if (isAsc) {
            order = "asc";
        } else {
            order = "desc";
        }
        QueryBuilder qb = dao.queryBuilder();
        qb.orderByRaw(" rmNm+1 "+order);
        List<FloorRoomMap> ds = null;
        try {
            qb.where().eq("untNr", id);
            ds = qb.query();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        return ds;

    }

    /**
     * 查询待提交的房：质量伴侣里没有上传的房 + 房状态为200、400的房，
     * 只返回客户认可房或达到整改标准的房
     */
    public List<FloorRoomMap> queryWaitSubmitRoom(String unitId, boolean isAsc) {
        String order = "asc";
        if (!isAsc) {
            order = "desc";
        }
        List<FloorRoomMap> qualifiedRooms=new ArrayList<>();
        List<FloorRoomMap> unqualifyRooms=new ArrayList<>();
        List<FloorRoomMap> unuploads=new ArrayList<>();
        // Rooms that have no status row at all, meaning they have not been uploaded; qualification
        // is checked in the loop below rather than here.
        List<FloorRoomMap> rooms = queryLocalRoom(unitId, order, false);//质量伴侣里没有上传的房
        if (rooms != null && rooms.size() > 0) {
            unuploads.addAll(rooms);
        }
        // This set and the one above never overlap: one requires a status row and the other
        // excludes any room that has one. The result is therefore the local rooms in order,
        // followed by the status rooms in order, with no duplicates and no overall re-sort.
        rooms = queryRoomByStatus(unitId, order, false, "200", "400");//房状态为200、400的房
        if (rooms != null && rooms.size() > 0) {
            unuploads.addAll(rooms);
        }
        // Each room costs up to three lookups. A customer-accepted room is kept without the rate
        // check.
        for (int i = 0; i < unuploads.size(); i++) {
            FloorRoomMap floorRoomMap=unuploads.get(i);
            String rmNr=floorRoomMap.getRmNr();
            //是客户认可房，可以提交
            NoneProblemRoom no = new NoneProblemRoomMgr(mContext).findByKeyValue("zfjNo",rmNr,"sourceCode","FHYS");
            if(no!=null){
                qualifiedRooms.add(floorRoomMap);
            }else {
                //不是客户认可房，比较是否满足质量伴侣整改到几级标准
                RoomRectify rr=new RoomRectifyMgr(mContext).findRoomRectify(rmNr,"FHYS");
                // The same config row, zfl "07", is read again on every iteration.
                RoomRectifyConfig rrc= new RoomRectifyConfigMgr(mContext).findByKeyValue("zfl","07");
                // A room with no rectification record for "FHYS" is dropped.
                if(rr!=null&&isRoomQualify(rr,rrc)==0){
                    qualifiedRooms.add(floorRoomMap);
                }
            }
        }
        return qualifiedRooms;
    }

    /**
     * 判断是否满足条件
     *0==满足条件可提交
     *1==重大问题整改率未达标
     *2==一般问题整改率未达标
     */
    private int isRoomQualify(RoomRectify rr, RoomRectifyConfig rrc) {
        // The major-issue rate is checked first, so a room failing both checks returns 1. Example:
        // with a major rate of 0.8 against a threshold of 0.9 the result is 1, and with 0.95
        // against 0.9 the general rate decides.
        float zdwtrate = rr.getZdwtRate();
        float zybwtrate = rr.getYbwtRate();
        if (zdwtrate < rrc.getZzdwtzgl()) {//重大问题整改率
           return 1;
        }else if(zybwtrate < rrc.getZybwtzgl()){//一般问题整改率
           return 2;
        }else{
            return 0;
        }
    }
    /**
     * Selects the unit's rooms whose status is one of zstatus, matching rmNr against zfjNo in the
     * status table. When isCheckQualify is true, only customer-accepted or rate-qualified rooms
     * are kept. Always returns a list, never null.
     */
    public List<FloorRoomMap> queryRoomByStatus(String unitId, String order, boolean isCheckQualify, String... zstatus) {
        List<String> list=new ArrayList<>(zstatus.length);
        Collections.addAll(list, zstatus);
        List<FloorRoomMap> results = new ArrayList<>();
        RoomStatusMgr mgr=new RoomStatusMgr(context);
        QueryBuilder statusQueryBuilder = mgr.dao.queryBuilder();//房状态 指定的状态
        statusQueryBuilder.selectColumns("zfjNo");
        QueryBuilder qb = dao.queryBuilder();
        qb.orderByRaw("rmNm+1 " + order);
        Where wh = qb.where();
        List<FloorRoomMap> ds = null;
        try {
            statusQueryBuilder.where().in("zstatus", list);
            // Uses the status subquery as an IN list on the room number.
            wh.eq("untNr", unitId).and().in("rmNr", statusQueryBuilder);//房状态在指定状态中
            ds = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Uses the same qualification rule as queryWaitSubmitRoom.
        if (isCheckQualify) {
            //判断是否达标，达标结果的返回
            for (int i = 0; ds != null && i < ds.size(); i++) {
                FloorRoomMap floorRoomMap = ds.get(i);
                String rmNr = floorRoomMap.getRmNr();
                NoneProblemRoom no = new NoneProblemRoomMgr(mContext).findByKeyValue("zfjNo",rmNr,"sourceCode","FHYS");
                if(no!=null){//是否是客户认可房
                    results.add(floorRoomMap);
                    continue;
                }
                RoomRectify rr=new RoomRectifyMgr(mContext).findRoomRectify(rmNr,"FHYS");
                RoomRectifyConfig rrc= new RoomRectifyConfigMgr(mContext).findByKeyValue("zfl","07");
                if(rr!=null&&isRoomQualify(rr,rrc)==0){
                    results.add(floorRoomMap);
                }
            }
        } else {
            if (ds != null && ds.size() > 0) {
                results.addAll(ds);
            }
        }
        return results;
    }

    /**
     * 查询待上传 状态的房
     */
    public List<FloorRoomMap> queryLocalRoom(String unitId, String order, boolean isCheckQualify) {
        List<FloorRoomMap> results = new ArrayList<>();
        RoomStatusMgr mgr=new RoomStatusMgr(context);
        QueryBuilder statusQueryBuilder = mgr.dao.queryBuilder();//房状态量中所有的房
        statusQueryBuilder.selectColumns("zfjNo");
        QueryBuilder qb = dao.queryBuilder();
        qb.orderByRaw("rmNm+1 " + order);
        Where wh = qb.where();
        List<FloorRoomMap> ds = null;
        try {
            // Leaves out every room that has a status row, whatever the status.
            wh.eq("untNr", unitId).and().notIn("rmNr", statusQueryBuilder);//房状态不包含
            ds = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // If the query failed, ds is null and the result is an empty list.
        if (isCheckQualify && ds != null) {
            //判断是否达标，达标结果的返回
            for (int i = 0; i < ds.size(); i++) {
                FloorRoomMap floorRoomMap = ds.get(i);
                String rmNr = floorRoomMap.getRmNr();
                NoneProblemRoom no = new NoneProblemRoomMgr(mContext).findByKeyValue("zfjNo",rmNr,"sourceCode","FHYS");
                if(no!=null){//是否是客户认可房
                    results.add(floorRoomMap);
                    continue;
                }
                RoomRectify rr=new RoomRectifyMgr(mContext).findRoomRectify(rmNr,"FHYS");
                RoomRectifyConfig rrc= new RoomRectifyConfigMgr(mContext).findByKeyValue("zfl","07");
                if(rr!=null&&isRoomQualify(rr,rrc) == 0){
                    results.add(floorRoomMap);
                }
            }
        } else {
            if (ds != null && ds.size() > 0) {
                results.addAll(ds);
            }
        }

        return results;
    }

    /**
     * 获取楼层 根据单位id
     */
    public List<FloorRoomMap> getOrderedFlrByUnitId(String id, boolean isAsc) {
        String order = "";
        if (isAsc) {
            order = "asc";
        } else {
            order = "desc";
        }
        QueryBuilder qb = dao.queryBuilder();
        qb.orderByRaw(" flrNm+1 " + order);
        List<FloorRoomMap> ds = null;
        try {
            qb.selectColumns("flrNm").distinct().
                    where().
                    eq("untNr", id);
            ds = qb.query();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        return ds;
    }

    /**
     * 获取楼层房 根据单位id
     */
    public List<FloorRoomMap> getOrderedFlrRomByUnitId(String id, boolean isAsc) {
        String order = "";
        if (isAsc) {
            order = "asc";
        } else {
            order = "desc";
        }
        QueryBuilder qb = dao.queryBuilder();
        qb.orderByRaw(" flrNm+1 "+order);
        qb.orderByRaw(" rmNm+1 "+order);
        List<FloorRoomMap> ds = null;
        try {
            // Distinct over room number, room name and floor name only; other fields of the
            // returned objects are not loaded.
            qb.selectColumns("rmNr").selectColumns("rmNm").selectColumns("flrNm").distinct().
                    where().
                    eq("untNr", id);
            ds = qb.query();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        return ds;
    }

    /**
     * Deletes rows where column key equals value. Returns true only if at least one row was
     * removed; no match or an SQL error gives false.
     */
    public boolean deleteListByKeyValueWithOrder(String key, String value) {
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq(key, value);
            if (deleteBuilder.delete() > 0) {
                return true;
            } else {
                return false;
            }

        } catch (SQLException e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Clears the whole table and returns the DAO's result.
     */
    public boolean deleteListByKeyValueWithOrder() {
        return dao.delAll();
    }
}
