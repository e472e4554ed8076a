/*
 * Keeps the current user's major/work-type entries in the local database. getList turns the "data"
 * array of a server JSON object into MajorSgry records stamped with the user ID from SpMgr, and
 * addOrUpdate saves them through the DAO. findCurAll and deleteCurMajor filter on that same user
 * ID in the "zuserSgy" column.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.MajorSgryDao;
import com.alrebex.cooperate.model.MajorSgry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专业工种列表
 */
public class MajorSgryMgr extends BaseMgr<MajorSgry> {

    public MajorSgryMgr(Context context) {
        super(context);

        // getList reads the array under this key, so a response without it yields an empty list.
        jsonKey = "data";

        dao = new MajorSgryDao(context);
    }

    @Override
    public MajorSgry findById(String id) {
        return dao.findById(id);
    }

    /**
     * 获取当前用户的专业工种
     */
    public List<MajorSgry> findCurAll() {
        return dao.findListByKeyValue("zuserSgy", SpMgr.getUserId());
    }

    /**
     * 删除用户的专业工种
     */
    public boolean deleteCurMajor() {
        try {
            // Finds every row for the current user and passes them to del in one call; any
            // exception is printed and reported as false.
            return dao.del(dao.findListByKeyValue("zuserSgy", SpMgr.getUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return false;
    }

    @Override
    public void addOrUpdate(Context context, JSONObject jsonObject) {
        List<MajorSgry> list = getList(jsonObject);
        dao.addOrUpdate(list);
    }

    @Override
    public List<MajorSgry> getList(JSONObject jsonObject) {
        List<MajorSgry> list = new ArrayList<MajorSgry>();
        try {
            JSONArray Jsonarray = jsonObject.getJSONArray(jsonKey);
            for (int i = 0; i < Jsonarray.length(); i++) {
                JSONObject jsonObjectItem_dirt = Jsonarray.getJSONObject(i);
                MajorSgry item = new MajorSgry();
                // Each item is tagged with the user ID at parse time, which is what findCurAll and
                // deleteCurMajor later match on.
                item.setZuserSgy(SpMgr.getUserId());
                item.setZmajor(jsonObjectItem_dirt.optString("zmajor"));
                item.setZmajorTxt(jsonObjectItem_dirt.optString("zmajorTxt"));
                list.add(item);
            }
        } catch (JSONException | Error e) {
            e.printStackTrace();
        }
        return list;
    }
}
