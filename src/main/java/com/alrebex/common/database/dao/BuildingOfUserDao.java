/*
 * Adds two BuildingOfUser queries on one column value, one using SELECT DISTINCT and one grouped
 * by zprojNo, each returning an empty list on SQLException.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.BuildingOfUser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BuildingOfUserDao extends BaseDao<BuildingOfUser>{

    public BuildingOfUserDao(Context context) {
        super(context);
    }

    /**
     * 根据键值查找额并返回列表 排除重复
     *
     * @param key
     * @param value
     * @return List<BuildingOfUser>
     */
    public List<BuildingOfUser> findListByKeyValueDistinct(String key, Object value) {
        List<BuildingOfUser> list = new ArrayList<BuildingOfUser>();

        try {
            // DISTINCT applies to all selected columns, so only matching rows that are identical
            // in every column collapse into one.
            list.addAll(myDaoOpe.queryBuilder().distinct().where().eq(key, value).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据键值查找额并返回列表 按项目分组
     *
     * @param key
     * @param value
     * @return List<BuildingOfUser>
     */
    public List<BuildingOfUser> findListByKeyValueGroupByProject(String key, Object value) {
        List<BuildingOfUser> list = new ArrayList<BuildingOfUser>();

        try {
            // Grouping by zprojNo returns one row per zprojNo value among the matches; SQLite
            // picks which row supplies the other columns.
            list.addAll(myDaoOpe.queryBuilder().groupBy("zprojNo").where().eq(key, value).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }
}
