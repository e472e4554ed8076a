/*
 * Keeps SgbyQuestion records for the signed-in user, shared through a lazily created instance on
 * the application context. addOrUpdate and getList take a JSONArray directly; each element is
 * mapped with Gson, stamped with SpMgr's user id, and the list is saved in one call. Reads and
 * deletes filter on zuserSgy equal to that id. getCurQuestionsAll sorts by zrrsj_ts, and
 * getTheLatestQuestInfo takes the first row of the DAO's update-ordered query.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.SgbyQuestionDao;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.model.qualitycheck.SgbyQuestion;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SgbyQuestionMgr extends BaseMgr<SgbyQuestion> {

    private static SgbyQuestionMgr mSgbyQuestionMgr;

    public static SgbyQuestionMgr getInstance() {
        return i();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SgbyQuestionMgr i() {
        if (null == mSgbyQuestionMgr) {
            mSgbyQuestionMgr = new SgbyQuestionMgr();
        }
        return mSgbyQuestionMgr;
    }

    public SgbyQuestionMgr() {
        this(BaseApplication.getInstance());
    }

    public SgbyQuestionMgr(Context context) {
        super(context);
        jsonKey = "questjson";
        dao = new SgbyQuestionDao(context);
    }

    public SgbyQuestion findByTaskGuid(String taskGuid) {
        // Returns a single record matched on ztask_guid.
        return dao.findByKeyValues("ztask_guid", taskGuid);
    }

    @Override
    public SgbyQuestion findById(String idStr) {
        return dao.findByKeyValues("id", idStr);
    }

    public List<SgbyQuestion> getCurQuestionsUploadAll(){
        // needUpload is compared as the string "1", and only rows of the current user are
        // returned.
        return dao.findListByKeyValues("zuserSgy", SpMgr.getUserId(),
                "needUpload", "1");
    }

    public boolean deleteCurQuestionById(String idStr, String networdkId,String zcg_Id) {
        try {
            // All four columns must match for a row to be deleted: the current user id, zwtlx_guid
            // equal to idStr, network_id equal to networdkId and ztask_guid equal to zcg_Id; an
            // exception yields false.
            List<SgbyQuestion> q = dao.findListByKeyValues("zuserSgy", SpMgr.getUserId(),
                    "zwtlx_guid", idStr, "network_id", networdkId,"ztask_guid",zcg_Id);
            return dao.del(q);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前质量检查的所有问题
     * **/
    public List<SgbyQuestion> getCurQuestionsAll(){
        return dao.findListByKeyValueOrderBy("zuserSgy", SpMgr.getUserId(),
                "zrrsj_ts");
    }

    public boolean deleteCurQuestions() {
        try {
            return dao.del(dao.findListByKeyValue("zuserSgy", SpMgr.getUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取最近一次更新的数据
     */
    public SgbyQuestion getTheLatestQuestInfo() {
        // null is returned when the query gives null or no rows.
        List<SgbyQuestion> questionLs = ((SgbyQuestionDao) dao).findListByKeyValueWithUpdateOrder("zuserSgy", SpMgr.getUserId());
        if (questionLs != null && questionLs.size() > 0) {
            return questionLs.get(0);
        }
        return null;
    }

    @Override
    public void addOrUpdate(Context context, JSONArray jsonArrayOri) {
        dao.addOrUpdate(getList(jsonArrayOri));
    }

    @Override
    public List<SgbyQuestion> getList(JSONArray jsonArrayOri) {
        List<SgbyQuestion> list = new ArrayList<>();
        try {
            // The incoming array is used as it is; since both Error and Exception are caught, a
            // malformed element, including a Gson parse error, ends the loop and the rows parsed
            // so far are returned.
            JSONArray jsonArray = jsonArrayOri;
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                SgbyQuestion sgbyQuestion = gson.fromJson(jsonArray.getJSONObject(i).toString(), SgbyQuestion.class);
                // The user id is set after parsing, overriding any zuserSgy value in the JSON, so
                // the read methods find the row.
                sgbyQuestion.setZuserSgy(SpMgr.getUserId());
                list.add(sgbyQuestion);
            }
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
