/*
 * Binds EtXmjlxzldqx records to the JSON key "xmjlxzldqxList" and EtXmjlxzldqxDao, leaving all
 * reading and storing to BaseMgr.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtXmjlxzldqxDao;
import com.alrebex.cooperate.model.EtXmjlxzldqx;

public class EtXmjlxzldqxMgr extends BaseMgr<EtXmjlxzldqx> {


    public EtXmjlxzldqxMgr(Context ctx) {
        super(ctx);
        jsonKey = "xmjlxzldqxList";
        dao = new EtXmjlxzldqxDao(ctx);
    }
}
