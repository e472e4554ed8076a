/*
 * Links the dqgsxmList JSON key to EtDqgsxmDao and looks single project records up by the zprojNo
 * column.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtDqgsxmDao;
import com.alrebex.cooperate.model.EtDqgsxm;

/**
 *  项目的数据管理类
 */
public class EtDqgsxmMgr extends BaseMgr<EtDqgsxm> {

    public EtDqgsxmMgr(Context context) {
        super(context);
        jsonKey ="dqgsxmList";
        dao = new EtDqgsxmDao(context);
    }

    @Override
    public EtDqgsxm findById(String id) {
        return dao.findByKeyValues("zprojNo", id);
    }


}
