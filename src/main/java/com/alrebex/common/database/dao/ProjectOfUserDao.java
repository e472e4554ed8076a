/*
 * Binds BaseDao to ProjectOfUser records; only the constructor is declared.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ProjectOfUser;

public class ProjectOfUserDao extends BaseDao<ProjectOfUser> {
    public ProjectOfUserDao(Context context) {
        super(context);
    }

}
