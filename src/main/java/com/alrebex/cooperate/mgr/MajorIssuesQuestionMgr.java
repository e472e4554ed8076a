/*
 * Manages major-issue quality questions for the current user taken from SpMgr.getUserId(). It
 * shares the lazily created singleton, user-scoped queries and delete-by-list pattern of the
 * improvement question manager. No JSON key is set here.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.MajorIssuesQuestionDao;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.model.qualitycheck.MajorIssuesQuestion;

import java.util.List;

public class MajorIssuesQuestionMgr extends BaseMgr<MajorIssuesQuestion> {

    public MajorIssuesQuestionMgr() {
        this(BaseApplication.getInstance());
    }

    public MajorIssuesQuestionMgr(Context context) {
        super(context);
        dao = new MajorIssuesQuestionDao(context);
    }

    private static MajorIssuesQuestionMgr mMajorIssuesQuestionMgr;

    public static MajorIssuesQuestionMgr getInstance() {
        return i();
    }

    public static MajorIssuesQuestionMgr i() {
        if (mMajorIssuesQuestionMgr == null) {
            mMajorIssuesQuestionMgr = new MajorIssuesQuestionMgr();
        }
        return mMajorIssuesQuestionMgr;
    }

    public MajorIssuesQuestion findByNetWorkId(String netWorkId) {
        // Matches on both netWorkId and the current user.
        return dao.findByKeyValues("netWorkId", netWorkId, "zuserSgy", SpMgr.getUserId());
    }

    /**
     * 获取当前用户所有待上传的重大问题
     */
    public List<MajorIssuesQuestion> getCurQuestionsUploadAll() {
        // needUpload "1" marks questions still waiting to upload.
        return dao.findListByKeyValues("zuserSgy", SpMgr.getUserId(), "needUpload", "1");
    }

    public MajorIssuesQuestion findByProblemcode(String problemcode) {
        // Not limited to the current user.
        return dao.findByKeyValues("problemcode", problemcode);
    }

    /**
     * 获取当前用户所有的重大问题
     */
    public List<MajorIssuesQuestion> getCurQuestionsAll() {
        // Sorted by zdateTs100 through the DAO.
        return dao.findListByKeyValueOrderBy("zuserSgy", SpMgr.getUserId(), "zdateTs100");
    }

    /**
     * 清空当前用户所有的重大问题
     */
    public boolean deleteCurQuestions() {
        try {
            List<MajorIssuesQuestion> list = dao.findListByKeyValue("zuserSgy", SpMgr.getUserId());
            // Exceptions are printed and reported as false.
            return dao.del(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches on both the current user and id, so another user's question with the same id is not
     * touched.
     */
    public boolean deleteCurQuestionById(String id) {
        try {
            List<MajorIssuesQuestion> list = dao.findListByKeyValues("zuserSgy", SpMgr.getUserId(), "id", id);
            return dao.del(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前用户所有的重大问题
     * 按更新时间排序的第一条
     */
    public MajorIssuesQuestion getTheLatestQuestInfo() {
        // Element 0 is taken as the latest, based on the DAO's update ordering; returns null when
        // the list is empty.
        List<MajorIssuesQuestion> list = ((MajorIssuesQuestionDao)dao).findListByKeyValueWithUpdateOrder("zuserSgy", SpMgr.getUserId());
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    @Override
    public void addOrUpdate(MajorIssuesQuestion data) {
        // Stamps the current user so the user-scoped queries above return this record.
        data.setZuserSgy(SpMgr.getUserId());
        dao.addOrUpdate(data);
    }
}
