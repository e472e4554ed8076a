/*
 * Reads contract-building rows stored under the etHtLdList JSON key, filtering by contract number
 * zxthtbh alone or together with zprojNo.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtHtLdDao;
import com.alrebex.cooperate.model.EtHtLd;

import java.util.List;

/**
 *  合同楼栋的数据管理类
 */
public class EtHtLdMgr extends BaseMgr<EtHtLd> {

    public EtHtLdMgr(Context context) {
        super(context);
        jsonKey ="etHtLdList";
        dao = new EtHtLdDao(context);
    }

    public List<EtHtLd> findByHtbh(String htbh) {
        return dao.findListByKeyValues("zxthtbh",htbh);
    }

    /**
     * Both key-value pairs must match.
     */
    public List<EtHtLd> findByHtbhAndProjNo(String htbh, String projNo) {
        return dao.findListByKeyValues("zxthtbh",htbh,"zprojNo",projNo);
    }


}
