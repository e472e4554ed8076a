/*
 * Binds BuildingUnitModel to the generic BaseDao operations and adds no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.BuildingUnitModel;

public class BuildingUnitDao extends BaseDao<BuildingUnitModel>{

    public BuildingUnitDao(Context context) {
        super(context);
    }

}
