/*
 * Stores quality-check questions for the signed-in user, reached through a lazily created shared
 * instance built on the application context; getInstance and i return the same object. Every query
 * and delete filters on zuserSgy equal to SpMgr's user id. addOrUpdate stamps that id on the
 * entity before saving, so a saved row is visible to the read methods only while the same user id
 * is current. Reads can narrow to rows flagged needUpload "1" or sort them by createDate.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.QualitycheckQuestionDao;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.model.qualitycheck.QualitycheckQuestion;

import java.util.List;

public class QualitycheckQuestionMgr extends BaseMgr<QualitycheckQuestion> {

    private static QualitycheckQuestionMgr mQualitycheckQuestionMgr;

    public static QualitycheckQuestionMgr getInstance() {
        return i();
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static QualitycheckQuestionMgr i() {
        if (null == mQualitycheckQuestionMgr) {
            mQualitycheckQuestionMgr = new QualitycheckQuestionMgr();
        }
        return mQualitycheckQuestionMgr;
    }

    public QualitycheckQuestionMgr() {
        this(BaseApplication.getInstance());
    }

    public QualitycheckQuestionMgr(Context context) {
        super(context);
        jsonKey = "questjson";
        dao = new QualitycheckQuestionDao(context);
    }

    @Override
    public QualitycheckQuestion findById(String idStr) {
        // Matches on the "id" column through findByKeyValues rather than the DAO's own findById.
        return dao.findByKeyValues("id", idStr);
    }


    public List<QualitycheckQuestion> getCurQuestionsUploadAll(){
        // needUpload is compared as the string "1", and only rows of the current user are
        // returned.
        return dao.findListByKeyValues("zuserSgy", SpMgr.getUserId(),
                "needUpload", "1");
    }

    /**
     * 获取当前质量检查的所有问题
     * **/
    public List<QualitycheckQuestion> getCurQuestionsAll(){
        return dao.findListByKeyValueOrderBy("zuserSgy", SpMgr.getUserId(),
                "createDate");
    }

    public boolean deleteCurQuestions() {
        try {
            return dao.del(dao.findListByKeyValue("zuserSgy", SpMgr.getUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteCurQuestionById(String idStr) {
        try {
            // Both the current user id and the question id must match, so a question stored under
            // another user id is not removed; the result is what del returns for that possibly
            // empty list, or false on exception.
            List<QualitycheckQuestion> q = dao.findListByKeyValues("zuserSgy", SpMgr.getUserId(), "id", idStr);
            return dao.del(q);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置当前用户后添加或更新
     *
     * @param qualitycheckQuestion
     */
    @Override
    public void addOrUpdate(QualitycheckQuestion qualitycheckQuestion) {
        // Replaces any zuserSgy already on the entity with the current user id, which the read and
        // delete methods then match on.
        qualitycheckQuestion.setZuserSgy(SpMgr.getUserId());
        dao.addOrUpdate(qualitycheckQuestion);
    }

}
