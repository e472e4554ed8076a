/*
 * Adds a Building query that filters on one column and sorts by zmansionNo.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.Building;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BuildingDao extends BaseDao<Building>{

    public BuildingDao(Context context) {
        super(context);
    }

    /**
     * 根据键值查找额并排序返回列表（根据楼栋编号升序排序）
     *  @param key
     * @param value
     * @return List<Building>
     */
    public List<Building> findListByKeyValueWithOrder(String key, String value) {
        List<Building> list = new ArrayList<Building>();
        try {
            // orderBy with true sorts zmansionNo in ascending order; an SQLException yields an
            // empty list.
            list.addAll(myDaoOpe.queryBuilder().orderBy("zmansionNo", true).where().eq(key, value).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    
}
