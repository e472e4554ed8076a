/*
 * Fetches ZspsQaCommonlyConfig rows for one zxlid and zzlid pair with zfl "07", split by
 * fieldName: "ZJCDBW" in one query and "ZJCJG" in the other.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZspsQaCommonlyConfigDao;
import com.alrebex.cooperate.model.ZspsQaCommonlyConfig;

import java.util.ArrayList;
import java.util.List;

public class ZspsQaCommonlyConfigMgr extends BaseMgr<ZspsQaCommonlyConfig> {

	public ZspsQaCommonlyConfigMgr(Context context) {
		super(context);
		jsonKey = "configList";
		dao = new ZspsQaCommonlyConfigDao(context);
	}

	
	public List<ZspsQaCommonlyConfig> queryPositionConfig(String xlid, String zlid) {
		return ((ZspsQaCommonlyConfigDao)dao).findListByKeyValues("fieldName","ZJCDBW", "zfl","07","zzlid", zlid,"zxlid",xlid);
	}
	
	public ArrayList<ZspsQaCommonlyConfig> queryProblemDescConfig(String xlid, String zlid) {
		// The cast succeeds only if the DAO hands back an ArrayList; any other List type throws
		// ClassCastException.
		return (ArrayList<ZspsQaCommonlyConfig>) ((ZspsQaCommonlyConfigDao)dao).findListByKeyValues("fieldName","ZJCJG", "zfl","07","zzlid", zlid,"zxlid",xlid);
	}
}
