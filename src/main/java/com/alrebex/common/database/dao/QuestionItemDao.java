/*
 * Data access for QuestionItem rows, adding a count of rows per taskType.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.QuestionItem;

import java.sql.SQLException;

public class QuestionItemDao extends BaseDao<QuestionItem>{

    public QuestionItemDao(Context context) {
        super(context);
    }

    //获取该问题模板数量
    public long countByTaskType(String tasktype){
        long countOf = 0L;
        try {
            // countOf runs a COUNT query instead of loading rows. On SQLException, 0 is returned,
            // the same value as when no rows match.
            countOf = myDaoOpe.queryBuilder().where().eq("taskType", tasktype).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return countOf;
    }
}
