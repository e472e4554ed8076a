/*
 * Gives EtHtLd rows the inherited BaseDao operations unchanged.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtHtLd;

public class EtHtLdDao extends BaseDao<EtHtLd>{

    public EtHtLdDao(Context context) {
        super(context);
    }
    
}
