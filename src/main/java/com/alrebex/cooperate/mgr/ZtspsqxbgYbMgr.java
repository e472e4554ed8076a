/*
 * Stores ZtspsqxbgYb records parsed from the "qxbgList" array. addOrUpdate saves the list getList
 * builds, where every item's zsprno is set to the current user id, and findCurUserAll reads rows
 * back by that column.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZtspsqxbgYbDao;
import com.alrebex.cooperate.model.ZtspsqxbgYb;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZtspsqxbgYbMgr extends BaseMgr<ZtspsqxbgYb> {

	public ZtspsqxbgYbMgr(Context context) {
		super(context);
		jsonKey = "qxbgList";
		dao = new ZtspsqxbgYbDao(context);
	}
	
	@Override
	public ZtspsqxbgYb findById(String id) {
		return dao.findById(id);
	}
	
	public List<ZtspsqxbgYb> findCurUserAll(String userId) {
		return dao.findListByKeyValue("zsprno", userId);
	}
	
	@Override
	public void addOrUpdate(Context context, JSONObject jsonObject) {
		dao.addOrUpdate(getList(jsonObject));
	}

	@Override
	public List<ZtspsqxbgYb> getList(JSONObject jsonObject) {
		List<ZtspsqxbgYb> list = new ArrayList<ZtspsqxbgYb>();
		try {
			JSONArray array = jsonObject.getJSONArray(jsonKey);
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				ZtspsqxbgYb item = gson.fromJson(array.getJSONObject(i).toString(), ZtspsqxbgYb.class);
				// Any zsprno in the JSON is replaced, so findCurUserAll matches these rows when
				// given the same id SpMgr.getUserId() returned here.
				item.setZsprno(SpMgr.getUserId());
				list.add(item);
			}
		} catch (JSONException | Error e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public ZtspsqxbgYb getLatestZtspsqxbgYb(String status) {
		List<ZtspsqxbgYb> orderedList= ((ZtspsqxbgYbDao) dao).getOrderedZtspsqxbgYb(status);
		// No rows or a null list give null; otherwise the first element is returned, and which one
		// that is depends on the DAO's ordering.
		if(orderedList!=null &&orderedList.size()>0){
			return orderedList.get(0);
		}
		return null;
	}
}
