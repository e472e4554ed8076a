/*
 * Data access for ProblemImage rows, adding a delete keyed on the bucket and objectName pair.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.alrebex.cooperate.model.ProblemImage;

public class ProblemImageDao extends BaseDao<ProblemImage> {

    public ProblemImageDao(Context context) {
        super(context);
    }

    /**
     * Deletes all rows that match both bucket and objectName. Any exception returns false, while
     * zero matched rows still returns true.
     */
    public boolean deleteByBucketAndObjecct(String bucket, String objectName){
        boolean result = true;
        try {
            DeleteBuilder deleteBuilder = myDaoOpe.deleteBuilder();
            deleteBuilder.where().eq("bucket", bucket).and().eq("objectName", objectName);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

}
