/*
 * Data access for EtZfbgcModel rows, adding one column-equality filter to BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtZfbgcModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 环节模型对应的类
 */
public class EtZfbgcDao extends BaseDao<EtZfbgcModel> {
    public EtZfbgcDao(Context context) {
        super(context);
    }

    //按关键字筛选
    public List<EtZfbgcModel> findListByKeyValueWithOrder(String key, String value){
        List<EtZfbgcModel> models = new ArrayList<EtZfbgcModel>();
        try{
            // The key is used directly as the column name. No orderBy is applied, so rows come
            // back in database order. A failed query leaves models empty rather than null.
            models.addAll(myDaoOpe.queryBuilder().where().eq(key, value).query());
        } catch (SQLException e){
            e.printStackTrace();
        }
        return models;
    }
}
