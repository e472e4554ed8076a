/*
 * Sets the inherited jsonKey to "sjdbList" and the DAO for phone-change requests; findById treats
 * the given id as a zmobileno value.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ChangeMobileTodoDao;
import com.alrebex.cooperate.model.ChangeMobileTodo;

/**
 * 手机更改申请处理，对应sqlite表ChangeMobileTodo
 *
 */
public class ChangeMobileTodoMgr extends BaseMgr<ChangeMobileTodo>{
	
	public ChangeMobileTodoMgr(Context ctx) {
		super(ctx);
		jsonKey = "sjdbList";
		dao = new ChangeMobileTodoDao(ctx);
	}
	
	/** 根据手机ID查询手机更改申请实体 */
	@Override
	public ChangeMobileTodo findById(String id) {
		return dao.findByKeyValues("zmobileno", id);
	}

}
