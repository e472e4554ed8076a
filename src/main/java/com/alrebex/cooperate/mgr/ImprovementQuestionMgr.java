/*
 * Manages improvement-type quality questions, scoped to the current user through
 * SpMgr.getUserId(). A lazily created shared instance is built on the application context. Saves
 * stamp the current user onto the record, so the user-filtered queries and deletes that follow
 * find it. The delete methods first load the user's matching rows and then delete that list.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ImprovementQuestionDao;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.model.qualitycheck.ImprovementQuestion;

import java.util.List;

public class ImprovementQuestionMgr extends BaseMgr<ImprovementQuestion>{


    /**
     * The no-argument form uses the application instance as context; the shared instance is built
     * this way.
     */
    public ImprovementQuestionMgr() {
        this(BaseApplication.getInstance());
    }

    public ImprovementQuestionMgr(Context context) {
        super(context);
        jsonKey = "questjson";
        dao = new ImprovementQuestionDao(context);
    }

    private static ImprovementQuestionMgr mImprovementQuestionMgr;

    public static ImprovementQuestionMgr getInstance() {
        return i();
    }

    /**
     * Creates the shared instance on the first call and returns the same object afterwards;
     * getInstance is an alias.
     */
    public static ImprovementQuestionMgr i() {
        if (mImprovementQuestionMgr == null) {
            mImprovementQuestionMgr = new ImprovementQuestionMgr();
        }
        return mImprovementQuestionMgr;
    }

    /**
     * Unlike the other lookups, this one is not limited to the current user.
     */
    public ImprovementQuestion findByProblemcode(String problemcode) {
        return dao.findByKeyValues("problemcode", problemcode);
    }

    /**
     * 获取当前用户所有待上传的完善类问题
     */
    public List<ImprovementQuestion> getCurQuestionsUploadAll() {
        // needUpload is stored as the string "1" for questions still waiting to upload.
        return dao.findListByKeyValues("zuserSgy", SpMgr.getUserId(), "needUpload", "1");
    }

    /**
     * 获取当前用户所有的完善类问题
     */
    public List<ImprovementQuestion> getCurQuestionsAll() {
        return dao.findListByKeyValueOrderBy("zuserSgy", SpMgr.getUserId(), "zdateTs100");
    }

    /**
     * 获取当前用户所有的完善类问题
     * 按更新时间排序的第一条
     */
    public ImprovementQuestion getTheLatestQuestInfo() {
        // Relies on the DAO returning rows newest first, so element 0 is the latest; returns null
        // when the user has none.
        List<ImprovementQuestion> list = ((ImprovementQuestionDao) dao).findListByKeyValueWithUpdateOrder("zuserSgy", SpMgr.getUserId());
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 清空当前用户所有的完善类问题
     */
    public boolean deleteCurQuestions() {
        try {
            // Any exception while finding or deleting gives false.
            List<ImprovementQuestion> list = dao.findListByKeyValue("zuserSgy", SpMgr.getUserId());
            return dao.del(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 清空当前用户指定的完善类问题
     * @return 是否删除成功
     */
    public boolean deleteCurQuestionById(String id) {
        try {
            List<ImprovementQuestion> list = dao.findListByKeyValues("zuserSgy", SpMgr.getUserId(), "id", id);
            return dao.del(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void addOrUpdate(ImprovementQuestion data) {
        // Overwrites any user id on the record with the current one before saving.
        data.setZuserSgy(SpMgr.getUserId());
        dao.addOrUpdate(data);
    }
}
