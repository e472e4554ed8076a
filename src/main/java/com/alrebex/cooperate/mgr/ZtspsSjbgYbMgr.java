/*
 * Stores ZtspsSjbgYb records parsed from the "sjbgList" array and stamps each with the user id, so
 * findCurUserAll can select them by zsprno. The first row of the DAO's status-ordered list is
 * returned as the latest.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZtspsSjbgYbDao;
import com.alrebex.cooperate.model.ZtspsSjbgYb;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZtspsSjbgYbMgr extends BaseMgr<ZtspsSjbgYb>{

	public ZtspsSjbgYbMgr(Context context) {
		super(context);
		jsonKey = "sjbgList";
		dao = new ZtspsSjbgYbDao(context);
	}

	@Override
	public ZtspsSjbgYb findById(String id) {
		return dao.findById(id);
	}
	
	public List<ZtspsSjbgYb> findCurUserAll(String userId) {
		return dao.findListByKeyValue("zsprno", userId);
	}
	
	@Override
	public void addOrUpdate(Context context, JSONObject jsonObject) {
		dao.addOrUpdate(getList(jsonObject));
	}

	@Override
	public List<ZtspsSjbgYb> getList(JSONObject jsonObject) {
		List<ZtspsSjbgYb> list = new ArrayList<ZtspsSjbgYb>();
		try {
			JSONArray array = jsonObject.getJSONArray(jsonKey);
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				ZtspsSjbgYb item = gson.fromJson(array.getJSONObject(i).toString(), ZtspsSjbgYb.class);
				// Replaces the parsed zsprno with SpMgr.getUserId() as read now, the value
				// findCurUserAll later filters on.
				item.setZsprno(SpMgr.getUserId());
				list.add(item);
			}
		} catch (JSONException | Error e) {
			// A missing "sjbgList" key gives an empty list; a bad element later on keeps the items
			// parsed so far.
			e.printStackTrace();
		}
		return list;
	}

	public ZtspsSjbgYb getLatestZtspsSjbgYb(String status) {
		List<ZtspsSjbgYb> orderedList= ((ZtspsSjbgYbDao) dao).getOrderedZtspsSjbgYb(status);
		// Returns null when the DAO gives null or no rows.
		if(orderedList!=null&&orderedList.size()>0){
			return orderedList.get(0);
		}
		return null;
	}
}
