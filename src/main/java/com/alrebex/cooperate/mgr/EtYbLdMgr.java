/*
 * Parses EtYbLd records from a JSON array with Gson and saves them through EtYbLdDao. Each record
 * gets a type code from "1" to "4" chosen by the key the array came from. Because the constructor
 * leaves jsonKey untouched, the inherited value at call time decides both which array is read and
 * which code is written.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtYbLdDao;
import com.alrebex.cooperate.model.EtYbLd;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EtYbLdMgr extends BaseMgr<EtYbLd> {
    public EtYbLdMgr(Context ctx) {
        super(ctx);
        dao = new EtYbLdDao(ctx);
    }
    @Override
    public void addOrUpdate(Context context, JSONObject jsonObject) {
        // getList runs to completion before the DAO is called, so items parsed before a failure
        // are still stored.
        dao.addOrUpdate(getList(jsonObject));
    }

    @Override
    public List<EtYbLd> getList(JSONObject jsonObject) {
        // On a missing key, JSONException or Error, the list gathered so far is returned rather
        // than an exception.
        List<EtYbLd> list = new ArrayList<>();
        try {
            JSONArray sgdwArrays = jsonObject.getJSONArray(jsonKey);
            Gson gson = new Gson();
            for (int i = 0; i < sgdwArrays.length(); i++) {
                JSONObject obj = sgdwArrays.getJSONObject(i);
                EtYbLd ele = gson.fromJson(obj.toString(), EtYbLd.class);
                // Keys map one-to-one to codes: qxbgSgryLdList gives "1", qxbgXmjlLdList "2",
                // ryzcSgryLdList "3" and ryzcXmjlLdList "4". Any other key keeps the parsed type,
                // overwriting none.
                if("qxbgSgryLdList".equals(jsonKey)){//施公人员权限变更
                    ele.setType("1");
                }else if("qxbgXmjlLdList".equals(jsonKey)){//项目经理权限变更
                    ele.setType("2");
                }else if("ryzcSgryLdList".equals(jsonKey)){//施公人员注册
                    ele.setType("3");
                }else if("ryzcXmjlLdList".equals(jsonKey)){//项目经理人员注册
                    ele.setType("4");
                }
                list.add(ele);
            }
        } catch (JSONException | Error e) {
            e.printStackTrace();
        }
        return list;
    }
}
