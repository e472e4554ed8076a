/*
 * Stores and queries supervision questions in the local database through SupervisionQuestionDao,
 * scoped to the current user. The user is the id that SpMgr.getUserId returns at call time.
 * addOrUpdate stamps that id on each question before saving, so the per-user list and delete
 * queries later find it. One shared instance is created lazily by i() or getInstance(). The class
 * can also be built directly with a Context.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.SupervisionQuestionDao;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.model.qualitycheck.SupervisionQuestion;

import java.util.List;

/**
 * jsonKey and dao are fields inherited from BaseMgr and are set by the constructor below.
 */
public class SupervisionQuestionMgr extends BaseMgr<SupervisionQuestion> {

    private static SupervisionQuestionMgr mSupervisionQuestionMgr;

    public static SupervisionQuestionMgr getInstance() {
        return i();
    }

    public static SupervisionQuestionMgr i() {
        // Lazily creates the shared instance with the application context on first use; later
        // calls return the same object.
        if (mSupervisionQuestionMgr == null) {
            mSupervisionQuestionMgr = new SupervisionQuestionMgr();
        }
        return mSupervisionQuestionMgr;
    }

    /**
     * 构造方法
     */

    public SupervisionQuestionMgr() {
        // Delegates to the Context constructor with the BaseApplication instance.
        this(BaseApplication.getInstance());
    }

    public SupervisionQuestionMgr(Context context) {
        super(context);
        jsonKey = "questjson";
        dao = new SupervisionQuestionDao(context);
    }

    public SupervisionQuestion findByQuestionTypeId(String questionTypeId) {
        return dao.findByKeyValues("questionTypeId", questionTypeId);
    }

    public List<SupervisionQuestion> getCurQuestionsUploadAll() {
        // Filters by current user id and needUpload equal to "1", returning only this user's
        // questions that are flagged for upload.
        return dao.findListByKeyValues("zuserSgy", SpMgr.getUserId(), "needUpload", "1");
    }

    public List<SupervisionQuestion> getCurQuestionsAll() {
        // Returns all of the current user's questions, ordered by the createDate column.
        return dao.findListByKeyValueOrderBy("zuserSgy", SpMgr.getUserId(), "createDate");
    }

    public boolean deleteCurQuestions() {
        try {
            // Loads this user's rows first and then deletes that list. Any exception is printed
            // and reported as false.
            return dao.del(dao.findListByKeyValue("zuserSgy", SpMgr.getUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteCurQuestionById(String delId) {
        try {
            // Matches on both user id and id, so a question with the given id that belongs to
            // another user is not deleted.
            return dao.del(dao.findListByKeyValues("zuserSgy", SpMgr.getUserId(), "id", delId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void addOrUpdate(SupervisionQuestion model) {
        // Overwrites zuserSgy with the logged-in user's id, so a question saved here always shows
        // up in the per-user queries above.
        model.setZuserSgy(SpMgr.getUserId());
        dao.addOrUpdate(model);
    }

}
