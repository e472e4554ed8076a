/*
 * Binds BaseDao to EtYbLd records; only the constructor is declared.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtYbLd;

public class EtYbLdDao extends BaseDao<EtYbLd>{

    public EtYbLdDao(Context context) {
        super(context);
    }

}
