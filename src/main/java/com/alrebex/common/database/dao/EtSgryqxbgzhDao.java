/*
 * Binds BaseDao to EtSgryqxbgzh records and adds no queries of its own.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtSgryqxbgzh;

public class EtSgryqxbgzhDao extends BaseDao<EtSgryqxbgzh> {

    public EtSgryqxbgzhDao(Context context) {
        super(context);
    }
}
