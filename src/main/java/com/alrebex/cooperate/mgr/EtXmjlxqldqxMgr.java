/*
 * Binds EtXmjlxqldqx records to the JSON key "xmjlxqldqxList" and EtXmjlxqldqxDao, leaving all
 * reading and storing to BaseMgr.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtXmjlxqldqxDao;
import com.alrebex.cooperate.model.EtXmjlxqldqx;

public class EtXmjlxqldqxMgr extends BaseMgr<EtXmjlxqldqx> {

    public EtXmjlxqldqxMgr(Context ctx) {
        super(ctx);
        jsonKey = "xmjlxqldqxList";
        dao = new EtXmjlxqldqxDao(ctx);
    }
}
