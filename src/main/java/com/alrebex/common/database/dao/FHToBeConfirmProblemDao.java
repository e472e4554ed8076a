/*
 * Data access for FHToBeConfirmProblem records, relying only on the operations inherited from
 * BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.FHToBeConfirmProblem;

/**
 * 专门检查后待确认问题
 */
public class FHToBeConfirmProblemDao extends BaseDao<FHToBeConfirmProblem> {
    public FHToBeConfirmProblemDao(Context context) {
        super(context);
    }
}
