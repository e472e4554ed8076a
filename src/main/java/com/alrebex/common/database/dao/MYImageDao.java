/*
 * Binds BaseDao to MYImage records; only the constructor is declared.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.MYImage;

public class MYImageDao extends BaseDao<MYImage> {

    public MYImageDao(Context context) {
        super(context);
    }

}
