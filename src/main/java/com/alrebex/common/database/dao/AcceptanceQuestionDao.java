/*
 * Binds AcceptanceQuestion to the generic BaseDao operations and adds no queries of its own.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.qualitycheck.AcceptanceQuestion;

public class AcceptanceQuestionDao extends BaseDao<AcceptanceQuestion> {

    public AcceptanceQuestionDao(Context context) {
        super(context);
    }
    
}
