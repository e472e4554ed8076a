/*
 * Supplies CiItemInspectionModel as the type argument from which BaseDao resolves its table.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.CiItemInspectionModel;

/**
 * 现场验房 item Dao
 */
public class CiItemInspectionDao extends BaseDao<CiItemInspectionModel> {
    public CiItemInspectionDao(Context context) {
        super(context);
    }
}
