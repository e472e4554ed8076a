/*
 * Gives User records the inherited BaseDao operations, adding no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.User;

public class UserDao extends BaseDao<User> {
	
	public UserDao(Context context) {
		super(context);
	}

}
