/*
 * Binds BaseDao to EtXmjlxqhtqx records and declares no extra queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtXmjlxqhtqx;

public class EtXmjlxqhtqxDao extends BaseDao<EtXmjlxqhtqx> {

    public EtXmjlxqhtqxDao(Context context) {
        super(context);
    }
}
