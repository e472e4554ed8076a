/*
 * Gives ApkLogs rows the inherited BaseDao operations and nothing further.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.ApkLogs;

public class ApkLogsDao extends BaseDao<ApkLogs>{

    public ApkLogsDao(Context context) {
        super(context);
    }
}
