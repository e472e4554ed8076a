/*
 * Binds EtHt to the generic BaseDao operations and adds nothing.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtHt;

public class EtHtDao extends BaseDao<EtHt>{

    public EtHtDao(Context context) {
        super(context);
    }
    
}
