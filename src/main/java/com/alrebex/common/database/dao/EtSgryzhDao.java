/*
 * Binds BaseDao to EtSgryzh records without adding further queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtSgryzh;

public class EtSgryzhDao extends BaseDao<EtSgryzh> {

    public EtSgryzhDao(Context context) {
        super(context);
    }
}
