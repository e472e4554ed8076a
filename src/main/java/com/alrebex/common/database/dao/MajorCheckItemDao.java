/*
 * Binds BaseDao to MajorCheckItem records without adding any queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.MajorCheckItem;

public class MajorCheckItemDao extends BaseDao<MajorCheckItem> {

    public MajorCheckItemDao(Context context) {
        super(context);
    }
}
