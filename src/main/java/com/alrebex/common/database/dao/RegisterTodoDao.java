/*
 * Gives RegisterTodo records the generic BaseDao operations, adding no queries of its own.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.RegisterTodo;

public class RegisterTodoDao extends BaseDao<RegisterTodo> {
	
	public RegisterTodoDao(Context context) {
		super(context);
	}

	
	
}
