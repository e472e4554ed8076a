/*
 * Sets the inherited jsonKey to "qxZhList" and the DAO for permission-change records; findById
 * looks a record up by the zmobileno column, not a generic id.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ChangePermissionTodoDao;
import com.alrebex.cooperate.model.ChangePermissionTodo;

/**
 * 手机更改申请权限，对应sqlite表ChangePermissionTodo
 * 
 *
 */
public class ChangePermissionTodoMgr extends BaseMgr<ChangePermissionTodo>{
	
	public ChangePermissionTodoMgr(Context ctx) {
		super(ctx);
		jsonKey = "qxZhList";
		dao = new ChangePermissionTodoDao(ctx);
	}
	
	/** 根据手机ID查询手机更改申请权限实体 */
	@Override
	public ChangePermissionTodo findById(String id) {
		return dao.findByKeyValues("zmobileno", id);
	}

}
