/*
 * Gives ToBeConfirmProblem records the inherited BaseDao operations, adding no queries or
 * overrides of its own.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ToBeConfirmProblem;

public class ToBeConfirmProblemDao extends BaseDao<ToBeConfirmProblem>{

	public ToBeConfirmProblemDao(Context context) {
		super(context);
	}

}
