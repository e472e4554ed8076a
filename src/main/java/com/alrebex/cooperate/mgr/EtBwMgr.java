/*
 * Manages EtBwModel rows under jsonKey "et_bw", looking them up by zbwid or listing them by
 * zjypbid through EtBwDao.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtBwDao;
import com.alrebex.cooperate.model.EtBwModel;

import java.util.List;

public class EtBwMgr extends BaseMgr<EtBwModel> {


    public EtBwMgr(Context context) {
        super(context);
        this.jsonKey = "et_bw";
        dao = new EtBwDao(context);
    }

    @Override
    public EtBwModel findById(String id) {
        return dao.findByKeyValues("zbwid", id);
    }

    /**
     * 根据zjypbid查询
     */
    public List<EtBwModel> findByjyppz(String id) {
        // The cast reaches EtBwDao's own list method, which works because the constructor always
        // assigns an EtBwDao.
        return ((EtBwDao) dao).findListByKeyValueWithOrder("zjypbid", id);
    }
}
