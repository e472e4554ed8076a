/*
 * Keeps staff-change rows from two JSON lists in one table. The P_TYPE passed to the constructor
 * selects which list key getList reads. getList parses each element with Gson and tags the row's
 * modify field with "1" for Q or "2" for H, so rows from both lists can be told apart after
 * addOrUpdate writes them together. findAllByUser filters by zuserSgy.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtSgrybgqxDao;
import com.alrebex.cooperate.model.EtSgrybgqx;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
*  施工人员变更相关表的数据管理器
 */
public class EtSgrybgqxMgr extends BaseMgr<EtSgrybgqx> {

    /**
     * Stays null when the one-argument constructor is used; getList then sets no modify value.
     */
    private P_TYPE mPType = null;

    /**
     * Each constant carries the JSON array key to read: Q reads sgrybgqqxList and H reads
     * sgrybghqxList.
     */
    public enum P_TYPE {

        Q("sgrybgqqxList"),
        H("sgrybghqxList");

        private final String mType;

        P_TYPE(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }

    }

    /**
     * Sets neither mPType nor jsonKey, so getList reads whatever key BaseMgr holds.
     */
    public EtSgrybgqxMgr(Context context) {
        super(context);
        dao = new EtSgrybgqxDao(context);
    }

    public EtSgrybgqxMgr(Context context, P_TYPE pType) {
        super(context);
        mPType = pType;
        // jsonKey comes from the chosen type, so pType must be non-null or getType throws.
        jsonKey = mPType.getType();
        dao = new EtSgrybgqxDao(context);
    }

    @Override
    public EtSgrybgqx findById(String id) {
        return dao.findById(id);
    }

    public List<EtSgrybgqx> findAllByUser(String zuserSgy) {
        return dao.findListByKeyValue("zuserSgy", zuserSgy);
    }

    /**
     * 刷新数据库
     *
     * @param context
     * @param object  解析过的数据
     */
    @Override
    public void addOrUpdate(Context context, JSONObject object) {
        dao.addOrUpdate(getList(object));
    }

    /**
     * 从返回的json中获取model list
     *
     * @param jsonObject
     * @return
     */
    @Override
    public List<EtSgrybgqx> getList(JSONObject jsonObject) {
        List<EtSgrybgqx> models = new ArrayList<>();
        try {
            JSONArray array = jsonObject.getJSONArray(jsonKey);
            // Gson fills the fields by name from each element, rather than field by field as in
            // the other managers.
            Gson gson=new Gson();


            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                EtSgrybgqx model=gson.fromJson(object.toString(), EtSgrybgqx.class);

                // Tags each row with its source list: "2" for H and "1" for Q.
                if (mPType == P_TYPE.H) {
                    model.setModify("2");
                } else if (mPType == P_TYPE.Q) {
                    model.setModify("1");
                }
                models.add(model);
            }

        } catch (JSONException | Error e) {
            // A missing key or a bad element stops parsing, and the models parsed so far are
            // returned.
            e.printStackTrace();
        }

        return models;
    }
}
