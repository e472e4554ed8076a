/*
 * Stores EtSgryqxbgzh records from the JSON list under "sgryqxbgzhList" through EtSgryqxbgzhDao,
 * and finds one by mobile number.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtSgryqxbgzhDao;
import com.alrebex.cooperate.model.EtSgryqxbgzh;

public class EtSgryqxbgzhMgr extends BaseMgr<EtSgryqxbgzh> {
    public EtSgryqxbgzhMgr(Context ctx) {
        super(ctx);
        jsonKey = "sgryqxbgzhList";
        dao = new EtSgryqxbgzhDao(ctx);
    }

    @Override
    public EtSgryqxbgzh findById(String id) {
        // The id argument is matched against the zmobileno column, not an id column.
        return dao.findByKeyValues("zmobileno", id);
    }
}
