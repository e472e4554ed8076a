/*
 * Stores EtSgryzh records from the JSON list under "sgryzhList" through EtSgryzhDao. It fetches
 * one record either by zuserSgy or by zmobileno, and does not override findById.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtSgryzhDao;
import com.alrebex.cooperate.model.EtSgryzh;

public class EtSgryzhMgr extends BaseMgr<EtSgryzh> {
    public EtSgryzhMgr(Context ctx) {
        super(ctx);
        jsonKey = "sgryzhList";
        dao = new EtSgryzhDao(ctx);
    }

    public EtSgryzh findByZuserSgy(String zuserSgy) {
        // Returns the single record that findByKeyValues gives for this zuserSgy, or whatever it
        // yields on no match.
        return dao.findByKeyValues("zuserSgy", zuserSgy);
    }

    public EtSgryzh findByZmobileno(String zmobileno) {
        return dao.findByKeyValues("zmobileno", zmobileno);
    }
}
