/*
 * Stores building-constructor rows from the ldSgryList JSON array for the signed-in user. getList
 * copies each field and stamps zuserSgy with SpMgr.getUserId(), and addOrUpdate writes the result.
 * The read, existence and delete methods all select by that user id, so they see only rows saved
 * for the current user.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtLdSgyDao;
import com.alrebex.cooperate.model.EtLdSgy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  楼栋施工员的数据管理类
 */
public class EtLdSgyMgr extends BaseMgr<EtLdSgy> {

    public EtLdSgyMgr(Context context) {
        super(context);
        jsonKey ="ldSgryList";
        dao = new EtLdSgyDao(context);
    }

    public List<EtLdSgy> getCurEtLdSgyAll() {
        // Returns all rows stamped with the current user id.
        return dao.findListByKeyValue("zuserSgy", SpMgr.getUserId());
    }

    public boolean deleteCurEtLdSgys() {
        try {
            // Removes all rows for the current user; exceptions are printed.
            List<EtLdSgy> ldsgylist=dao.findListByKeyValue("zuserSgy", SpMgr.getUserId());
            dao.del(ldsgylist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean existBuilding(String zmansionNo) {
        // Returns true when the current user has at least one row for this zmansionNo, and false
        // otherwise.
        EtLdSgy ldSgy=  dao.findByKeyValues("zuserSgy", SpMgr.getUserId(),"zmansionNo", zmansionNo);
        return (ldSgy!=null);
    }


    public List<EtLdSgy> getCurProjectAll() {
        // The cast reaches EtLdSgyDao's query grouped by project, so it returns one row per
        // project for the current user.
        return ((EtLdSgyDao)dao).findListByKeyValueGroupByProject("zuserSgy",SpMgr.getUserId());
    }


    /**
     * 刷新数据库
     *
     * @param context
     * @param response   解析过的数据
     */
    @Override
    public void addOrUpdate(Context context, JSONObject response) {

        // Parsing and writing happen in sequence; a parse failure yields an empty or partial list
        // for the dao.
        List<EtLdSgy> objs = getList(response);

        dao.addOrUpdate(objs);
    }

    /**
     * 从返回的json中获取model list
     *
     * @param jsonObject
     * @return
     */
    @Override
    public List<EtLdSgy> getList(JSONObject jsonObject) {
        List<EtLdSgy> models = new ArrayList<EtLdSgy>();
        try {
            // A missing or non-array ldSgryList raises JSONException, and the list built so far is
            // returned.
            JSONArray array = jsonObject.getJSONArray(jsonKey);


            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                EtLdSgy model = new EtLdSgy();
                // optString yields "" for absent fields, so stored values are never null.
                model.setZmansionNo(object.optString("zmansionNo"));
                model.setZinstalNo(object.optString("zinstalNo"));
                model.setZprojNo(object.optString("zprojNo"));
                model.setCatId(object.optString("catId"));
                model.setCatTxt(object.optString("catTxt"));

                model.setZjzrq(object.optString("zjzrq"));
                //增加userid以后方便查询
                model.setZuserSgy(SpMgr.getUserId());

                models.add(model);
            }

        } catch (JSONException | Error e) {
            e.printStackTrace();
        }

        return models;
    }

}
