/*
 * Binds ChangeMobileTodo to the generic BaseDao operations and adds no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ChangeMobileTodo;

public class ChangeMobileTodoDao extends BaseDao<ChangeMobileTodo> {
    public ChangeMobileTodoDao(Context context) {
        super(context);
    }
}
