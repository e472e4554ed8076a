/*
 * Binds BaseDao to EtXmjlxqldqx records and declares no extra queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtXmjlxqldqx;

public class EtXmjlxqldqxDao extends BaseDao<EtXmjlxqldqx> {

    public EtXmjlxqldqxDao(Context context) {
        super(context);
    }

}
