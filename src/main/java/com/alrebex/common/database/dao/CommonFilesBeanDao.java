/*
 * Binds CommonFilesBean to the generic BaseDao operations and adds no queries.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

public class CommonFilesBeanDao extends BaseDao<CommonFilesBean>{
    public CommonFilesBeanDao(Context context) {
        super(context);
    }
}
