/*
 * Stores EtZfbgcModel records from the JSON list under "et_zfbgc" through EtZfbgcDao. It finds one
 * by zzfbid and lists those whose zdelflg is empty.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtZfbgcDao;
import com.alrebex.cooperate.model.EtZfbgcModel;

import java.util.List;

public class EtZfbgcMgr extends BaseMgr<EtZfbgcModel> {
    public EtZfbgcMgr(Context ctx) {
        super(ctx);
        jsonKey = "et_zfbgc";
        dao = new EtZfbgcDao(ctx);
    }

    @Override
    public EtZfbgcModel findById(String id) {
        // The id argument is matched against the zzfbid column.
        return dao.findByKeyValues("zzfbid", id);
    }

    public List<EtZfbgcModel> findByZdelflg(){
        // Matches rows whose zdelflg equals the empty string, in the order
        // findListByKeyValueWithOrder applies; the cast relies on the constructor's EtZfbgcDao.
        return ((EtZfbgcDao)dao).findListByKeyValueWithOrder("zdelflg", "");
    }
}
