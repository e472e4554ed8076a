/*
 * Binds CiQuestionRectModel to the generic BaseDao operations and adds no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.CiQuestionRectModel;

public class CiQuestionRectDao extends BaseDao<CiQuestionRectModel> {

    public CiQuestionRectDao(Context context) {
        super(context);
    }
}
