/*
 * Queries ZspsQaHistoryOption rows that match both zxlid and zzlid, newest createDate first, since
 * the ascending flag is false.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZspsQaHistoryOptionDao;
import com.alrebex.cooperate.model.ZspsQaHistoryOption;

import java.util.List;

public class ZspsQaHistoryOptionMgr extends BaseMgr<ZspsQaHistoryOption> {

	public ZspsQaHistoryOptionMgr(Context context) {
		super(context);
		dao = new ZspsQaHistoryOptionDao(context);
	}

	public List<ZspsQaHistoryOption> getListByIdByDesc(String xlId,String zlId){
		List<ZspsQaHistoryOption> mList = null;
		try
		{
			mList = dao.queryBuilder().orderBy("createDate", false).where().eq("zxlid", xlId).and().eq("zzlid", zlId).query();
			
		} catch (Exception e)
		{
			
		}
		// Any exception while building or running the query is swallowed and leaves mList null, so
		// callers must handle null as well as an empty list.
		return mList;
	}
}
