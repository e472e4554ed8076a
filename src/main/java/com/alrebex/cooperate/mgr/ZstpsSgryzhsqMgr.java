/*
 * Wraps ZstpsSgryzhsq storage under jsonKey "sgryzhsqList", and findById delegates straight to the
 * DAO's own id lookup.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZstpsSgryzhsqDao;
import com.alrebex.cooperate.model.ZstpsSgryzhsq;

public class ZstpsSgryzhsqMgr extends BaseMgr<ZstpsSgryzhsq>{

	public ZstpsSgryzhsqMgr(Context context) {
		super(context);
		jsonKey = "sgryzhsqList";
		dao = new ZstpsSgryzhsqDao(context);
	}
	
	
	@Override
	public ZstpsSgryzhsq findById(String id) {
		return dao.findById(id);
	}
	
}
