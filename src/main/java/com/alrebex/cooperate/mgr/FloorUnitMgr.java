/*
 * Binds floor-of-unit records to their DAO and to the "lcZunitList" JSON key; all behavior comes
 * from the base manager.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.FloorOfUnitDao;
import com.alrebex.cooperate.model.FloorOfUnit;

public class FloorUnitMgr extends BaseMgr<FloorOfUnit>{
    public FloorUnitMgr(Context context) {
        super(context);
        jsonKey = "lcZunitList";
        dao = new FloorOfUnitDao(context);
    }
}
