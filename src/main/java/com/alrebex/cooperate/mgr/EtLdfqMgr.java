/*
 * Reads building-section rows stored under the dqgsxmfqList JSON key. Single lookups use
 * zinstalNo, and lists are filtered by zprojNo.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtLdfqDao;
import com.alrebex.cooperate.model.EtLdfq;

import java.util.List;

/**
 *  楼栋分区的数据管理类
 */
public class EtLdfqMgr extends BaseMgr<EtLdfq> {

    public EtLdfqMgr(Context context) {
        super(context);
        jsonKey = "dqgsxmfqList";
        dao = new EtLdfqDao(context);
    }

    @Override
    public EtLdfq findById(String id) {
        // Single records are keyed by zinstalNo.
        return dao.findByKeyValues("zinstalNo", id);
    }

    public List<EtLdfq> findListByProjNo(String projNo) {
        return dao.findListByKeyValue("zprojNo", projNo);
    }
}
