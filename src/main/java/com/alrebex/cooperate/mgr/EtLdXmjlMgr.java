/*
 * Stores building project-manager rows from the ldxmjlList JSON array, stamping each with the
 * signed-in user id as zuserSgy. Reads and deletes select by that id, and getCurEtLdXmjlAllByHxm
 * also filters by zhxm. addOrUpdate parses with getList and writes the result through the dao.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtLdXmjlDao;
import com.alrebex.cooperate.model.EtLdXmjl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  楼栋项目经理的数据管理类
 */
public class EtLdXmjlMgr extends BaseMgr<EtLdXmjl> {

    public EtLdXmjlMgr(Context context) {
        super(context);
        jsonKey ="ldxmjlList";
        dao = new EtLdXmjlDao(context);
    }

    public List<EtLdXmjl> getCurEtLdXmjlAll() {
        // Returns only rows stamped with the current user id.
        return dao.findListByKeyValue("zuserSgy", SpMgr.getUserId());
    }

    public List<EtLdXmjl> getCurEtLdXmjlAllByHxm(String zhxm) {
        // Both the user id and zhxm must match.
        return dao.findListByKeyValues("zuserSgy", SpMgr.getUserId(),"zhxm",zhxm);
    }

    public boolean deleteCurEtLdXmjls() {
        try {
            // Deletes every row for the current user; exceptions are printed.
            List<EtLdXmjl> ldxmjllist=dao.findListByKeyValue("zuserSgy", SpMgr.getUserId());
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

        // A parse failure hands an empty or partial list to the dao.
        List<EtLdXmjl> objs = getList(response);

        dao.addOrUpdate(objs);
    }

    /**
     * 从返回的json中获取model list
     *
     * @param jsonObject
     * @return
     */
    @Override
    public List<EtLdXmjl> getList(JSONObject jsonObject) {
        List<EtLdXmjl> models = new ArrayList<EtLdXmjl>();
        try {
            // A missing ldxmjlList key throws JSONException, which is caught below.
            JSONArray array = jsonObject.getJSONArray(jsonKey);


            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                EtLdXmjl model = new EtLdXmjl();
                // Absent fields become "" through optString.
                model.setZmansionNo(object.optString("zmansionNo"));
                model.setZinstalNo(object.optString("zinstalNo"));
                model.setZprojNo(object.optString("zprojNo"));
                model.setZhxm(object.optString("zhxm"));

                // Adds the local user id, which the per-user queries above rely on.
                model.setZuserSgy(SpMgr.getUserId());

                models.add(model);
            }

        } catch (JSONException | Error e) {
            e.printStackTrace();
        }

        return models;
    }

}
