/*
 * Gives ChangePermissionTodo rows the inherited BaseDao operations, with no extra queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ChangePermissionTodo;

public class ChangePermissionTodoDao extends BaseDao<ChangePermissionTodo> {
    public ChangePermissionTodoDao(Context context) {
        super(context);
    }
}
