/*
 * Gives EtJcxModel rows the inherited BaseDao operations unchanged.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtJcxModel;

public class EtJcxDao extends BaseDao<EtJcxModel>{

    public EtJcxDao(Context context) {
        super(context);
    }

}
