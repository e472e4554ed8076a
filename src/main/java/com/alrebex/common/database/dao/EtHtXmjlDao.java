/*
 * Binds EtHtXmjl to the generic BaseDao operations and adds nothing.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtHtXmjl;

public class EtHtXmjlDao extends BaseDao<EtHtXmjl>{

    public EtHtXmjlDao(Context context) {
        super(context);
    }
    
}
