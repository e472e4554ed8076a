/*
 * Manages RegisterTodo rows parsed from the "zcList" array, with single lookups on the zmobileno
 * column.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.RegisterTodoDao;
import com.alrebex.cooperate.model.RegisterTodo;

public class RegisterTodoMgr extends BaseMgr<RegisterTodo> {

    public RegisterTodoMgr(Context context) {
        super(context);
        jsonKey = "zcList";
        dao = new RegisterTodoDao(context);
    }

    @Override
    public RegisterTodo findById(String id) {
        // The id argument is matched against zmobileno rather than a primary key.
        return dao.findByKeyValues("zmobileno", id);
    }
}
