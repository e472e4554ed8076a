/*
 * Binds BaseDao to EtSgryqx; the constructor just hands the Context to BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtSgryqx;

public class EtSgryqxDao extends BaseDao<EtSgryqx> {
    public EtSgryqxDao(Context context) {
        super(context);
    }
}
