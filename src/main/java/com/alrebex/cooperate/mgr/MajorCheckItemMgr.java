/*
 * Binds major check items to their DAO and the "data" JSON key, with lookups by id, by major, and
 * by parent item plus zfl.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.MajorCheckItemDao;
import com.alrebex.cooperate.model.MajorCheckItem;

import java.util.List;

public class MajorCheckItemMgr extends BaseMgr<MajorCheckItem>{
    public MajorCheckItemMgr(Context context) {
        super(context);
        jsonKey = "data";
        dao = new MajorCheckItemDao(context);
    }

    @Override
    public MajorCheckItem findById(String id) {
        // Delegates straight to the DAO's findById.
        return dao.findById(id);
    }
    public List<MajorCheckItem> findAllByMajor(String major) {
        return dao.findListByKeyValue("zmajor", major);
    }
    public List<MajorCheckItem> findAllByCheckItem(String parentCheckItem,String zfl) {
        // Both the parent item (zxlid) and zfl must match.
        return dao.findListByKeyValues("zxlid", parentCheckItem, "zfl", zfl);
    }
}
