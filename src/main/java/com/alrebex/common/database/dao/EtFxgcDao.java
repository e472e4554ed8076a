/*
 * Adds an EtFxgcModel lookup by one column value, restricted to rows whose zdelflg is the empty
 * string.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtFxgcModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EtFxgcDao extends BaseDao<EtFxgcModel>{

    public EtFxgcDao(Context context){
        super(context);
    }

    /**
     * 根据键值查找 zdelflg 为空的数据并返回列表
     *
     * @param key
     * @param value
     * @return List<EtFxgcModel>
     */
    public List<EtFxgcModel> findListByKeyValueWithOrder(String key, String value) {
        List<EtFxgcModel> list = new ArrayList<EtFxgcModel>();
        try {
            // The test is equality with the empty string, so rows whose zdelflg is NULL are left
            // out; no ordering is applied, and an SQLException yields an empty list.
            list.addAll(myDaoOpe.queryBuilder().where().eq(key, value).and().eq("zdelflg", "").query());
        } catch (SQLException e) {

            e.printStackTrace();
        }
        return list;
    }
}
