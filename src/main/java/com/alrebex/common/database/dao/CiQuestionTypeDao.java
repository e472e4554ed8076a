/*
 * Gives CiQuestionTypeModel rows the inherited BaseDao operations, with no extra queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.CiQuestionTypeModel;

public class CiQuestionTypeDao extends BaseDao<CiQuestionTypeModel> {

    public CiQuestionTypeDao(Context context) {
        super(context);
    }
}
