/*
 * Data access for Major records, inheriting every operation from BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.Major;

/**
 * 专业
 */
public class MajorDao extends BaseDao<Major> {
    public MajorDao(Context context) {
        super(context);
    }

}
