/*
 * Stores EtSgryzhsq records from the JSON list under "sgryzhsqList" through EtSgryzhsqDao and
 * finds one by id through that DAO's findById.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtSgryzhsqDao;
import com.alrebex.cooperate.model.EtSgryzhsq;

public class EtSgryzhsqMgr extends BaseMgr<EtSgryzhsq> {
    public EtSgryzhsqMgr(Context ctx) {
        super(ctx);
        jsonKey = "sgryzhsqList";
        dao = new EtSgryzhsqDao(ctx);
    }

    @Override
    public EtSgryzhsq findById(String id) {
        return dao.findById(id);
    }
}
