/*
 * Wraps ZstpsSgryspbz storage under jsonKey "sgryspbzList". Besides a DAO-id lookup, it forwards
 * two id keys and an order key unchanged to the DAO, whose query defines the filtering and the
 * order.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZstpsSgryspbzDao;
import com.alrebex.cooperate.model.ZstpsSgryspbz;

import java.util.List;

public class ZstpsSgryspbzMgr extends BaseMgr<ZstpsSgryspbz> {

	public ZstpsSgryspbzMgr(Context context) {
		super(context);
		jsonKey = "sgryspbzList";
		dao = new ZstpsSgryspbzDao(context);
	}
	
	
	@Override
	public ZstpsSgryspbz findById(String id) {
		return dao.findById(id);
	}
	


	public List<ZstpsSgryspbz> getOrderedZstpsSgryspbz(String idkey, String idpKey,String orderKey) {
		return ((ZstpsSgryspbzDao)dao).getOrderedZstpsSgryspbz(idkey,idpKey,orderKey);
	}
}
