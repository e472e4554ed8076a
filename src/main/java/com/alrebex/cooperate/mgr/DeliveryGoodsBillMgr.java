/*
 * Stores delivery bill rows identified by zbwid under the jsonKey "et_bw". It provides a key
 * lookup, a filtered list ordered by createdate, and a filtered delete. Each method catches
 * SQLException and falls back to an empty list or false.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.DeliveryGoodsBillDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alrebex.cooperate.model.DeliveryGoodsBillModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DeliveryGoodsBillMgr extends BaseMgr<DeliveryGoodsBillModel> {

    public DeliveryGoodsBillMgr(Context context) {
        super(context);
        // Uses the same jsonKey, "et_bw", as EtBwMgr.
        this.jsonKey = "et_bw";
        dao = new DeliveryGoodsBillDao(context);
    }

    @Override
    public DeliveryGoodsBillModel findById(String id) {
        return dao.findByKeyValues("zbwid", id);
    }

    /**
     * 条件排序查询
     */
    public List<DeliveryGoodsBillModel> findListByKeyValueWithOrder(String key, String value) {
        List<DeliveryGoodsBillModel> jsList = new ArrayList<>();
        try {
            // key is a column name supplied by the caller, and rows come newest createdate first.
            jsList.addAll(dao.queryBuilder().orderBy("createdate", false).where().eq(key, value).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return jsList;
    }

    /**
     * 条件删除
     */
    public boolean deleteListByKeyValueWithOrder(String key, String value) {
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq(key, value);
            // Returns true only when at least one row is deleted. No match or an SQL failure gives
            // false.
            if (deleteBuilder.delete() > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
