/*
 * Binds BaseDao to the GzmyjFoor model; the class adds no queries of its own.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.GzmyjFoor;

public class GzmyjFloorDao extends BaseDao<GzmyjFoor> {

    public GzmyjFloorDao(Context context) {
        super(context);
    }
}
