/*
 * Data access for QuestInfo rows, adding a column-equality query sorted newest-first by
 * updateDate.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.qualitycheck.QuestInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 隐患表
 */
public class QuestInfoDao extends BaseDao<QuestInfo> {
    public QuestInfoDao(Context context) {
        super(context);
    }

    //按关键字筛选最后更新的问题列表
    public List<QuestInfo> findListByKeyValueWithUpdateOrder(String key, String value){
        List<QuestInfo> qinfos = new ArrayList<QuestInfo>();
        try{
            // Passing false sorts updateDate descending. The key is used as the column name, and
            // an SQLException leaves the list empty.
            qinfos.addAll(myDaoOpe.queryBuilder().orderBy("updateDate", false).where().eq(key, value).query());
        } catch (SQLException e){
            e.printStackTrace();
        }
        return qinfos;
    }
}
