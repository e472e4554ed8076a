/*
 * Data access for EtYbHt records, inheriting every operation from BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtYbHt;

/**
 * 上报合同表
 */
public class EtYbHtDao extends BaseDao<EtYbHt>{

    public EtYbHtDao(Context context) {
        super(context);
    }

}
