/*
 * Stores EtWtlxModel records from the JSON list under "et_wtlx" through EtWtlxDao.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtWtlxDao;
import com.alrebex.cooperate.model.EtWtlxModel;

public class EtWtlxMgr extends BaseMgr<EtWtlxModel> {
    public EtWtlxMgr(Context ctx) {
        super(ctx);
        jsonKey = "et_wtlx";
        dao = new EtWtlxDao(ctx);
    }

    @Override
    public EtWtlxModel findById(String zwtlxid) {
        // The lookup key is the zwtlxid column rather than the DAO's id lookup.
        return dao.findByKeyValues("zwtlxid", zwtlxid);
    }
}
