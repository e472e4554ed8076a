/*
 * Stores ZtspsRyzcYb records parsed from the "ryzcList" array and stamps each with a user id, so
 * findCurUserAll can later select one user's rows by zsprno. getLatestZtspsRyzcYb takes the first
 * row of the DAO's status-filtered ordered list.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZtspsRyzcYbDao;
import com.alrebex.cooperate.model.ZtspsRyzcYb;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZtspsRyzcYbMgr extends BaseMgr<ZtspsRyzcYb>{

	public ZtspsRyzcYbMgr(Context context) {
		super(context);
		jsonKey = "ryzcList";
		dao = new ZtspsRyzcYbDao(context);
	}

	@Override
	public ZtspsRyzcYb findById(String id) {
		return dao.findById(id);
	}
	
	public List<ZtspsRyzcYb> findCurUserAll(String userId) {
		return dao.findListByKeyValue("zsprno", userId);
	}
	
	@Override
	public void addOrUpdate(Context context, JSONObject jsonObject) {
		dao.addOrUpdate(getList(jsonObject));
	}

	@Override
	public List<ZtspsRyzcYb> getList(JSONObject jsonObject) {
		List<ZtspsRyzcYb> list = new ArrayList<ZtspsRyzcYb>();
		try {
			JSONArray array = jsonObject.getJSONArray(jsonKey);
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				ZtspsRyzcYb item = gson.fromJson(array.getJSONObject(i).toString(), ZtspsRyzcYb.class);
				// Overwrites any zsprno from the JSON with the value SpMgr.getUserId() returns at
				// parse time, which is what findCurUserAll matches against.
				item.setZsprno(SpMgr.getUserId());
				list.add(item);
			}
		} catch (JSONException | Error e) {
			// A missing "ryzcList" key yields an empty list; a bad element later in the array
			// keeps the items already parsed.
			e.printStackTrace();
		}
		return list;
	}

	public ZtspsRyzcYb getLatestZtspsRyzcYb(String status) {
		List<ZtspsRyzcYb> orderedList= ((ZtspsRyzcYbDao) dao).getOrderedZtspsRyzcYb(status);
		// A null or empty list yields null; otherwise the DAO's ordering decides which row counts
		// as latest.
		if(orderedList!=null && orderedList.size()>0){
			return orderedList.get(0);
		}
		return null;
	}
}
