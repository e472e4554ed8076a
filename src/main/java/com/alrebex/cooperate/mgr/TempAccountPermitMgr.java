/*
 * Stores temporary account permits in the local database and looks them up by id, by user and
 * permit, or by user alone. deleteByUser reuses findByUser and deletes every row it returns.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.TempAccountPermitDao;
import com.alrebex.cooperate.model.TempAccountPermit;

import java.util.List;

public class TempAccountPermitMgr extends BaseMgr<TempAccountPermit> {

	public TempAccountPermitMgr(Context context) {
		super(context);
		dao = new TempAccountPermitDao(context);
	}

	@Override
	public TempAccountPermit findById(String id) {
		// Looks up by the "id" column.
		return dao.findByKeyValues("id", id);
	}

	public TempAccountPermit findByUserSgyAndPermit(String userSgy, String permit) {
		// Matches both columns, zuserSgy and permit, in a single query.
		return dao.findByKeyValues("zuserSgy", userSgy, "permit", permit);
	}
	
	public List<TempAccountPermit> findByUser(String userSgy) {
		return dao.findListByKeyValue("zuserSgy", userSgy);
	}

	public void deleteByUser(String userSgy) {
		// Deletes exactly the list that findByUser returns for this user.
		dao.del(findByUser(userSgy));
	}

}
