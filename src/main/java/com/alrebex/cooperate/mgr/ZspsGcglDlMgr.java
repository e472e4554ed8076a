/*
 * Stores ZspsGcglDl records in the local database, with jsonKey set to "dlList" for BaseMgr, and
 * looks them up by id.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZspsGcglDlDao;
import com.alrebex.cooperate.model.ZspsGcglDl;

public class ZspsGcglDlMgr extends BaseMgr<ZspsGcglDl> {
	public ZspsGcglDlMgr(Context context) {
		super(context);
		jsonKey = "dlList";
		dao = new ZspsGcglDlDao(context);
	}

	@Override
	public ZspsGcglDl findById(String id) {
		// The id is matched against the "_id" column.
		return dao.findByKeyValues("_id", id);
	}
}
