package com.alrebex.common.database.dao;

import android.content.Context;

/**
 * This class only has a constructor; all other behaviour comes from BaseDao.
 */
public class GzmyjFloorDao extends BaseDao<GzmyjFloorDao> {

    public GzmyjFloorDao(Context context) {
        super(context);
    }
}
