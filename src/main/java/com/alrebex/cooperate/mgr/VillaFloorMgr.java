/*
 * Stores villa floors in the local database and looks them up by zbslc, either through the DAO's
 * findById or through a direct column query. jsonKey is set to "data" for BaseMgr.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.VillaFloorDao;
import com.alrebex.cooperate.model.VillaFloor;

public class VillaFloorMgr extends BaseMgr<VillaFloor> {

    public VillaFloorMgr(Context context) {
        super(context);
        jsonKey = "data";
        dao = new VillaFloorDao(context);
    }

    @Override
    public VillaFloor findById(String zbslc) {
        // Hands zbslc straight to dao.findById, unlike the column query in findByBslc.
        return dao.findById(zbslc);
    }

    public VillaFloor findByBslc(String value) {
        // Matches the value against the "zbslc" column.
        return dao.findByKeyValues("zbslc", value);
    }
}
