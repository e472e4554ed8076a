/*
 * Gives CIProblemImage rows the inherited BaseDao operations, with no extra queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.CIProblemImage;

public class CIProblemImageDao extends BaseDao<CIProblemImage>{

    public CIProblemImageDao(Context context) {
        super(context);
    }
    
}
