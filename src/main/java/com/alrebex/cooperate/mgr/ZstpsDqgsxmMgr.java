/*
 * Wraps ZstpsDqgsxm storage under jsonKey "dqgsxmList", and findById treats its argument as a
 * zprojNo value rather than a row id.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZstpsDqgsxmDao;
import com.alrebex.cooperate.model.ZstpsDqgsxm;

public class ZstpsDqgsxmMgr extends BaseMgr<ZstpsDqgsxm>{

	public ZstpsDqgsxmMgr(Context context) {
		super(context);
		jsonKey = "dqgsxmList";
		dao = new ZstpsDqgsxmDao(context);
	}
	
	@Override
	public ZstpsDqgsxm findById(String id) {
		return dao.findByKeyValues("zprojNo", id);
	}

}
