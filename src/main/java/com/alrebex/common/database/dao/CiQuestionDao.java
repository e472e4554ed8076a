/*
 * Gives CiQuestionModel rows the inherited BaseDao operations, with no extra queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.CiQuestionModel;

/**
 * 现场验房 问题 Dao
 */
public class CiQuestionDao extends BaseDao<CiQuestionModel> {
    public CiQuestionDao(Context context) {
        super(context);
    }
}
