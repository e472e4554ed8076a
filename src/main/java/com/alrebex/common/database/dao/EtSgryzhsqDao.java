/*
 * Binds BaseDao to EtSgryzhsq records; the constructor only forwards the Context.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtSgryzhsq;

public class EtSgryzhsqDao extends BaseDao<EtSgryzhsq> {

    public EtSgryzhsqDao(Context context) {
        super(context);
    }
}
