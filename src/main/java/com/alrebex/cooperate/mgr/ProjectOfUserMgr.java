/*
 * Keeps the local store of project numbers linked to the signed-in user, keyed by the user id from
 * SpMgr. getList turns server JSON into ProjectOfUser rows and tags each row with the current user
 * id, and addOrUpdate writes that list through the DAO. getCurProjectAll and deleteCurProjects
 * then read or remove only rows whose zuserSgy equals that same id.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ProjectOfUserDao;
import com.alrebex.cooperate.model.ProjectOfUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理用户关联的项目</br>
 */
public class ProjectOfUserMgr extends BaseMgr<ProjectOfUser> {
    public ProjectOfUserMgr(Context context) {
        super(context);
        // getList reads the project array from the response object under the key "xmjlList".
        jsonKey = "xmjlList";
        dao = new ProjectOfUserDao(context);
    }

    @Override
    public ProjectOfUser findById(String id) {
        return dao.findById(id);
    }

    public List<ProjectOfUser> getCurProjectAll() {
        return dao.findListByKeyValue("zuserSgy", SpMgr.getUserId());
    }

    public boolean deleteCurProjects() {
        try {
            // Loads every row of the current user first and passes that list to del; any exception
            // is printed and turned into false instead of propagating.
            return dao.del(dao.findListByKeyValue("zuserSgy", SpMgr.getUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void addOrUpdate(Context context,JSONObject jsonObject) {
        dao.addOrUpdate(getList(jsonObject));
    }

    @Override
    public List<ProjectOfUser> getList(JSONObject jsonObject) {
        List<ProjectOfUser> list = new ArrayList<>();
        try {
            // A missing or non-array "xmjlList" throws JSONException, which is caught below, so
            // the method returns the rows parsed before the failure, possibly none.
            JSONArray xmArray = jsonObject.getJSONArray(jsonKey);
            for (int i = 0; i < xmArray.length(); i++) {
                JSONObject xmArrayJSONObject = xmArray.getJSONObject(i);
                //新建一个实体方便解析
                ProjectOfUser projectItem = new ProjectOfUser();
                projectItem.setZuserSgy(SpMgr.getUserId());
                // optString does not throw when zprojNo is absent, so such an entry still yields a
                // row.
                projectItem.setZprojNo(xmArrayJSONObject.optString("zprojNo"));
                list.add(projectItem);
            }
        } catch (JSONException | Error e) {
            e.printStackTrace();
        }
        return list;
    }
}
