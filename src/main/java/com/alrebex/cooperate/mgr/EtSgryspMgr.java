/*
 * Stores EtSgrysp records from the JSON list under "sgryspList" through EtSgryspDao, looks one up
 * by id, and hands ordered, filtered listing to that DAO.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtSgryspDao;
import com.alrebex.cooperate.model.EtSgrysp;

import java.util.List;

public class EtSgryspMgr extends BaseMgr<EtSgrysp> {
    public EtSgryspMgr(Context context) {
        super(context);
        jsonKey = "sgryspList";
        dao = new EtSgryspDao(context);
    }

    @Override
    public EtSgrysp findById(String id) {
        return dao.findById(id);
    }

    public List<EtSgrysp> getOrderedEtSgrysp(String filterKey, String filterVaule) {
        // The cast holds because the constructor always puts an EtSgryspDao in dao; the filter
        // pair passes through unchanged.
        return ((EtSgryspDao) dao).getOrderedEtSgrysp(filterKey, filterVaule);
    }
}
