/*
 * Binds EtBylbModel to the generic BaseDao operations and adds nothing.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtBylbModel;

public class EtBylbDao extends BaseDao<EtBylbModel>{

    public EtBylbDao(Context context) {
        super(context);
    }
    
}
