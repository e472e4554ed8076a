/*
 * Finds a single ZstpsSgryzh row by zuserSgy or by zmobileno, using the dao and jsonKey
 * "sgryzhList" set in the constructor; findById is inherited, not overridden.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZstpsSgryzhDao;
import com.alrebex.cooperate.model.ZstpsSgryzh;

public class ZstpsSgryzhMgr extends BaseMgr<ZstpsSgryzh>{

	public ZstpsSgryzhMgr(Context context) {
		super(context);
		jsonKey = "sgryzhList";
		dao = new ZstpsSgryzhDao(context);
	}
	

	public ZstpsSgryzh findByZuserSgy(String zuserSgy) {
		return dao.findByKeyValues("zuserSgy", zuserSgy);
	}
	
	public ZstpsSgryzh findByZmobileno(String zmobileno) {
		return ((ZstpsSgryzhDao)dao).findByKeyValues("zmobileno", zmobileno);
	}
}
