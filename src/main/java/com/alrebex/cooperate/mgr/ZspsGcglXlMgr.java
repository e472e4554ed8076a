/*
 * Looks up ZspsGcglXl rows through the dao set in the constructor. The zxlid and zzlid lookups are
 * limited to zfl "07", and zzlid results are ordered by the number in znum.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZspsGcglXlDao;
import com.alrebex.cooperate.model.ZspsGcglXl;
import com.alrebex.cooperate.util.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ZspsGcglXlMgr extends BaseMgr<ZspsGcglXl> {

	public ZspsGcglXlMgr(Context context) {
		super(context);
		jsonKey = "xlList";
		dao = new ZspsGcglXlDao(context);
	}

	@Override
	public ZspsGcglXl findById(String id) {
		return dao.findByKeyValues("_id", id);
	}
	
	public ZspsGcglXl findByXlId(String xlId) {
		return ((ZspsGcglXlDao)dao).findByKeyValues("zxlid", xlId,"zfl","07");
	}
	
	public List<ZspsGcglXl> findByZl(String zlid) {
		List<ZspsGcglXl> list = ((ZspsGcglXlDao)dao).findListByKeyValues("zzlid", zlid,"zfl","07");
		// Sorted in place by toInt(znum), not by text: values 2 and 10 give 2 - 10 = -8, so "2"
		// comes before "10".
		Collections.sort(list, new Comparator<ZspsGcglXl>() {
			
			@Override
			public int compare(ZspsGcglXl arg0, ZspsGcglXl arg1) {
				return StringUtils.toInt(arg0.getZnum(), Integer.MAX_VALUE)- StringUtils.toInt(arg1.getZnum(), Integer.MAX_VALUE);
			}
		});
		return list;
	}
}
