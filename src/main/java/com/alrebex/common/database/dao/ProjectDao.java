/*
 * Data access for Project records, inheriting every operation from BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.Project;

/**
 * 项目
 */
public class ProjectDao extends BaseDao<Project> {
    public ProjectDao(Context context) {
        super(context);
    }


}
