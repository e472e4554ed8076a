/*
 * Gives SupervisionQuestion records the inherited BaseDao operations, adding no queries or
 * overrides of its own.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.qualitycheck.SupervisionQuestion;

public class SupervisionQuestionDao extends BaseDao<SupervisionQuestion>{

	public SupervisionQuestionDao(Context context) {
		super(context);
	}

}
