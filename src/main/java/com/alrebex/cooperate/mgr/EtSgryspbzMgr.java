/*
 * Stores EtSgryspbz records from the JSON list under "sgryspbzList" through EtSgryspbzDao, finds
 * one by id, and hands ordered, filtered listing to that DAO.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtSgryspbzDao;
import com.alrebex.cooperate.model.EtSgryspbz;

import java.util.List;

public class EtSgryspbzMgr extends BaseMgr<EtSgryspbz> {
    public EtSgryspbzMgr(Context ctx) {
        super(ctx);
        jsonKey = "sgryspbzList";
        dao = new EtSgryspbzDao(ctx);
    }

    @Override
    public EtSgryspbz findById(String id) {
        return dao.findById(id);
    }

    public List<EtSgryspbz> getOrderedEtSgryspbz(String filterKey, String filterValue, String bzfs) {
        // The cast holds since the constructor assigns an EtSgryspbzDao; filterKey, filterValue
        // and bzfs pass through unchanged.
        return ((EtSgryspbzDao) dao).getOrderedEtSgryspbz(filterKey, filterValue, bzfs);
    }
}
