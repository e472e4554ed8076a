/*
 * Binds BaseDao to FloorOfUnit records; only the constructor is declared.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.FloorOfUnit;

public class FloorOfUnitDao extends BaseDao<FloorOfUnit>{

    public FloorOfUnitDao(Context context) {
        super(context);
    }

}
