/*
 * Binds EtXmjlxqhtqx records to the JSON key "xmjlxqhtqxList" and EtXmjlxqhtqxDao, leaving all
 * reading and storing to BaseMgr.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtXmjlxqhtqxDao;
import com.alrebex.cooperate.model.EtXmjlxqhtqx;

public class EtXmjlxqhtqxMgr extends BaseMgr<EtXmjlxqhtqx> {
    public EtXmjlxqhtqxMgr(Context ctx) {
        super(ctx);
        jsonKey = "xmjlxqhtqxList";
        dao = new EtXmjlxqhtqxDao(ctx);
    }
}
