/*
 * Parses EtYbHt records from a JSON array with Gson and saves the list through EtYbHtDao. Each
 * record gets a type code derived from the key the array was read under. The constructor does not
 * set jsonKey, so both the array read and the tagging depend on whatever value the inherited
 * jsonKey holds when getList runs.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtYbHtDao;
import com.alrebex.cooperate.model.EtYbHt;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EtYbHtMgr extends BaseMgr<EtYbHt> {
    public EtYbHtMgr(Context ctx) {
        super(ctx);
        dao = new EtYbHtDao(ctx);
    }

    @Override
    public void addOrUpdate(Context context, JSONObject jsonObject) {
        // The whole list is parsed first and then handed to the DAO in one call, so a parse
        // failure stores only the items read before it.
        dao.addOrUpdate(getList(jsonObject));
    }

    @Override
    public List<EtYbHt> getList(JSONObject jsonObject) {
        // A missing array or a JSONException or Error returns the items gathered so far, possibly
        // none.
        List<EtYbHt> list = new ArrayList<>();
        try {
            JSONArray sgdwArrays = jsonObject.getJSONArray(jsonKey);
            Gson gson = new Gson();
            for (int i = 0; i < sgdwArrays.length(); i++) {
                JSONObject obj = sgdwArrays.getJSONObject(i);
                EtYbHt ele = gson.fromJson(obj.toString(), EtYbHt.class);
                // For example, jsonKey "qxbgXmjlHtList" tags every item type "1" and
                // "ryzcXmjlHtList" tags "2"; under any other key the type stays as Gson parsed it.
                if ("qxbgXmjlHtList".equals(jsonKey)) {// 经理权限变更
                    ele.setType("1");
                } else if ("ryzcXmjlHtList".equals(jsonKey)) {// 项目经理人员注册
                    ele.setType("2");
                }
                list.add(ele);
            }
        } catch (JSONException | Error e) {
            e.printStackTrace();
        }
        return list;
    }
}
