/*
 * Stores quality question rows, each identified by zwtlx_guid and grouped by network_id and
 * ztask_guid, and keeps their image rows consistent through CIProblemImageMgr. The finder methods
 * are thin ORMLite query builders that return an empty list when the query fails. saveListData is
 * the sync entry point. It first prunes rows of the network and task that are missing from the
 * incoming list, deleting their images before the rows. Then each incoming row is inserted,
 * replaced or left alone, based on its status and changed_ts. Every replacement deletes the stored
 * row and its images before saving the new one.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.CiQuestionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.alrebex.cooperate.model.CiQuestionModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CiQuestionMgr extends BaseMgr<CiQuestionModel> {
    /**
     * Image manager for the same Context; every path that removes or replaces a question row also
     * calls deleteByWtIdImg on it with the question's zwtlx_guid.
     */
    private final CIProblemImageMgr mCIProblemImageMgr;

    public CiQuestionMgr(Context context) {
        super(context);
        dao = new CiQuestionDao(context);
        mCIProblemImageMgr = new CIProblemImageMgr(context);
    }

    /**
     * Looks a question up by zwtlx_guid. saveListData uses it to decide whether an incoming row is
     * new or already stored.
     */
    public CiQuestionModel findByCiQuestionId(String id) {
        return dao.findByKeyValues("zwtlx_guid", id);
    }

    /**
     * 条件排序查询
     */
    public List<CiQuestionModel> findListByKeyValueWithOrder(String key, String networkId) {
        List<CiQuestionModel> jsList = new ArrayList<>();
        try {
            // key is a column name supplied by the caller. Results come newest created_ts first,
            // because the orderBy uses ascending=false.
            jsList.addAll(dao.queryBuilder().orderBy("created_ts", false).where().eq(key, networkId).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return jsList;
    }
    /**
     * 条件排序查询质量整改所有的数据
     */
    public List<CiQuestionModel> findListByKeyValueWithOrder2(String netWorkKey,String key,List<String> majors ) {
        // The three conditions are ANDed, so a row must match the task, the network and one of the
        // listed majors; ordering is newest created_ts first.
        List<CiQuestionModel> jsList = new ArrayList<>();
        try {
            //ztask_guid eq; zmajor:in  network_id eq
            jsList.addAll(dao.queryBuilder().orderBy("created_ts", false).where().eq("ztask_guid", key).and().eq("network_id", netWorkKey).and().in("zmajor",majors).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return jsList;
    }

    public  List<CiQuestionModel> findListByKeyValueWithOrder3(String key,String local) {
        List<CiQuestionModel> jsList = new ArrayList<>();
        try {
            //key为network_id，local为ztask_guid
            jsList.addAll(dao.queryBuilder().orderBy("created_ts", false).where().eq("ztask_guid", local).and().eq("network_id", key).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return jsList;
    }

    /**
     * 条件查询质量整改所有的数据
     */
    public List<CiQuestionModel> findListByStateWithOrder(String key,String networkId,List<String> majors) {
        // No orderBy, so row order is left to the database; the networkId argument is compared
        // with the zwtlxzt column, not with network_id.
        List<CiQuestionModel> jsList = new ArrayList<>();
        try {
            //ztask_guid eq; zwtlxzt eq; zmajor:in
            jsList.addAll(dao.queryBuilder().where().eq("ztask_guid", key).and().eq("zwtlxzt", networkId).and().in("zmajor",majors).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return jsList;
    }

    /**
     * 条件查询质量整改所有的数据
     */
    public List<CiQuestionModel> findListByStateWithOrder2(String key,String networkId ) {
        List<CiQuestionModel> jsList = new ArrayList<>();
        try {
            //ztask_guid eq; zwtlxzt eq
            jsList.addAll(dao.queryBuilder().where().eq("ztask_guid", key).and().eq("zwtlxzt", networkId).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return jsList;
    }
    /**
     * 按状态查询
     */
    public List<CiQuestionModel> findListByState(String key) {
        List<CiQuestionModel> jsList = new ArrayList<>();
        try {
            // Matches on zwtlxzt alone, across all networks and tasks, with no ordering.
            jsList.addAll(dao.queryBuilder().where().eq("zwtlxzt", key).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return jsList;
    }
    /**
     * 条件删除
     */
    public boolean deleteListByKeyValueWithOrder(String key, String value) {
        try {
            // Removes only question rows. Unlike the empty-list branch of saveListData, it leaves
            // their image rows in place.
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq(key, value);
            // Returns true only when at least one row was removed. No match and an SQL failure
            // both give false.
            if (deleteBuilder.delete() > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     *依据3个条件删除数据
     */
    public boolean deleteSurplusDataWithOrder(String network,String task,List<String> issueIds) {
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().notIn("zwtlx_guid",issueIds).and().eq("network_id",network).and().eq("ztask_guid",task);
            // The query repeats the delete's three conditions, so the images removed belong to
            // exactly the rows about to be deleted. It has to run before deleteBuilder.delete(),
            // because after the delete nothing would match.
            Where where = dao.queryBuilder().where().notIn("zwtlx_guid",issueIds).and().eq("network_id",network).and().eq("ztask_guid",task);
            List<CiQuestionModel> allData = new ArrayList<>();
            allData.addAll(where.query());
            if(allData.size()!=0){
                for (CiQuestionModel question:allData){
                    //把与问题图片相关的也删除
                    mCIProblemImageMgr.deleteByWtIdImg(question.getZwtlx_guid());
                }

            }
            // The result says whether any surplus question rows were deleted. saveListData ignores
            // it.
            if (deleteBuilder.delete() > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     *保存逻辑实现
     * @param network 网络计划id
     * @param task 工作任务id
     * @param lists 保存的数据集合
     */
    public void saveListData(String network, String task, List<CiQuestionModel> lists) {
        // A null or empty list means the task has no questions. Every row with that ztask_guid is
        // removed whatever its network_id, and their images are removed with them.
        if (lists != null && lists.size() != 0) {
            //存一份lists的zwtlx_guid的集合数据
            List<String> issue_guids = new ArrayList<>();
            // Collects the incoming ids so that stored rows of this network and task that are
            // absent from the list can be pruned before the merge.
            for(CiQuestionModel saveAll:lists){
                issue_guids.add(saveAll.getZwtlx_guid());
            }
            if(issue_guids.size()!=0){
                //删除不在本次数据中的多余数据及其相关数据
                deleteSurplusDataWithOrder(network,task,issue_guids);
            }
            for (CiQuestionModel later : lists) {
                // The lookup uses zwtlx_guid alone, not network_id or task, so an incoming row can
                // replace a stored row from another task that has the same id.
                CiQuestionModel former = findByCiQuestionId(later.getZwtlx_guid());
                if (former == null) {
                    addOrUpdate(later);
                } else {
                        String changePre = later.getChanged_ts();
                        String changeLater = former.getChanged_ts();
                        // A different zwtlxzt always replaces the stored row, whatever the
                        // timestamps say.
                        if(!later.getZwtlxzt().equals(former.getZwtlxzt())){
                            // The stored row is deleted and its images cleared before the incoming
                            // row is saved, so no image rows remain tied to the superseded
                            // version.
                            delete(former);
                            //把与问题图片相关的也删除
                            mCIProblemImageMgr.deleteByWtIdImg(former.getZwtlx_guid());
                            addOrUpdate(later);
                        }else {
                            if(changePre != null && changeLater != null){
                                // Both changed_ts values are parsed as long. A non-numeric value
                                // throws NumberFormatException, which this method does not catch.
                                long former1 = Long.parseLong(later.getChanged_ts());
                                long later1 = Long.parseLong(former.getChanged_ts());
                                // former1 holds the incoming timestamp and later1 the stored one.
                                // For example, stored 100 and incoming 200 means a replace, while
                                // equal or older incoming values leave the stored row untouched.
                                if (former1 > later1) {
                                    delete(former);
                                    //把与问题图片相关的也删除
                                    mCIProblemImageMgr.deleteByWtIdImg(former.getZwtlx_guid());
                                    addOrUpdate(later);
                                }
                            }else {
                                //缺少更新时间时直接替换
                                delete(former);
                                //把与问题图片相关的也删除
                                mCIProblemImageMgr.deleteByWtIdImg( former.getZwtlx_guid());
                                addOrUpdate(later);
                            }

                        }
                }
            }
        } else {
            // lists size为0 or null 视为删除依据taskGuid;
            for (CiQuestionModel question : findListByKeyValueWithOrder("ztask_guid", task)) {
                //把与问题图片相关的也删除
                mCIProblemImageMgr.deleteByWtIdImg(question.getZwtlx_guid());
            }
            // Runs after the loop above, because the loop needs the rows to still exist to find
            // their ids for image deletion.
            deleteListByKeyValueWithOrder("ztask_guid", task);
        }
    }
}
