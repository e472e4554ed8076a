/*
 * Stores ZspsGcglPznr records in the local database, with jsonKey set to "pznrList" for BaseMgr,
 * and looks them up by id.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZspsGcglPznrDao;
import com.alrebex.cooperate.model.ZspsGcglPznr;

public class ZspsGcglPznrMgr extends BaseMgr<ZspsGcglPznr> {
	public ZspsGcglPznrMgr(Context context) {
		super(context);
		jsonKey = "pznrList";
		dao = new ZspsGcglPznrDao(context);
	}

	@Override
	public ZspsGcglPznr findById(String id) {
		// The id is matched against the "_id" column, the same as in ZspsGcglDlMgr.
		return dao.findByKeyValues("_id", id);
	}
}
