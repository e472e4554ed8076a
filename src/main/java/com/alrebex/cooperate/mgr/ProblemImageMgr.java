/*
 * Stores problem-point photos through ProblemImageDao, and adds only a delete by bucket and object
 * name that is forwarded to that DAO.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ProblemImageDao;
import com.alrebex.cooperate.model.ProblemImage;

/**
 * 问题点 照片
 */
public class ProblemImageMgr extends BaseMgr<ProblemImage> {

    public ProblemImageMgr(Context context) {
        super(context);

        dao = new ProblemImageDao(context);
    }

    public boolean deleteByBucketAndObjecct(String bucket, String objectName) {
        return ((ProblemImageDao) dao).deleteByBucketAndObjecct(bucket, objectName);
    }
   
}
