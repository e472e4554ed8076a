/*
 * Data access for EtWtlxModel records; the class adds nothing beyond BaseDao's operations.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtWtlxModel;

/**
 * ET问题类型（检查类、研发验收类）
 */
public class EtWtlxDao extends BaseDao<EtWtlxModel>{

    public EtWtlxDao(Context context) {
        super(context);
    }
}
