/*
 * Parses quest records from a server JSON object and keeps them locally under the current user id.
 * getList maps each element of the "quests" array to a QuestInfo with Gson and stamps zuserSgy
 * from SpMgr, and addOrUpdate saves that list in one call. The read methods filter by the same
 * user id, and getTheLatestQuestInfo takes the first row of the DAO's update-ordered query. A
 * single lazily created instance bound to the application context is shared through getInstance
 * and i.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.QuestInfoDao;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.model.qualitycheck.QuestInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestInfoMgr extends BaseMgr<QuestInfo> {

    private static QuestInfoMgr mQuestInfoMgr;

    public static QuestInfoMgr getInstance() {
        return i();
    }

    public static QuestInfoMgr i() {
        if (null == mQuestInfoMgr) {
            mQuestInfoMgr = new QuestInfoMgr();
        }
        return mQuestInfoMgr;
    }

    public QuestInfoMgr() {
        this(BaseApplication.getInstance());
    }

    public QuestInfoMgr(Context context) {
        super(context);
        jsonKey = "quests";
        dao = new QuestInfoDao(context);
    }

    /**
     * 获取当前用户的所有问题
     **/
    public List<QuestInfo> getCurQuestionsAll() {
        return dao.findListByKeyValue("zuserSgy", SpMgr.getUserId());
    }

    /**
     * 获取最近一次更新的数据
     */
    public QuestInfo getTheLatestQuestInfo() {
        // Depends on findListByKeyValueWithUpdateOrder putting the wanted record first; null is
        // returned when the DAO gives null or an empty list.
        List<QuestInfo> questionLs = ((QuestInfoDao) dao).findListByKeyValueWithUpdateOrder("zuserSgy", SpMgr.getUserId());
        if (questionLs != null && questionLs.size() > 0) {
            return questionLs.get(0);
        }
        return null;
    }

    @Override
    public void addOrUpdate(Context context, JSONObject jsonObject) {
        dao.addOrUpdate(getList(jsonObject));
    }


    @Override
    public List<QuestInfo> getList(JSONObject jsonObject) {
        List<QuestInfo> list = new ArrayList<>();
        try {
            // If "quests" is missing, the JSONException is caught below and an empty list comes
            // back; a failure partway through keeps the elements already parsed.
            JSONArray jsonArray = jsonObject.getJSONArray(jsonKey);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is turned back into a string so Gson can map it onto QuestInfo; the
                // user id is set afterwards, overriding any value in the JSON.
                QuestInfo questInfo = gson.fromJson(jsonArray.getJSONObject(i).toString(), QuestInfo.class);
                questInfo.setZuserSgy(SpMgr.getUserId());
                list.add(questInfo);
            }
        } catch (JSONException | Error e) {
            e.printStackTrace();
        }
        return list;
    }
}
