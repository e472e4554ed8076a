/*
 * Binds BaseDao to EtXmjlxzhtqx records and declares no extra queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtXmjlxzhtqx;

public class EtXmjlxzhtqxDao extends BaseDao<EtXmjlxzhtqx> {


    public EtXmjlxzhtqxDao(Context context) {
        super(context);
    }

}
