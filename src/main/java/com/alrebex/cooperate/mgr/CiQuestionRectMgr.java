/*
 * Holds rectification records identified by zjypbid, with finders ordered by zdate_ts_tjsj and a
 * lookup of the newest changed_ts. Its delete method cascades: for each record it removes, it
 * first removes the question type rows that share the record's network_id, through
 * CiQuestionTypeMgr.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.CiQuestionRectDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alrebex.cooperate.model.CiQuestionRectModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *整改数据的操作类
 */
public class CiQuestionRectMgr extends BaseMgr<CiQuestionRectModel> {

    /**
     * Used only by deleteListByKeyValueWithOrder to remove question type rows by network_id.
     */
    private final CiQuestionTypeMgr mCiQuestionTypeMgr;

    public CiQuestionRectMgr(Context context) {
        super(context);
        dao = new CiQuestionRectDao(context);
        mCiQuestionTypeMgr = new CiQuestionTypeMgr(context);
    }
    /**
     * 获取最后修改时间
     */
    public String getLastTime() {
        List<CiQuestionRectModel> list = new ArrayList<>();
        try {
            // Sorts all rows by changed_ts descending, so the first row carries the latest change
            // time.
            list = dao.queryBuilder().orderBy("changed_ts", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // An empty table or a failed query both lead to an empty string being returned.
        if(list.size()>0){
            return list.get(0).getChanged_ts();
        }
        return "";
    }

    @Override
    public CiQuestionRectModel findById(String id) {
        // Looks records up by zjypbid instead of the lookup inherited from BaseMgr.
        return dao.findByKeyValues("zjypbid", id);
    }


    /**
     * 条件排序查询所有
     */
    public List<CiQuestionRectModel> findListByKeyValueWithOrder() {
        List<CiQuestionRectModel> jsList = new ArrayList<>();
        try {
            // Returns every row with no filter, newest zdate_ts_tjsj first. If the query fails,
            // the initial empty list is returned.
            jsList = dao.queryBuilder().orderBy("zdate_ts_tjsj", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return jsList;
    }

    /**
     * 条件排序查询
     */
    public List<CiQuestionRectModel> findListByKeyValueWithOrder(String key, String value) {
        List<CiQuestionRectModel> jsList = new ArrayList<>();
        try {
           // key is matched against zproj_no and value against zuser_sgy.
           jsList.addAll(dao.queryBuilder().orderBy("zdate_ts_tjsj", false).where().eq("zproj_no", key).and().eq("zuser_sgy", value).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return jsList;
    }
    /**
     * 条件排序查询
     */
    public List<CiQuestionRectModel> findListByKeyValueWithOrder2(String key, String value) {
        List<CiQuestionRectModel> jsList = new ArrayList<>();
        try {
            // Same as the overload above, except that value is matched against zsgdwid instead of
            // zuser_sgy.
            jsList.addAll(dao.queryBuilder().orderBy("zdate_ts_tjsj", false).where().eq("zproj_no", key).and().eq("zsgdwid", value).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return jsList;
    }
    /**
     * 条件删除整改的质量问题类型和整改表的数据
     */
    public boolean deleteListByKeyValueWithOrder(String key, String value) {
        List<CiQuestionRectModel> located = new ArrayList<>();
        try {
            // Matching rows are loaded first to read their network_id values. When nothing
            // matches, neither table is touched and false is returned.
            located.addAll(dao.queryBuilder().where().eq(key, value).query());
            if(located.size()!=0){
                for (CiQuestionRectModel rectModel:located){
                    // Question type rows are removed per record. When several records share a
                    // network_id, the later calls find nothing and simply return false.
                    mCiQuestionTypeMgr.deleteListByKeyValueWithOrder("network_id",rectModel.getNetwork_id());
                }
                DeleteBuilder deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq(key, value);
                if (deleteBuilder.delete() > 0) {
                    return true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

}
