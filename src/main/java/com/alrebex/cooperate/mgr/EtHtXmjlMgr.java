/*
 * Stores project-manager rows from the htxmjlList JSON array for the signed-in user. getList
 * builds each row field by field and stamps zuserSgy with SpMgr.getUserId(). addOrUpdate writes
 * the parsed list through the dao. The read and delete methods select rows by that same user id,
 * so they see only rows saved while that user was signed in.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtHtXmjlDao;
import com.alrebex.cooperate.model.EtHtXmjl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  合同项目经理的数据管理类
 */
public class EtHtXmjlMgr extends BaseMgr<EtHtXmjl> {

    public EtHtXmjlMgr(Context context) {
        super(context);
        jsonKey ="htxmjlList";
        dao = new EtHtXmjlDao(context);
    }

    public List<EtHtXmjl> getCurEtHtXmjlAll() {
        // Returns only rows stamped with the current user id in getList.
        return dao.findListByKeyValue("zuserSgy", SpMgr.getUserId());
    }

    public boolean deleteCurEtHtXmjls() {
        try {
            // Deletes every row stamped with the current user id; any exception is printed.
            List<EtHtXmjl> ldxmjllist=dao.findListByKeyValue("zuserSgy", SpMgr.getUserId());
            dao.del(ldxmjllist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 刷新数据库
     *
     * @param context
     * @param response   解析过的数据
     */
    @Override
    public void addOrUpdate(Context context, JSONObject response) {

        // Parses first, then writes; if parsing fails, an empty or partial list is passed to the
        // dao.
        List<EtHtXmjl> objs = getList(response);

        dao.addOrUpdate(objs);
    }

    /**
     * 从返回的json中获取model list
     *
     * @param jsonObject
     * @return
     */
    @Override
    public List<EtHtXmjl> getList(JSONObject jsonObject) {
        List<EtHtXmjl> models = new ArrayList<EtHtXmjl>();
        try {
            // getJSONArray throws JSONException when the key is missing or is not an array, and
            // the catch then returns the list built so far.
            JSONArray array = jsonObject.getJSONArray(jsonKey);


            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                EtHtXmjl model = new EtHtXmjl();
                // optString returns "" for a missing field, so absent values are stored as empty
                // strings rather than null.
                model.setZhtmc(object.optString("zhtmc"));
                model.setZxthtbh(object.optString("zxthtbh"));
                model.setZhxm(object.optString("zhxm"));
                model.setZprojNo(object.optString("zprojNo"));
                model.setCatId(object.optString("catId"));
                model.setCatTxt(object.optString("catTxt"));
                model.setZjzrq(object.optString("zjzrq"));
                // The server data carries no user id, so the local one is added for the per-user
                // queries above.
                model.setZuserSgy(SpMgr.getUserId());

                models.add(model);
            }

        } catch (JSONException | Error e) {
            e.printStackTrace();
        }

        return models;
    }

}
