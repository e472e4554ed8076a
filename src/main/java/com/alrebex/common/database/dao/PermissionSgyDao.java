/*
 * Binds BaseDao to PermissionSgy records; only the constructor is declared.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.PermissionSgy;

public class PermissionSgyDao extends BaseDao<PermissionSgy> {
    public PermissionSgyDao(Context context) {
        super(context);
    }
}
