/*
 * Data access for ProblemAppNew rows, adding a filtered lookup scoped to one registerSgdwid value.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.alrebex.cooperate.model.ProblemAppNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 新框架的问题表
 */
public class ProblemAppNewDao extends BaseDao<ProblemAppNew> {

    public ProblemAppNewDao(Context context) {
        super(context);
    }

    public void updateBuilder() {
        myDaoOpe.updateBuilder();
    }

    //按关键字查询，排除状态为-1的问题
    public List<ProblemAppNew> findAllExceptAdded(String key, String value, String sgdwId) {
        List<ProblemAppNew> models = new ArrayList<>();
        try {
            QueryBuilder<ProblemAppNew, Long> qb = myDaoOpe.queryBuilder();
            // All three conditions are joined with AND. Because ne compiles to SQL <>, rows whose
            // status is NULL are also dropped.
            qb.where().eq(key, value).and().ne("status", "-1").and().eq("registerSgdwid", sgdwId);
            // Any exception, not only SQLException, is caught, which leaves an empty list.
            models.addAll(myDaoOpe.query(qb.prepare()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }
}
