/*
 * Links the et_jcx JSON key to EtJcxDao and looks single check items up by the zjcxid column.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtJcxDao;
import com.alrebex.cooperate.model.EtJcxModel;

/**
 *  检查项
 */
public class EtJcxMgr extends BaseMgr<EtJcxModel> {

    public EtJcxMgr(Context context) {
        super(context);
        jsonKey ="et_jcx";
        dao = new EtJcxDao(context);
    }

    @Override
    public EtJcxModel findById(String id) {
        return dao.findByKeyValues("zjcxid", id);
    }

}
