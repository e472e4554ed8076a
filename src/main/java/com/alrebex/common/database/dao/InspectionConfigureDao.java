/*
 * Data access for InspectionConfigureModel records, relying wholly on the operations inherited
 * from BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.InspectionConfigureModel;

/**
 * 检查配置
 */
public class InspectionConfigureDao extends BaseDao<InspectionConfigureModel> {
    public InspectionConfigureDao(Context context) {
        super(context);
    }
}
