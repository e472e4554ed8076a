/*
 * Binds EtLdXmjl to the generic BaseDao operations and adds nothing.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtLdXmjl;

public class EtLdXmjlDao extends BaseDao<EtLdXmjl>{

    public EtLdXmjlDao(Context context) {
        super(context);
    }
    
}
