/*
 * Looks up ZspsGcglZl rows through the dao set in the constructor. Every query except findById is
 * limited to zfl "07", and the full list is ordered by the number in znum.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZspsGcglZlDao;
import com.alrebex.cooperate.model.ZspsGcglZl;
import com.alrebex.cooperate.util.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ZspsGcglZlMgr extends BaseMgr<ZspsGcglZl> {

	public ZspsGcglZlMgr(Context context) {
		super(context);
		jsonKey = "zlList";
		dao = new ZspsGcglZlDao(context);
	}

	@Override
	public ZspsGcglZl findById(String id) {
		return ((ZspsGcglZlDao)dao).findByKeyValues("_id", id);
	}
	
	public ZspsGcglZl findByZlId(String zlId) {
		return ((ZspsGcglZlDao)dao).findByKeyValues("zzlid", zlId,"zfl","07");
	}
	
	public List<ZspsGcglZl> queryZlAll() {
		List<ZspsGcglZl> list = ((ZspsGcglZlDao)dao).findListByKeyValues("zfl","07");
		// Numeric order by toInt(znum): znum "3" and "12" compare as 3 - 12 = -9, so "3" comes
		// first, where text order would put "12" first.
		Collections.sort(list, new Comparator<ZspsGcglZl>() {
			
			@Override
			public int compare(ZspsGcglZl arg0, ZspsGcglZl arg1) {
				return StringUtils.toInt(arg0.getZnum(), Integer.MAX_VALUE)- StringUtils.toInt(arg1.getZnum(), Integer.MAX_VALUE);
			}
		});
		return list;
	}
}
