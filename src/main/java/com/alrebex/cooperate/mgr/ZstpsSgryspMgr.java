/*
 * Wraps ZstpsSgrysp storage under jsonKey "sgryspList". It looks rows up by DAO id and passes two
 * order keys through to the DAO's sorted query, which alone decides the ordering.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZstpsSgryspDao;
import com.alrebex.cooperate.model.ZstpsSgrysp;

import java.util.List;

public class ZstpsSgryspMgr extends BaseMgr<ZstpsSgrysp>{

	public ZstpsSgryspMgr(Context context) {
		super(context);
		jsonKey = "sgryspList";
		dao = new ZstpsSgryspDao(context);
	}

	@Override
	public ZstpsSgrysp findById(String id) {
		return dao.findById(id);
	}
	
	public List<ZstpsSgrysp> getOrderedZstpsSgrysp(String orderKey1,String orderKey2) {
		return ((ZstpsSgryspDao)dao).getOrderedZstpsSgrysp(orderKey1,orderKey2);
	}
}
