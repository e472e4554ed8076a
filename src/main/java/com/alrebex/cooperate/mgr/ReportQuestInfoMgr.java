/*
 * Gives one lazily created ReportQuestInfoMgr on the application context through i(). Records are
 * read from the "reportQuestInfos" array into ReportQuestInfoDao, and all other behaviour comes
 * from BaseMgr.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ReportQuestInfoDao;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.model.qualitycheck.ReportQuestInfo;

public class ReportQuestInfoMgr extends BaseMgr<ReportQuestInfo> {

    private static ReportQuestInfoMgr mReportQuestInfoMgr;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static ReportQuestInfoMgr i() {
        if (null == mReportQuestInfoMgr) {
            mReportQuestInfoMgr = new ReportQuestInfoMgr();
        }
        return mReportQuestInfoMgr;
    }

    public ReportQuestInfoMgr() {
        this(BaseApplication.getInstance());
    }

    public ReportQuestInfoMgr(Context context) {
        super(context);
        jsonKey = "reportQuestInfos";
        dao = new ReportQuestInfoDao(context);
    }
}
