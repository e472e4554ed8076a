/*
 * Manages floor status rows keyed by unit and floor number. It deletes all rows of a unit and
 * looks up one row for a unit and floor pair.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.FloorStatusDao;
import com.alrebex.cooperate.model.FloorStatus;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public class FloorStatusMgr extends BaseMgr<FloorStatus> {
    public FloorStatusMgr(Context c){
        super(c);
        dao=new FloorStatusDao(c);
        jsonKey="data";
    }

    /**
     * SQL errors are only printed, so callers cannot tell whether the delete happened.
     */
    public void deleteByUnitId(String unitId){
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("zunitNo",unitId);
            deleteBuilder.delete();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }


    public FloorStatus getFloorStatus(String unitId,String floorId){
        // Matches on both zunitNo and flrNr.
        return dao.findByKeyValues("zunitNo",unitId,"flrNr",floorId);
    }
}
