/*
 * Reads construction-unit category rows stored under the generic JSON key data; single lookups use
 * catId, and findAll returns every row.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtSgdwlbDao;
import com.alrebex.cooperate.model.EtSgdwlb;

import java.util.List;

/**
 *  施工单位类别的数据管理器
 */
public class EtSgdwlbMgr extends BaseMgr<EtSgdwlb> {
    public EtSgdwlbMgr(Context context) {
        super(context);
        jsonKey ="data";
        dao = new EtSgdwlbDao(context);
    }

    @Override
    public EtSgdwlb findById(String id) {
        return dao.findByKeyValues("catId", id);
    }

    @Override
    public List<EtSgdwlb> findAll() {
        return dao.findAll();
    }
}
