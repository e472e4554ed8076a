/*
 * Data access for OssImage rows, adding a delete keyed on the bucket and objectName pair.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.alrebex.cooperate.model.OssImage;

/**
 * 图片OSS对应的数据库
 */
public class OssImageDao extends BaseDao<OssImage> {

    public OssImageDao(Context context) {
        super(context);
    }

    /**
     * Deletes all rows that match both bucket and objectName. Any exception returns false, but a
     * delete that matches zero rows still returns true, because the delete count is not checked.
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
