/*
 * Adds an EtBwModel lookup that filters on one column value.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtBwModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EtBwDao extends BaseDao<EtBwModel>{

    public EtBwDao(Context context) {
        super(context);
    }

    /**
     * 根据键值查找并返回列表
     *  @param key
     * @param value
     * @return List<EtBwModel>
     */
    public List<EtBwModel> findListByKeyValueWithOrder(String key, String value) {
        List<EtBwModel> list = new ArrayList<EtBwModel>();
        try {
            // No ORDER BY is applied, so rows come back in the order the database returns them; an
            // SQLException yields an empty list.
            list.addAll(myDaoOpe.queryBuilder().where().eq(key, value).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
