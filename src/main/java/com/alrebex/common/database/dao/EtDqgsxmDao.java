/*
 * Gives EtDqgsxm rows the inherited BaseDao operations unchanged.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtDqgsxm;

public class EtDqgsxmDao extends BaseDao<EtDqgsxm>{

    public EtDqgsxmDao(Context context){
        super(context);
    }
}
