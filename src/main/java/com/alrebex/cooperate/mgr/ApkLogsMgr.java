/*
 * Stores APK log records, reading server arrays under "data" and looking records up by their "id"
 * column rather than through the DAO's findById.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ApkLogsDao;
import com.alrebex.cooperate.model.ApkLogs;

public class ApkLogsMgr extends BaseMgr<ApkLogs> {

    public ApkLogsMgr(Context context) {
        super(context);
        jsonKey = "data";
        dao = new ApkLogsDao(context);
    }

    @Override
    public ApkLogs findById(String planId) {
        return dao.findByKeyValues("id", planId);
    }
}
