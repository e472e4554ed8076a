/*
 * Converts a JSON array of ZstpsSgryqx records into rows and queries them by zuserSgy. The QX_TYPE
 * passed in picks the array key (jsonKey) and the applying flag that getList stamps: "1" for SQ
 * and XMSQ, "0" for YL and XMYL.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ZstpsSgryqxDao;
import com.alrebex.cooperate.model.ZstpsSgryqx;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核人员权限
 * @ClassName: ZstpsSgryqxMgr
 */
public class ZstpsSgryqxMgr extends BaseMgr<ZstpsSgryqx>{

	public enum QX_TYPE {
		YL("sgryqxList"),
		SQ("sgryqxsqList"),
		XMYL("xmjlqxList"),
		XMSQ("xmjlqxsqList");
		private final String mType;
		private QX_TYPE(String type) {
			mType = type;
		}
		public String getType() {
			return mType;
		}
	}
	/**
	 * Leaves mPType null, so getList keeps applying as parsed and jsonKey stays as BaseMgr left
	 * it.
	 */
	public ZstpsSgryqxMgr(Context context) {
		super(context);
		dao = new ZstpsSgryqxDao(context);
	}
	
	private QX_TYPE mPType;
	public ZstpsSgryqxMgr(Context context, QX_TYPE type) {
		super(context);
		mPType = type;
		jsonKey = type.getType();
		dao = new ZstpsSgryqxDao(context);
	}

	@Override
	public ZstpsSgryqx findById(String id) {
		return dao.findById(id);
	}
	
	public List<ZstpsSgryqx> findListByUserSgy(String userSgy){
		return ((ZstpsSgryqxDao)dao).findListByKeyOrKey("zuserSgy", userSgy);
	}
	
	/**
	 * Adds an applying filter, so passing "1" or "0" separates the rows getList marked from
	 * SQ/XMSQ arrays and from YL/XMYL arrays.
	 */
	public List<ZstpsSgryqx> findListByUserSgy(String userSgy,String applying){
		return dao.findListByKeyValues("zuserSgy", userSgy, "applying", applying);
	}
	
	@Override
	public void addOrUpdate(Context context, JSONObject jsonObject) {
		dao.addOrUpdate(getList(jsonObject));
	}

	@Override
	public List<ZstpsSgryqx> getList(JSONObject jsonObject) {
		List<ZstpsSgryqx> list = new ArrayList<ZstpsSgryqx>();
		try {
			JSONArray array = jsonObject.getJSONArray(jsonKey);
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				ZstpsSgryqx item = gson.fromJson(array.getJSONObject(i).toString(), ZstpsSgryqx.class);
				if(mPType==(QX_TYPE.SQ) || mPType==(QX_TYPE.XMSQ)){
					item.setApplying("1");
				}else if(mPType==(QX_TYPE.YL) || mPType==(QX_TYPE.XMYL)){
					item.setApplying("0");
				}
				list.add(item);
			}
		} catch (JSONException | Error e) {
			// A missing key or a non-object element stops the loop. Items parsed before it are
			// still returned, and a missing array gives an empty list.
			e.printStackTrace();
		}
		return list;
	}
}
