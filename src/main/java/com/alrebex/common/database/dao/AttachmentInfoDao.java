/*
 * Adds AttachmentInfo queries that return rows newest first by createDate. They filter either on
 * one column or on several column-value pairs joined with AND, and otherwise rely on BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件 Dao
 */
public class AttachmentInfoDao extends BaseDao<AttachmentInfo> {

    public AttachmentInfoDao(Context context) {
        super(context);
    }

    /**
     * Description: 根据键值查找额并排序返回列表（根据创建时间，时间降序排序）
     *
     *  @param key
     * @param value
     * @return List<AttachmentInfo>
     */
    public List<AttachmentInfo> findListByKeyValueOrdered(String key, String value) {

        // Results are copied into a new list, so the caller always gets a modifiable list, which
        // is empty on SQLException.
        List<AttachmentInfo> attachmentInfo = new ArrayList<>();

        try {
            // orderBy with false sorts createDate in descending order, newest first.
            attachmentInfo.addAll(myDaoOpe.queryBuilder().orderBy("createDate",false).where().eq(key, value).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return attachmentInfo;
    }

    /**
     * Reads values as key, value pairs and joins them with AND, so ("a","1","b","2") becomes a = 1
     * AND b = 2, still sorted newest first.
     */
    public List<AttachmentInfo> findListByKeyValuesOrdered(String... values) {
        List<AttachmentInfo> list = new ArrayList<AttachmentInfo>();

        QueryBuilder<AttachmentInfo, Long> postInfoLongQueryBuilder = myDaoOpe.queryBuilder();
        postInfoLongQueryBuilder.orderBy("createDate",false);
        try {
            Where<AttachmentInfo, Long> where = postInfoLongQueryBuilder.where();
            // An odd count throws ArrayIndexOutOfBoundsException inside the try, which is caught
            // together with Error, so an empty list is returned.
            for (int i = 0; i < values.length; i += 2) {
                if (i == 0) {
                    where.eq(values[i], values[i + 1]);
                } else {
                    where.and().eq(values[i], values[i + 1]);
                }
            }
            List<AttachmentInfo> query = where.query();
            list.addAll(query);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return list;
    }

}
