/*
 * Data access for Phase records, inheriting every operation from BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.Phase;

/**
 * 分期
 */
public class PhaseDao extends BaseDao<Phase> {
    public PhaseDao(Context context) {
        super(context);
    }

}
