/*
 * Binds BaseDao to the EtSgrybgqx model and adds no queries of its own.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtSgrybgqx;

public class EtSgrybgqxDao extends BaseDao<EtSgrybgqx> {

    public EtSgrybgqxDao(Context context) {
        super(context);
    }
}
