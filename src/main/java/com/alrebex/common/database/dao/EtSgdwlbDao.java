/*
 * Typed data access for EtSgdwlb records, with every operation inherited from BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtSgdwlb;

public class EtSgdwlbDao extends BaseDao<EtSgdwlb> {

    public EtSgdwlbDao(Context context) {
        super(context);
    }

}
