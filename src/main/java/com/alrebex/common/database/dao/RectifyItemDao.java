/*
 * Binds BaseDao to RectifyItem records; only the constructor is declared.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.RectifyItem;

public class RectifyItemDao extends BaseDao<RectifyItem> {


    public RectifyItemDao(Context context) {
        super(context);
    }
}
