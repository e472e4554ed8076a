/*
 * Links the ryzcList JSON key to EtRyzcDao; findById treats its argument as a zmobileno value.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtRyzcDao;
import com.alrebex.cooperate.model.EtRyzc;

/**
 *  人员的数据管理类，按手机号查找
 */
public class EtRyzcMgr extends BaseMgr<EtRyzc> {

    public EtRyzcMgr(Context context) {
        super(context);
        jsonKey ="ryzcList";
        dao = new EtRyzcDao(context);
    }

    @Override
    public EtRyzc findById(String id) {
        return dao.findByKeyValues("zmobileno", id);
    }

}
