/*
 * Returns ZspsQaCommonlyOption lists from the dao set in the constructor, each filtered on a
 * single column: forgKey or ownKey.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZspsQaCommonlyOptionDao;
import com.alrebex.cooperate.model.ZspsQaCommonlyOption;

import java.util.ArrayList;
import java.util.List;

public class ZspsQaCommonlyOptionMgr extends BaseMgr<ZspsQaCommonlyOption> {

	public ZspsQaCommonlyOptionMgr(Context context) {
		super(context);
		jsonKey = "optionList";
		dao = new ZspsQaCommonlyOptionDao(context);
	}

	
	public ArrayList<ZspsQaCommonlyOption> findByForgKey(String forgKey) {
		// The same single-column lookup as findByOwnKey, but on forgKey; the ArrayList cast throws
		// ClassCastException if the DAO returns another List type.
		return (ArrayList<ZspsQaCommonlyOption>) ((ZspsQaCommonlyOptionDao)dao).findListByKeyValue("forgKey", forgKey);
	}
	
	/**
	 * The argument is matched against the ownKey column only.
	 */
	public List<ZspsQaCommonlyOption> findByOwnKey(String ownKey) {
		return ((ZspsQaCommonlyOptionDao)dao).findListByKeyValue("ownKey", ownKey);
	}
}
