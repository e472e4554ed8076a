/*
 * Data access for MajorIssuesQuestion rows, adding a column-equality query sorted newest-first by
 * synctime.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.qualitycheck.MajorIssuesQuestion;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 专业问题
 */
public class MajorIssuesQuestionDao extends BaseDao<MajorIssuesQuestion> {

    public MajorIssuesQuestionDao(Context context) {
        super(context);
    }

    //按关键字筛选最后更新的问题列表
    public List<MajorIssuesQuestion> findListByKeyValueWithUpdateOrder(String key, String value) {
        List<MajorIssuesQuestion> qinfos = new ArrayList<MajorIssuesQuestion>();
        try {
            // Passing false to orderBy sorts synctime descending, so the most recently synced
            // match comes first. The key is taken as a column name, and an SQLException leaves the
            // list empty rather than null.
            qinfos.addAll(myDaoOpe.queryBuilder().orderBy("synctime", false).where().eq(key, value).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return qinfos;
    }

}
