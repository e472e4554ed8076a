/*
 * Data access for QualitycheckQuestion records, relying entirely on the operations inherited from
 * BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.qualitycheck.QualitycheckQuestion;

/**
 * 隐患表
 */
public class QualitycheckQuestionDao extends BaseDao<QualitycheckQuestion> {
    public QualitycheckQuestionDao(Context context) {
        super(context);
    }
}
