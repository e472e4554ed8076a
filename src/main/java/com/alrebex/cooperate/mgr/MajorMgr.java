/*
 * Binds major records to their DAO and the "data" JSON key.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.MajorDao;
import com.alrebex.cooperate.model.Major;

public class MajorMgr extends BaseMgr<Major>{
    public MajorMgr(Context context) {
        super(context);
        jsonKey = "data";
        dao = new MajorDao(context);
    }

    @Override
    public Major findById(String id) {
        // Looks up by the zmajor column rather than the DAO's own id lookup.
        return dao.findByKeyValues("zmajor", id);
    }
}
