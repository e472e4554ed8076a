/*
 * Generic base for the managers. It holds a context, the JSON array key and the DAO, which
 * subclasses assign in their constructors, and forwards lookups, saves and deletes to that DAO.
 * Server JSON reaches the database through getList or getModel, which turn JSON objects into
 * instances of the type argument with Gson, and then through addOrUpdate or
 * addOrUpdateTransaction. dao starts as null, so a subclass must set it before any method that
 * uses it is called.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.BaseDao;
import com.alrebex.cooperate.util.log.Logger;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseMgr<T> {

    protected Context context;
    public String jsonKey = "";
    public BaseDao<T> dao = null;

    public BaseMgr(Context context) {
        this.context = context;
        // Reads the type argument from the subclass declaration; for example, extends
        // BaseMgr<AttachmentInfo> yields AttachmentInfo.class. Constructing BaseMgr itself gives a
        // plain Class superclass, and the cast to ParameterizedType then throws.
        clazz = (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public T findById(String planId) {
        return dao.findById(planId);
    }

    /**
     * 添加或更新一个表对象
     */
    public void addOrUpdate(T t) {
        dao.addOrUpdate(t);
    }

    /**
     * 添加或更新表
     */
    public void addOrUpdate(List<T> list) {
        dao.addOrUpdate(list);
    }

    /**
     * 添加或更新表
     */
    public void addOrUpdate(Context context, List<T> list) {
        dao.addOrUpdate(list);
    }

    /**
     * 事务添加或更新表
     */
    public void addOrUpdateTransaction(Context context, List<T> list) {
        dao.addOrUpdateTransaction(list);
    }

    /**
     * 当插入的条数大于1000时调用该方法
     * 添加或更新表
     */
    public void addOrUpdateByMoreThan1000(Context context, List<T> list) {
        // Worked case with 2500 items: chunks [0,1000) and [1000,2000), then 2500 minus 2000
        // leaves 500, so the last chunk is [2000,2500). Each chunk is a subList view written by
        // its own addOrUpdate call, not in one transaction. Lists of 1000 or fewer go in a single
        // call.
        int totalCount = list.size();
        int count = 1000; //每次插入的数量限制
        int index = 0;
        int maxIndex = 1000; //最大index
        List<List<T>> listList = new ArrayList<>();

        if (list.size() > 1000) {
            while(index < totalCount) {
                List<T> listChild = list.subList(index,maxIndex);
                index = maxIndex;
                if (totalCount - maxIndex > 1000) {
                    maxIndex += count;
                } else {
                    maxIndex = totalCount;
                }
                listList.add(listChild);
            }

            for (int j = 0; j < listList.size(); j++) {
                dao.addOrUpdate(listList.get(j));
            }
        } else {
            dao.addOrUpdate(list);
        }
    }

    /**
     * 添加或更新表
     */
    public void addOrUpdate(Context context, JSONObject object, boolean isList) {
        // Both branches call methods that subclasses override, so AcceptanceQuestionMgr's user
        // stamping and AttachmentInfoMgr's replace-by-business logic apply here too.
        if (isList) {
            addOrUpdate(context, object);
        } else {
            T t = getModel(object);
            addOrUpdate(t);
        }
    }

    /**
     * 添加或更新表
     */
    public void addOrUpdate(Context context, JSONObject object) {
        // If the key is missing, nothing is written. addOrUpdateTransaction(context, object) below
        // has no such check and always passes getList's result, possibly empty, to the DAO.
        if (object.has(jsonKey)) {
            List<T> list = getList(object);
            dao.addOrUpdate(list);
        }
    }

    /**
     * 事务添加或更新表
     */
    public void addOrUpdateTransaction(Context context, JSONObject object) {
        List<T> list = getList(object);
        dao.addOrUpdateTransaction(list);
    }

    /**
     * 添加或更新表
     */
    public void addOrUpdate(Context context, JSONArray array) {
        List<T> list = getList(array);
        dao.addOrUpdate(list);
    }

    /**
     * 事务添加或更新表
     */
    public void addOrUpdateTransaction(Context context, JSONArray array) {
        List<T> list = getList(array);
        dao.addOrUpdateTransaction(list);
    }

    /**
     * 用条件查找一个对象
     */
    public T findByKeyValue(String... keysValues) {
        // Arguments are read as alternating key and value pairs, as in ("id", planId).
        return dao.findByKeyValues(keysValues);
    }

    /**
     * 用条件查找
     */
    public List<T> findListByKeyValue(String key, Object value) {
        return dao.findListByKeyValue(key, value);
    }

    /**
     * 用条件查找
     */
    public List<T> findListByKeyValue(String... keysValues) {
        return dao.findListByKeyValues(keysValues);
    }

    /**
     * 以条件Map查询数据
     */
    public List<T> findListByMap(Map<String, Object> whereMap) {
        return dao.findListByMap(whereMap);
    }

    /**
     * 查询所有数据
     */
    public List<T> findAll() {
        return dao.findAll();
    }

    /**
     * 删除一条数据
     */
    public int delete(T task) {
        return dao.delete(task);
    }

    /**
     * 删除数据
     */
    public int delete(List<T> list) {

        return dao.delete(list);
    }

    /**
     * 删除表数据
     */
    public boolean deleteAll() {
        return dao.delAll();
    }

    /**
     * JSONObject 转为 List<T>
     */
    public List<T> getList(JSONObject object) {
        List<T> list = new ArrayList<T>();
        try {
            // A missing key or a non-object element ends parsing with a caught JSONException,
            // keeping earlier items. Gson's JsonSyntaxException is a RuntimeException, not an
            // Error, so malformed content propagates to the caller.
            JSONArray jsonArray = object.getJSONArray(this.jsonKey);
            Gson g = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                String objStr = jsonArray.getJSONObject(i).toString();
                list.add(g.fromJson(objStr, clazz));
            }
        } catch (JSONException | Error e) {
            e.printStackTrace();
        }
        // Every successful or partial parse logs the key and the whole list serialized with
        // fastjson.
        Logger.log(this.jsonKey + "============================"
                + com.alibaba.fastjson.JSONObject.toJSONString(list));
        return list;
    }

    /**
     * JSONArray 转为 List<T>
     */
    public List<T> getList(JSONArray jsonArray) {
        List<T> list = new ArrayList<T>();
        try {
            Gson g = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                String objStr = jsonArray.getJSONObject(i).toString();
                list.add(g.fromJson(objStr, clazz));
            }
        } catch (JSONException | Error e) {
            e.printStackTrace();
        }
        return list;
    }

    public T getModel(JSONObject object) {
        Gson g = new Gson();
        // No exception is caught here, so a Gson parse failure reaches the caller.
        return g.fromJson(object.toString(), clazz);
    }

    private final Class<T> clazz;

    public boolean clearTable() {
        return dao.clearTable();
    }
}
