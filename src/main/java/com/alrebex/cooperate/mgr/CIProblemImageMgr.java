/*
 * Manages problem image rows, found either by storage bucket plus object name or by problem id.
 * Lookups and deletes by problem id touch only rows with isAdd true. Each method catches
 * exceptions and logs them. It then falls back to null, an empty list or false.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.CIProblemImageDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alrebex.cooperate.model.CIProblemImage;

import java.util.ArrayList;
import java.util.List;

public class CIProblemImageMgr extends BaseMgr<CIProblemImage> {

	public CIProblemImageMgr(Context ctx) {
		super(ctx);
		dao = new CIProblemImageDao(ctx);

	}

	public boolean deleteByBucketAndObjecct(String bucket, String objectName) {
		try {
			DeleteBuilder<CIProblemImage, String> deleteBuilder = dao.deleteBuilder();
			deleteBuilder.where().eq("bucket", bucket).and().eq("objectName", objectName);
			// Returns true only if at least one row was deleted, so a delete that matches nothing
			// returns false, just like a failure.
			return deleteBuilder.delete() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 根据bucket和objectName查询图片信息 */
	public CIProblemImage queryByBucketImg(String bucket, String objectName) {
		List<CIProblemImage> list = new ArrayList<CIProblemImage>();
		try {
			QueryBuilder<CIProblemImage, String> queryBuilder = dao.queryBuilder();
			list = queryBuilder.where().eq("bucket", bucket).and().eq("objectName", objectName)
					.query();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If several rows share the bucket and objectName, only the first one returned is used;
		// null when none match or the query failed.
		return (list == null || list.size() == 0) ? null : list.get(0);

	}

	/**
	 * 根据Id查询问题图片信息
	 * 
	 * @param wtid
	 *            问题id
	 */
	public List<CIProblemImage> queryByWtIdImg(String wtid) {

		List<CIProblemImage> list = new ArrayList<CIProblemImage>();
		try {
			QueryBuilder<CIProblemImage, String> queryBuilder = dao.queryBuilder();
			// The "id" column is compared with the problem id, and rows with isAdd false are not
			// returned.
			list = queryBuilder.where().eq("id", wtid).and().eq("isAdd", true).query();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}

	/**
	 * 根据问题id删除图片
	 * 
	 * @param wtid
	 *            问题id
	 */
	public boolean deleteByWtIdImg(String wtid) {
		try {
			DeleteBuilder<CIProblemImage, String> deleteBuilder = dao.deleteBuilder();
			// Uses the same isAdd filter as queryByWtIdImg, so it deletes exactly the rows that
			// method would return.
			deleteBuilder.where().eq("id", wtid).and().eq("isAdd", true);
			return deleteBuilder.delete() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 根据问题id删除图片
	 * 
	 * @param wtidlist
	 *            问题id列表
	 */
	public boolean deleteByWtIdListImg(List<String> wtidlist) {
		try {
			DeleteBuilder<CIProblemImage, String> deleteBuilder = dao.deleteBuilder();
			// Deletes images for all listed problem ids in one statement; true only means at least
			// one row was removed.
			deleteBuilder.where().in("id", wtidlist).and().eq("isAdd", true);
			return deleteBuilder.delete() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
