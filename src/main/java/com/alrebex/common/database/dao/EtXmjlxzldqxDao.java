/*
 * Binds BaseDao to EtXmjlxzldqx records and declares no extra queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtXmjlxzldqx;

public class EtXmjlxzldqxDao extends BaseDao<EtXmjlxzldqx> {


    public EtXmjlxzldqxDao(Context context) {
        super(context);
    }


}
