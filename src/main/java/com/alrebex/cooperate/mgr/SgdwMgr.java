/*
 * Binds Sgdw rows to SgdwDao, reads them from the "sgdw" array, and overrides findById to call the
 * DAO's findById directly.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.SgdwDao;
import com.alrebex.cooperate.model.Sgdw;

public class SgdwMgr extends BaseMgr<Sgdw> {

    public SgdwMgr(Context context) {
        super(context);
        jsonKey = "sgdw";
        dao = new SgdwDao(context);
    }

    @Override
    public Sgdw findById(String idStr) {
        return dao.findById(idStr);
    }
}
