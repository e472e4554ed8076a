/*
 * Builds the floor list of one unit. It follows the FloorOfUnit link rows for the unit to Floor
 * records, attaches each floor's rooms from RoomMgr, and sorts the floors by their zlclx type. The
 * two getAllFloorByUnitId overloads differ only in whether a User is passed on to the room lookup.
 * The FloorUnitMgr and RoomMgr helpers are created in the constructor, so both use the same
 * Context.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.FloorDao;
import com.alrebex.cooperate.model.Floor;
import com.alrebex.cooperate.model.FloorOfUnit;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FloorMgr extends BaseMgr<Floor> {
    FloorUnitMgr mFloorUnitMgr;
    RoomMgr mRoomMgr;

    public FloorMgr(Context ctx) {
        super(ctx);
        mFloorUnitMgr = new FloorUnitMgr(ctx);
        mRoomMgr = new RoomMgr(ctx);
        jsonKey = "lcList";
        dao = new FloorDao(ctx);
    }

    @Override
    public Floor findById(String id) {
        // findById looks the floor up by its zlcNo.
        return  dao.findByKeyValues("zlcNo", id);
    }

    /**
     * For each link row of unitId, the method finds the Floor by zlcNo and skips rows whose floor
     * is not stored. It then sets the rooms for that floor, scoped to this unit. Floors end up in
     * link-row order until the sort below.
     */
    public List<Floor> getAllFloorByUnitId(String unitId) {
        List<Floor> floorList = new ArrayList<>();
        List<FloorOfUnit> units = mFloorUnitMgr.findListByKeyValue("zunitNo", unitId);
        for (int i = 0; i < units.size(); i++) {
            Floor floor = findByKeyValue("zlcNo", units.get(i).getZlcNo());
            if (floor == null) continue;
            floor.setmRoomList(mRoomMgr.getRoomsByLcId(units.get(i).getZlcNo(), unitId));
            floorList.add(floor);
        }

        // 单项本身根据楼层类型排序
        Collections.sort(floorList, new Comparator<Floor>() {
            @Override
            public int compare(Floor o1, Floor o2) {
                // Integer.MAX_VALUE is the fallback passed to toInt, which places such floors
                // after those with numeric types.
                return Integer.compare(StringUtils.toInt(o1.getZlclx(), Integer.MAX_VALUE), StringUtils.toInt(o2.getZlclx(), Integer.MAX_VALUE));
            }
        });
        // Collections.sort is stable, so floors with equal zlclx keep their link-row order.
        // Integer.compare avoids the overflow that subtracting MAX_VALUE would cause.
        return floorList;
    }
    /**
     * Same steps as the overload above, but the user is handed to getRoomsByLcId so the room list
     * is built for that user.
     */
    public List<Floor> getAllFloorByUnitId(User user,String unitId) {
        List<Floor> floorList = new ArrayList<>();
        List<FloorOfUnit> units = mFloorUnitMgr.findListByKeyValue("zunitNo", unitId);
        for (int i = 0; i < units.size(); i++) {
            Floor floor = findByKeyValue("zlcNo", units.get(i).getZlcNo());
            if (floor == null) continue;
            floor.setmRoomList(mRoomMgr.getRoomsByLcId(user,units.get(i).getZlcNo(), unitId));
            floorList.add(floor);
        }

        // 单项本身根据楼层类型排序
        Collections.sort(floorList, new Comparator<Floor>() {
            @Override
            public int compare(Floor o1, Floor o2) {
                // For example, zlclx values "2", "1" and one that toInt cannot read sort as "1",
                // "2", then the unreadable one, since it gets MAX_VALUE.
                return Integer.compare(StringUtils.toInt(o1.getZlclx(), Integer.MAX_VALUE), StringUtils.toInt(o2.getZlclx(), Integer.MAX_VALUE));
            }
        });
        return floorList;
    }
}
