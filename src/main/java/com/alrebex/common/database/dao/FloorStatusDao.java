/*
 * Binds BaseDao to FloorStatus records without adding further queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.FloorStatus;

public class FloorStatusDao extends BaseDao<FloorStatus> {

    public FloorStatusDao(Context context) {
        super(context);
    }

}
