/*
 * Data access for Floor rows, adding a filtered query sorted by zlclx.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.Floor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 楼栋
 */
public class FloorDao extends BaseDao<Floor>{
    public FloorDao(Context context) {
        super(context);
    }

    /**
     * The key names the column that is matched against value. Rows are sorted by zlclx ascending,
     * and an empty list is returned if the query throws.
     */
    public List<Floor> findListByKeyValueOrderByXL(String key, String value){
        List<Floor> models = new ArrayList<>();
        try {
            models.addAll(myDaoOpe.queryBuilder().orderBy("zlclx", true).where().eq(key,value).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return models;
    }

}
