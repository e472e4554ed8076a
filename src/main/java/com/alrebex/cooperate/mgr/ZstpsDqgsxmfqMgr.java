/*
 * Wraps ZstpsDqgsxmfq storage. findById matches zinstalNo, and a list lookup matches zprojNo, the
 * same column ZstpsDqgsxmMgr.findById uses.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZstpsDqgsxmfqDao;
import com.alrebex.cooperate.model.ZstpsDqgsxmfq;

import java.util.List;

public class ZstpsDqgsxmfqMgr extends BaseMgr<ZstpsDqgsxmfq>{

	public ZstpsDqgsxmfqMgr(Context context) {
		super(context);
		jsonKey = "dqgsxmfqList";
		dao = new ZstpsDqgsxmfqDao(context);
	}

	@Override
	public ZstpsDqgsxmfq findById(String id) {
		return dao.findByKeyValues("zinstalNo", id);
	}
	
	/**
	 * Returns every row that shares the given zprojNo.
	 */
	public List<ZstpsDqgsxmfq> findListByProjNo(String projNo) {
		return dao.findListByKeyValue("zprojNo", projNo);
	}
}
