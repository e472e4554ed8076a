/*
 * Reads and deletes quality check types stored in hd_co_ci_question_type. The simple lookups use
 * ORMLite builders. The list queries use raw SQL that joins hd_co_etjcx for display order, and
 * either joins hd_co_ci_question or tests it with EXISTS, to keep only types whose task has
 * matching questions. In the join-based queries a type with zdiv 'X' matches any question row, so
 * it appears whenever any question passes the filter, and DISTINCT removes the duplicates the join
 * creates. Each raw query maps rows by column position into CiQuestionTypeModel.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;
import android.util.Log;

import com.alrebex.common.database.dao.CiQuestionTypeDao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alrebex.cooperate.model.CiQuestionTypeModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/*质量问题检查清单的数据类型*/
public class CiQuestionTypeMgr extends BaseMgr<CiQuestionTypeModel> {

    public CiQuestionTypeMgr(Context context) {
        super(context);
        dao = new CiQuestionTypeDao(context);
    }

    @Override
    public CiQuestionTypeModel findById(String id) {
        // Looks a type up by ztask_guid rather than by the lookup inherited from BaseMgr.
        return dao.findByKeyValues("ztask_guid", id);
    }

    /**
     * 条件排序查询
     */
    public List<CiQuestionTypeModel> findListByKeyValueWithOrder(String key, String networkId) {
        List<CiQuestionTypeModel> jsList = new ArrayList<>();
        try {

            // key is a column name given by the caller, and results come newest created_ts first.
            jsList.addAll(dao.queryBuilder().orderBy("created_ts", false).where().eq(key, networkId).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return jsList;
    }

    /**
     * 根据network_id和专业列表查询
     */
    public List<CiQuestionTypeModel> findListByKeyValueWithOrder2(String key, List<String> params) {
        List<CiQuestionTypeModel> jsList = new ArrayList<>();
        List<String> args = new ArrayList<>();
        // DISTINCT is needed because each type row joins every question row that matches it, and
        // zdiv 'X' rows join them all.
        StringBuilder sql = new StringBuilder(" select DISTINCT tp.* FROM hd_co_ci_question_type tp");
        sql.append("  LEFT  join  hd_co_etjcx jcx on tp.zjcxid=jcx.zjcxid");
        sql.append("  INNER join  hd_co_ci_question qt on tp.ztask_guid = qt.ztask_guid  or tp.zdiv='X' where qt.zmajor in(");
        // The list is seeded with '' so the SQL stays valid when params is empty. It then reads
        // in( ''), which matches only questions whose zmajor is an empty string.
        sql.append(" ''");
        // One placeholder per major is added. For example, params [A, B] gives in( '',?,?) with
        // args [A, B], and the network id is added after them.
        for (int i = 0; i < params.size(); i++) {
            sql.append(",?");
            args.add(String.valueOf(params.get(i)));
        }
        sql.append(") and tp.network_id = ?  ");
        // The network id is bound after the majors because its ? comes last in the text.
        // String.valueOf turns a null key into the text "null".
        args.add(String.valueOf(key));
        // Ordering comes from the joined check item: zdisplay descending, then znum and zjcxid
        // ascending.
        sql.append("  order by jcx.zdisplay desc,jcx.znum asc,tp.zjcxid asc");

        try {
            // The mapper reads indexes 0 to 18 by position, so they must follow the column order
            // of hd_co_ci_question_type. Reordering that table's columns would put values into the
            // wrong fields.
            GenericRawResults<CiQuestionTypeModel> results = dao.getDao().queryRaw(sql.toString(), new RawRowMapper<CiQuestionTypeModel>() {
                @Override
                public CiQuestionTypeModel mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    CiQuestionTypeModel ciQuestionTypeModelues = new CiQuestionTypeModel();
                    ciQuestionTypeModelues.setChanged_by(resultColumns[0]); //更新人
                    ciQuestionTypeModelues.setChanged_on(resultColumns[1]);//更新日期
                    ciQuestionTypeModelues.setChanged_ts(resultColumns[2]);//更新时间
                    ciQuestionTypeModelues.setCreated_by(resultColumns[3]);//创建人
                    ciQuestionTypeModelues.setCreated_on(resultColumns[4]);//创建日期
                    ciQuestionTypeModelues.setCreated_ts(resultColumns[5]);//创建时间
                    ciQuestionTypeModelues.setLo_objid(resultColumns[6]);
                    ciQuestionTypeModelues.setNetwork_id(resultColumns[7]);
                    ciQuestionTypeModelues.setPl_attachnm(resultColumns[8]);
                    ciQuestionTypeModelues.setPl_url(resultColumns[9]);
                    ciQuestionTypeModelues.setZbhgsl(resultColumns[10]); //不合格数量
                    ciQuestionTypeModelues.setZdiv(resultColumns[11]);
                    ciQuestionTypeModelues.setZgdjcsl(resultColumns[12]); //规定检查数量
                    ciQuestionTypeModelues.setZhgl(resultColumns[13]);// 合格率
                    ciQuestionTypeModelues.setZhgsl(resultColumns[14]);//合格数量
                    ciQuestionTypeModelues.setZjcsl(resultColumns[15]);//检查数量
                    ciQuestionTypeModelues.setZjcxid(resultColumns[16]); //检查项id
                    ciQuestionTypeModelues.setZjcxid_t(resultColumns[17]);
                    ciQuestionTypeModelues.setZtask_guid(resultColumns[18]);
                    return ciQuestionTypeModelues;
                }

            }, args.toArray(new String[0]));
            for (CiQuestionTypeModel ciQuestionTypeModelues : results) {
                jsList.add(ciQuestionTypeModelues);
            }
        } catch (SQLException e) {
            // SQLException can only come from queryRaw, before any row is added, so on failure it
            // is logged under tag sql and an empty list is returned.
            Log.d("sql", "CiQuestionTypeModel: " + e.getMessage());
            e.printStackTrace();
        }
        return jsList;
    }
    /**
     * 根据network_id和问题状态查询
     */
    public List<CiQuestionTypeModel> findListByKeyValueWithOrder3(String key, String status) {
        List<CiQuestionTypeModel> jsList = new ArrayList<>();
        StringBuilder sql = new StringBuilder(" select  *  from hd_co_ci_question_type ct ");
        sql.append("  LEFT  join hd_co_etjcx jcx on ct.zjcxid=jcx.zjcxid");
        sql.append(" where ct.network_id=? ");
        // EXISTS keeps each type at most once without DISTINCT and has no zdiv 'X' exception, so a
        // type appears only when a question on its own ztask_guid has status status.
        sql.append("AND exists (select * from hd_co_ci_question co where ct. ztask_guid=co.ztask_guid AND  co.zwtlxzt=? )");

        sql.append("  order by jcx.zdisplay desc,jcx.znum asc,ct.zjcxid asc");

        try {
            // With select *, the question type columns come before the hd_co_etjcx columns, so the
            // same positional mapping applies and the joined columns past index 18 are ignored.
            GenericRawResults<CiQuestionTypeModel> results = dao.getDao().queryRaw(sql.toString(), new RawRowMapper<CiQuestionTypeModel>() {
                @Override
                public CiQuestionTypeModel mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    CiQuestionTypeModel ciQuestionTypeModelues = new CiQuestionTypeModel();
                    ciQuestionTypeModelues.setChanged_by(resultColumns[0]); //更新人
                    ciQuestionTypeModelues.setChanged_on(resultColumns[1]);//更新日期
                    ciQuestionTypeModelues.setChanged_ts(resultColumns[2]);//更新时间
                    ciQuestionTypeModelues.setCreated_by(resultColumns[3]);//创建人
                    ciQuestionTypeModelues.setCreated_on(resultColumns[4]);//创建日期
                    ciQuestionTypeModelues.setCreated_ts(resultColumns[5]);//创建时间
                    ciQuestionTypeModelues.setLo_objid(resultColumns[6]);
                    ciQuestionTypeModelues.setNetwork_id(resultColumns[7]);
                    ciQuestionTypeModelues.setPl_attachnm(resultColumns[8]);
                    ciQuestionTypeModelues.setPl_url(resultColumns[9]);
                    ciQuestionTypeModelues.setZbhgsl(resultColumns[10]); //不合格数量
                    ciQuestionTypeModelues.setZdiv(resultColumns[11]);
                    ciQuestionTypeModelues.setZgdjcsl(resultColumns[12]); //规定检查数量
                    ciQuestionTypeModelues.setZhgl(resultColumns[13]);// 合格率
                    ciQuestionTypeModelues.setZhgsl(resultColumns[14]);//合格数量
                    ciQuestionTypeModelues.setZjcsl(resultColumns[15]);//检查数量
                    ciQuestionTypeModelues.setZjcxid(resultColumns[16]); //检查项id
                    ciQuestionTypeModelues.setZjcxid_t(resultColumns[17]);
                    ciQuestionTypeModelues.setZtask_guid(resultColumns[18]);
                    return ciQuestionTypeModelues;
                }

            }, String.valueOf(key), String.valueOf(status));
            for (CiQuestionTypeModel ciQuestionTypeModelues : results) {
                jsList.add(ciQuestionTypeModelues);
            }
        } catch (SQLException e) {
            Log.d("sql", "CiQuestionTypeModel: " + e.getMessage());
            e.printStackTrace();
        }
        return jsList;
    }
    /**
     * 根据network_id和问题状态查询
     * @param key network_id
     * @param ztaskGuidStatus 问题状态
     * @return 查询结果
     */
    public List<CiQuestionTypeModel> findListByKeyValueWithOrder4(String key, String ztaskGuidStatus) {
        List<CiQuestionTypeModel> jsList = new ArrayList<>();
        StringBuilder sql = new StringBuilder(" select DISTINCT tp.* FROM hd_co_ci_question_type tp");
        sql.append("  LEFT  join  hd_co_etjcx jcx on tp.zjcxid=jcx.zjcxid");
        // Unlike findListByKeyValueWithOrder3, a zdiv 'X' type is returned whenever any question,
        // on any task, has the given status.
        sql.append("  INNER join  hd_co_ci_question qt on tp.ztask_guid = qt.ztask_guid or tp.zdiv='X' where ");
        // The status is tested in WHERE after the join, so it filters the joined question rows and
        // not the types themselves.
        sql.append("  tp.network_id = ? " +
                "   and  qt.zwtlxzt=? ");
        sql.append("  order by jcx.zdisplay desc,jcx.znum asc,tp.zjcxid asc");
        try {
            GenericRawResults<CiQuestionTypeModel> results = dao.getDao().queryRaw(sql.toString(), new RawRowMapper<CiQuestionTypeModel>() {
                @Override
                public CiQuestionTypeModel mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    CiQuestionTypeModel ciQuestionTypeModelues = new CiQuestionTypeModel();
                    ciQuestionTypeModelues.setChanged_by(resultColumns[0]); //更新人
                    ciQuestionTypeModelues.setChanged_on(resultColumns[1]);//更新日期
                    ciQuestionTypeModelues.setChanged_ts(resultColumns[2]);//更新时间
                    ciQuestionTypeModelues.setCreated_by(resultColumns[3]);//创建人
                    ciQuestionTypeModelues.setCreated_on(resultColumns[4]);//创建日期
                    ciQuestionTypeModelues.setCreated_ts(resultColumns[5]);//创建时间
                    ciQuestionTypeModelues.setLo_objid(resultColumns[6]);
                    ciQuestionTypeModelues.setNetwork_id(resultColumns[7]);
                    ciQuestionTypeModelues.setPl_attachnm(resultColumns[8]);
                    ciQuestionTypeModelues.setPl_url(resultColumns[9]);
                    ciQuestionTypeModelues.setZbhgsl(resultColumns[10]); //不合格数量
                    ciQuestionTypeModelues.setZdiv(resultColumns[11]);
                    ciQuestionTypeModelues.setZgdjcsl(resultColumns[12]); //规定检查数量
                    ciQuestionTypeModelues.setZhgl(resultColumns[13]);// 合格率
                    ciQuestionTypeModelues.setZhgsl(resultColumns[14]);//合格数量
                    ciQuestionTypeModelues.setZjcsl(resultColumns[15]);//检查数量
                    ciQuestionTypeModelues.setZjcxid(resultColumns[16]); //检查项id
                    ciQuestionTypeModelues.setZjcxid_t(resultColumns[17]);
                    ciQuestionTypeModelues.setZtask_guid(resultColumns[18]);
                    return ciQuestionTypeModelues;
                }

            }, String.valueOf(key), String.valueOf(ztaskGuidStatus));
            for (CiQuestionTypeModel ciQuestionTypeModelues : results) {
                jsList.add(ciQuestionTypeModelues);
            }
        } catch (SQLException e) {
            Log.d("sql", "CiQuestionTypeModel: " + e.getMessage());
            e.printStackTrace();
        }
        return jsList;
    }
    /**
     * 根据network_id查询
     * @param key network_id
     * @return 查询结果
     */
    public List<CiQuestionTypeModel> findListByKeyValueWithOrder5(String key) {
        List<CiQuestionTypeModel> jsList = new ArrayList<>();
        StringBuilder sql = new StringBuilder(" select DISTINCT tp.* FROM hd_co_ci_question_type tp");
        sql.append("  LEFT  join  hd_co_etjcx jcx on tp.zjcxid=jcx.zjcxid");
        // With no question filter, zdiv 'X' types appear as soon as hd_co_ci_question has any row,
        // and other types need a question on their own ztask_guid.
        sql.append("  INNER join  hd_co_ci_question qt on tp.ztask_guid = qt.ztask_guid or tp.zdiv='X'  where ");
        sql.append("  tp.network_id = ?  ");
        sql.append("  order by jcx.zdisplay desc,jcx.znum asc,tp.zjcxid asc");
        try {
            GenericRawResults<CiQuestionTypeModel> results = dao.getDao().queryRaw(sql.toString(), new RawRowMapper<CiQuestionTypeModel>() {
                @Override
                public CiQuestionTypeModel mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    CiQuestionTypeModel ciQuestionTypeModelues = new CiQuestionTypeModel();
                    ciQuestionTypeModelues.setChanged_by(resultColumns[0]); //更新人
                    ciQuestionTypeModelues.setChanged_on(resultColumns[1]);//更新日期
                    ciQuestionTypeModelues.setChanged_ts(resultColumns[2]);//更新时间
                    ciQuestionTypeModelues.setCreated_by(resultColumns[3]);//创建人
                    ciQuestionTypeModelues.setCreated_on(resultColumns[4]);//创建日期
                    ciQuestionTypeModelues.setCreated_ts(resultColumns[5]);//创建时间
                    ciQuestionTypeModelues.setLo_objid(resultColumns[6]);
                    ciQuestionTypeModelues.setNetwork_id(resultColumns[7]);
                    ciQuestionTypeModelues.setPl_attachnm(resultColumns[8]);
                    ciQuestionTypeModelues.setPl_url(resultColumns[9]);
                    ciQuestionTypeModelues.setZbhgsl(resultColumns[10]); //不合格数量
                    ciQuestionTypeModelues.setZdiv(resultColumns[11]);
                    ciQuestionTypeModelues.setZgdjcsl(resultColumns[12]); //规定检查数量
                    ciQuestionTypeModelues.setZhgl(resultColumns[13]);// 合格率
                    ciQuestionTypeModelues.setZhgsl(resultColumns[14]);//合格数量
                    ciQuestionTypeModelues.setZjcsl(resultColumns[15]);//检查数量
                    ciQuestionTypeModelues.setZjcxid(resultColumns[16]); //检查项id
                    ciQuestionTypeModelues.setZjcxid_t(resultColumns[17]);
                    ciQuestionTypeModelues.setZtask_guid(resultColumns[18]);
                    return ciQuestionTypeModelues;
                }

            }, String.valueOf(key));
            for (CiQuestionTypeModel ciQuestionTypeModelues : results) {
                jsList.add(ciQuestionTypeModelues);
            }
        } catch (SQLException e) {
            Log.d("sql", "CiQuestionTypeModel: " + e.getMessage());
            e.printStackTrace();
        }
        return jsList;
    }


    /**
     *条件删除数据
     * @param key 字段名
     * @param networkId 字段值
     * @return 是否删除了数据
     */
    public boolean deleteListByKeyValueWithOrder(String key, String networkId) {
        List<CiQuestionTypeModel> located = new ArrayList<>();
        try {
            // Rows are counted before deleting, and a missing match returns false without building
            // a delete.
            located.addAll(dao.queryBuilder().where().eq(key, networkId).query());
            if(located.size()!=0){
                DeleteBuilder deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq(key, networkId);
                // Returns true only when rows were actually removed. An SQL failure also returns
                // false.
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
