/*
 * Data access for MajorSgry records; the class adds nothing beyond BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.MajorSgry;

/**
 * 专业施工人员
 */
public class MajorSgryDao extends BaseDao<MajorSgry> {

    public MajorSgryDao(Context context) {
        super(context);
    }
}
