/*
 * Keeps acceptance questions in the local database and scopes reads, deletes and saves to the user
 * id from SpMgr through the "zuserSgy" column. Lookups and deletes go straight to the DAO that
 * BaseMgr holds. Both save overrides stamp the current user id on each question before the DAO
 * writes it. getInstance and i hand out one lazily created instance bound to the application
 * context.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.AcceptanceQuestionDao;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.model.qualitycheck.AcceptanceQuestion;

import java.util.List;

import org.json.JSONObject;

public class AcceptanceQuestionMgr extends BaseMgr<AcceptanceQuestion>{

    private static AcceptanceQuestionMgr mAcceptanceQuestionMgr;

    public static AcceptanceQuestionMgr getInstance() {
        return i();
    }

    public static AcceptanceQuestionMgr i() {
        if (mAcceptanceQuestionMgr == null) {
            mAcceptanceQuestionMgr = new AcceptanceQuestionMgr();
        }
        return mAcceptanceQuestionMgr;
    }
    public AcceptanceQuestionMgr() {
        this(BaseApplication.getInstance());
    }

    public AcceptanceQuestionMgr(Context context) {
        super(context);
        // "questjson" is the array key that the inherited getList reads from server JSON.
        jsonKey = "questjson";
        dao = new AcceptanceQuestionDao(context);
    }

    public AcceptanceQuestion findByProblemCode(String problemCode) {
        return dao.findByKeyValues("sap_problemcode", problemCode);
    }

    /**
     * 根据整改id获取问题
     */
    public AcceptanceQuestion findByProblemRectifyId(String problemRectifyId) {
        return dao.findByKeyValues("problemRectifyId", problemRectifyId);
    }

    /**
     * 获取当前用户待上传的问题，用于上传
     */
    public List<AcceptanceQuestion> getCurQuestionsUploadAll() {
        // Both pairs must match, so a question is returned only if it belongs to the current user
        // and its needUpload is the string "1".
        return dao.findListByKeyValues("zuserSgy", SpMgr.getUserId(),
                "needUpload", "1"
        );
    }

    public List<AcceptanceQuestion> getCurQuestionsAll() {
        // The ordering column is "createDate"; the direction is whatever the DAO applies.
        return dao.findListByKeyValueOrderBy("zuserSgy", SpMgr.getUserId(), "createDate");
    }

    /**
     * 删除当前用户所有的问题
     */
    public boolean deleteCurQuestions() {
        try {
            // The user's rows are fetched first and then passed as a list to del; any exception is
            // printed and the method reports false.
            return dao.del(dao.findListByKeyValue("zuserSgy", SpMgr.getUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteCurQuestionById(String id) {
        try {
            // Adding the user condition to the id means a row with this id that belongs to another
            // user is left alone and no row matches.
            return dao.del(dao.findListByKeyValues("zuserSgy", SpMgr.getUserId(),"id", id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void addOrUpdate(Context context, JSONObject object) {
        // Unlike the base version, this one does not check object.has(jsonKey) first; a missing
        // "questjson" makes getList return an empty list, which is still handed to the DAO.
        List<AcceptanceQuestion> questions = getList(object);
        for (AcceptanceQuestion question : questions) {
            question.setZuserSgy(SpMgr.getUserId());
        }
        dao.addOrUpdate(questions);
    }

    /**
     * 设置当前用户后保存问题
     */
    @Override
    public void addOrUpdate(AcceptanceQuestion question) {
        // Every single-object save, including BaseMgr.addOrUpdate(context, object, false), passes
        // through here and gets the current user id.
        question.setZuserSgy(SpMgr.getUserId());
        dao.addOrUpdate(question);
    }
}
