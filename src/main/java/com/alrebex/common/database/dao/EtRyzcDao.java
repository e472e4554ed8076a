/*
 * Typed data access for EtRyzc records; all operations come from BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtRyzc;

public class EtRyzcDao extends BaseDao<EtRyzc> {

    public EtRyzcDao(Context context) {
        super(context);
    }

}
