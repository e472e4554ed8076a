/*
 * Wraps ZtspsSpData storage under jsonKey "spmxList". It looks rows up by DAO id and hands an id
 * key and two order keys unchanged to the DAO's sorted query.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZtspsSpDataDao;
import com.alrebex.cooperate.model.ZtspsSpData;

import java.util.List;

public class ZtspsSpDataMgr extends BaseMgr<ZtspsSpData> {

	public ZtspsSpDataMgr(Context context) {
		super(context);
		jsonKey = "spmxList";
		dao = new ZtspsSpDataDao(context);
	}

	@Override
	public ZtspsSpData findById(String id) {
		return dao.findById(id);
	}

	public List<ZtspsSpData> getOrderedZtspsSpData(String idkey, String orderKey1,String orderKey2) {
		return ((ZtspsSpDataDao)dao).getOrderedZtspsSpData(idkey,orderKey1,orderKey2);
	}
}
