/*
 * Binds BaseDao to InspectionBasic records; only the constructor is declared.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.qualitycheck.InspectionBasic;

public class InspectionBasicDao extends BaseDao<InspectionBasic>{

    public InspectionBasicDao(Context context) {
        super(context);
    }
}
