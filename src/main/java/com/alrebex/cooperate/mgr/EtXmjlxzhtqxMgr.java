/*
 * Binds EtXmjlxzhtqx records to the JSON key "xmjlxzhtqxList" and EtXmjlxzhtqxDao, leaving all
 * reading and storing to BaseMgr.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtXmjlxzhtqxDao;
import com.alrebex.cooperate.model.EtXmjlxzhtqx;

public class EtXmjlxzhtqxMgr extends BaseMgr<EtXmjlxzhtqx> {

    public EtXmjlxzhtqxMgr(Context ctx) {
        super(ctx);
        jsonKey = "xmjlxzhtqxList";
        dao = new EtXmjlxzhtqxDao(ctx);
    }
}
