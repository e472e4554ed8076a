/*
 * Binds CiProFloorModel to the generic BaseDao operations and adds no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.CiProFloorModel;

/**
 * 现场验房 楼层 Dao
 */
public class CiProFloorDao extends BaseDao<CiProFloorModel> {
    public CiProFloorDao(Context context) {
        super(context);
    }

}
