/*
 * Stores EtSjbg records from the JSON list under "sjbgList" through EtSjbgDao.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtSjbgDao;
import com.alrebex.cooperate.model.EtSjbg;

public class EtSjbgMgr extends BaseMgr<EtSjbg> {
    public EtSjbgMgr(Context ctx) {
        super(ctx);
        jsonKey = "sjbgList";
        dao = new EtSjbgDao(ctx);
    }

    @Override
    public EtSjbg findById(String id) {
        // findById here treats its argument as a zmobileno value.
        return dao.findByKeyValues("zmobileno", id);
    }
}
