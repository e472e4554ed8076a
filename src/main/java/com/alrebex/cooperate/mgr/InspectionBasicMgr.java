/*
 * Manages basic inspection records for the current user. Server JSON under "basiclist" is parsed
 * with Gson, each record is stamped with the current user id, and the list is saved through the
 * base manager. Lookups by network id are also limited to the current user.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.InspectionBasicDao;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.model.qualitycheck.InspectionBasic;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InspectionBasicMgr extends BaseMgr<InspectionBasic>{

    public InspectionBasicMgr() {
        this(BaseApplication.getInstance());
    }

    public InspectionBasicMgr(Context context) {
        super(context);
        jsonKey = "basiclist";
        dao = new InspectionBasicDao(context);
    }

    private static InspectionBasicMgr mInspectionBasicMgr;

    public static InspectionBasicMgr getInstance() {
        return i();
    }

    public static InspectionBasicMgr i() {
        if (mInspectionBasicMgr == null) {
            mInspectionBasicMgr = new InspectionBasicMgr();
        }
        return mInspectionBasicMgr;
    }

    /**
     * Matches on both network_id and the current user.
     */
    public InspectionBasic findByNetworkId(String id) {
        return dao.findByKeyValues("network_id", id, "zuserSgy", SpMgr.getUserId());
    }

    @Override
    public void addOrUpdate(Context context, JSONObject obj) {
        List<InspectionBasic> list = getList(obj);
        super.addOrUpdate(context, list);
    }

    @Override
    public List<InspectionBasic> getList(JSONObject obj){
        List<InspectionBasic> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            // optJSONArray returns null when the key is missing. The length call then throws, the
            // exception is caught below, and an empty list is returned. If a later element fails
            // to parse, the elements already parsed are still returned.
            JSONArray array = obj.optJSONArray(jsonKey);
            for (int i = 0; i < array.length(); i++) {
                InspectionBasic inspectionBasic = gson.fromJson(array.getJSONObject(i).toString(), InspectionBasic.class);
                inspectionBasic.setZuserSgy(SpMgr.getUserId());
                list.add(inspectionBasic);
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
