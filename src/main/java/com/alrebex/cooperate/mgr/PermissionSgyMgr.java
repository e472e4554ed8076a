/*
 * Loads change-request permission entries from server JSON into the local database. The P_TYPE
 * given to the second constructor picks the array key to read and the modify flag put on every
 * parsed item: "1" for Q and "2" for H. addOrUpdate stores the whole parsed list through the DAO,
 * and findAllByUser reads entries back by the "zuserSgy" column.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.PermissionSgyDao;
import com.alrebex.cooperate.model.PermissionSgy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取变更申请
 */
public class PermissionSgyMgr extends BaseMgr<PermissionSgy> {
    /**
     * Null with the context-only constructor, so getList then leaves modify as Gson parsed it.
     */
    private P_TYPE mPType;

    public PermissionSgyMgr(Context context) {
        super(context);

        dao = new PermissionSgyDao(context);
    }

    public PermissionSgyMgr(Context context, P_TYPE type) {
        super(context);

        this.mPType = type;

        jsonKey = type.getType();

        dao = new PermissionSgyDao(context);
    }


    @Override
    public PermissionSgy findById(String id) {
        return dao.findById(id);
    }

    /**
     * 获取用户的权限
     */
    public List<PermissionSgy> findAllByUser(String userId) {
        return dao.findListByKeyValue("zuserSgy", userId);
    }

    @Override
    public void addOrUpdate(Context context, JSONObject jsonObject) {
        List<PermissionSgy> list = getList(jsonObject);
        dao.addOrUpdate(list);
    }

    @Override
    public List<PermissionSgy> getList(JSONObject jsonObject) {
        List<PermissionSgy> list = new ArrayList<PermissionSgy>();
        try {
            JSONArray Jsonarray = jsonObject.getJSONArray(jsonKey);
            Gson gson = new Gson();
            for (int i = 0; i < Jsonarray.length(); i++) {
                JSONObject jsonObjectItem_dirt = Jsonarray.getJSONObject(i);
                // One Gson instance is reused for every element of the array.
                PermissionSgy item = gson.fromJson(jsonObjectItem_dirt.toString(), PermissionSgy.class);
                //设置 bghqxlist modify = "2"
                if (mPType == P_TYPE.H) {
                    item.setModify("2");
                } else if (mPType == P_TYPE.Q) {
                    item.setModify("1");
                }

                list.add(item);
            }
        } catch (JSONException | Error e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 权限类型
     */
    public enum P_TYPE {
        Q("bgqQxList"),//变更申请权限
        H("bghQxList");//变更回复权限
        private final String mType;

        P_TYPE(String mType) {
            this.mType = mType;
        }

        public String getType() {
            return mType;
        }

    }
}
