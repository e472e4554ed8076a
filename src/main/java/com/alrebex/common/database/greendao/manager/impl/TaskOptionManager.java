package com.alrebex.common.database.greendao.manager.impl;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alrebex.common.database.greendao.AbstractManager;
import com.alrebex.common.database.greendao.DBManager;
import com.alrebex.common.database.greendao.bean.TaskOptionBean;
import com.alrebex.common.database.greendao.bean.TaskOptionBeanDao;
import com.alrebex.common.database.greendao.bean.common.StringConverter;
import com.alrebex.common.database.greendao.manager.ITaskOptionManager;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  任务过滤选项管理器
 */

public class TaskOptionManager extends AbstractManager<TaskOptionBeanDao, String, TaskOptionBean> implements ITaskOptionManager<TaskOptionBean> {
    public static final String TAG = "TaskOptionManager";
    //待办父级数据
    public static final String QUESTION_TO_EDIT = "待修改问题";
    public static final String QUESTION_TO_REVIEW = "待复查问题";
    public static final String QUESTION_TO_RECTIFY = "待整改问题";
    //小分组
    public static final String QUESTION = "问题整改";
    public static final String VISA = "工程签证";
    public static final String ACCOUNT = "账号审批";
    public static final String DELIVERY_GOODSBILL = "电子签章";
    public static final String WORKLETTER = "工作函";
    public static final String VISA_NATIVENOTE = "原始记录";
    public static final String VISA_APPLY = "签证申请";
    public static final String VISA_COMPLETED = "完工申请";

    /**
     * The constructor is private, so this shared instance, created when InnerHolder first loads,
     * is the only one.
     */
    public static TaskOptionManager getInstance() {
        return InnerHolder.instance;
    }

    private TaskOptionManager() {
    }


    static final class InnerHolder {
        static final TaskOptionManager instance = new TaskOptionManager();
    }


    /**
     * The two taskType values stored per row and passed to the queries here.
     */
    public static final int TASKTYPE_TODO = 1;//待办
    public static final int TASKTYPE_DONE = 2;//已办

    @Override
    public TaskOptionBeanDao getDao() {
        return DBManager.getInstance().getDaoSession().getTaskOptionBeanDao();
    }

    /**
     * 根据当前用户的ID用作主键
     */
    @Override
    public String getKey(TaskOptionBean taskOptionBean) {
        return taskOptionBean.getUserId();
    }

    /**
     * 根据userId和taskType查询，没有已存选项时构造默认选项
     */
    @Override
    public TaskOptionBean loadWithUserId(String userId, int taskType) {
        // The user's stored options of this task type come first, their sub options rebuilt from
        // jsonStr. Without a stored row, defaults are built from resources and the current roles,
        // and any taskType other than 1 yields the done options.
        TaskOptionBean taskOptionBean = getDao().queryBuilder().where(TaskOptionBeanDao.Properties.UserId.eq(userId), TaskOptionBeanDao.Properties.TaskType.eq(taskType)).unique();
        if (taskOptionBean != null) {
            StringConverter stringConverter = new StringConverter();
            Map<String, List<String>> subMap = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(taskOptionBean.getJsonStr());
                // Only keys still in parentList are read, so JSON values of categories dropped
                // from the parent list are ignored.
                for (String key : taskOptionBean.getParentList()) {
                    // optString yields an empty string for a missing key, and empty values get no
                    // subMap entry; e.g. a saved WORKLETTER of "" leaves WORKLETTER absent.
                    String value = jsonObject.optString(key);
                    if (!TextUtils.isEmpty(value)) {
                        subMap.put(key, stringConverter.convertToEntityProperty(value));
                    }
                }
            } catch (JSONException e) {
                Logger.error("lq", "JSONException==" + e);
            }
            taskOptionBean.setSubMap(subMap);
            return taskOptionBean;
        }
        if (taskType == TASKTYPE_TODO) {//待办
            return getBaseTodoOptionBean();
        }
        return getBaseDoneOptionBean();
    }

    /**
     * 根据taskType查询
     */
    @Override
    public TaskOptionBean load(int taskType) {
        // Uses the user id SpMgr holds now; loadTodoOption and loadDoneOption do the same with a
        // fixed task type.
        return loadWithUserId(SpMgr.getUserId(), taskType);
    }

    public TaskOptionBean loadTodoOption() {
        return loadWithUserId(SpMgr.getUserId(), TASKTYPE_TODO);
    }

    public TaskOptionBean loadDoneOption() {
        return loadWithUserId(SpMgr.getUserId(), TASKTYPE_DONE);
    }

    @Override
    public boolean insertOrReplace(TaskOptionBean baseTaskOptionBean) {
        // subMap must be non-null, since get is called on it directly.
        Map<String, List<String>> subMap = baseTaskOptionBean.getSubMap();
        JSONObject jsonObject = new JSONObject();

        StringConverter stringConverter = new StringConverter();

        // Only these five keys are written, so a list under any other key, such as VISA_APPLY, is
        // not kept in jsonStr and does not come back from loadWithUserId. A missing list becomes
        // an empty string, and [a, b] becomes "a,b".
        JsonUtils.putJsonValue(jsonObject, QUESTION, subMap.get(QUESTION) == null ? "" : stringConverter.convertToDatabaseValue(subMap.get(QUESTION)));
        JsonUtils.putJsonValue(jsonObject, VISA, subMap.get(VISA) == null ? "" : stringConverter.convertToDatabaseValue(subMap.get(VISA)));
        JsonUtils.putJsonValue(jsonObject, WORKLETTER, subMap.get(WORKLETTER) == null ? "" : stringConverter.convertToDatabaseValue(subMap.get(WORKLETTER)));
        JsonUtils.putJsonValue(jsonObject, ACCOUNT, subMap.get(ACCOUNT) == null ? "" : stringConverter.convertToDatabaseValue(subMap.get(ACCOUNT)));
        JsonUtils.putJsonValue(jsonObject, DELIVERY_GOODSBILL, subMap.get(DELIVERY_GOODSBILL) == null ? "" : stringConverter.convertToDatabaseValue(subMap.get(DELIVERY_GOODSBILL)));

        baseTaskOptionBean.setJsonStr(jsonObject.toString());
        getDao().insertOrReplace(baseTaskOptionBean);
        // Returns true whenever the DAO call does not throw; its row id is not checked.
        return true;
    }


    /**
     * 初始化数据库操作，当前用户没有待办/已办选项时插入默认选项
     */
    public void init() {
        // Counts the current user's rows per task type; defaults are written only for a type with
        // no row, so init never overwrites existing options.
        long count1 = getDao().queryBuilder().where(TaskOptionBeanDao.Properties.UserId.eq(SpMgr.getUserId()), TaskOptionBeanDao.Properties.TaskType.eq(TASKTYPE_TODO)).count();
        long count2 = getDao().queryBuilder().where(TaskOptionBeanDao.Properties.UserId.eq(SpMgr.getUserId()), TaskOptionBeanDao.Properties.TaskType.eq(TASKTYPE_DONE)).count();
        if (count1 < 1) {
            // Saved through the DAO directly, keeping the jsonStr the builder made instead of
            // rebuilding it from subMap.
            long rowid = getDao().insertOrReplace(getBaseTodoOptionBean());
            Logger.debug("lq", TAG + " initTodoOption rowId==" + rowid);
        }

        if (count2 < 1) {
            long rowid = getDao().insertOrReplace(getBaseDoneOptionBean());
            Logger.debug("lq", TAG + " initDoneOption rowId==" + rowid);
        }
    }

    /**
     * 构造基本待办选项数据库数据
     */
    public TaskOptionBean getBaseTodoOptionBean() {
        // Defaults come from string-array resources and from the roles and user id current at call
        // time, so the result can differ between users.
        Resources resources = BaseApplication.getInstance().getResources();

        //父级
        List<String> parentList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.array_todo_parent)));

        //权限控制
        if (!UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
            // The array was copied into an ArrayList because the Arrays.asList list is fixed-size
            // and remove would throw; remove drops only the first equal string and does nothing if
            // it is absent.
            parentList.remove(ACCOUNT);
        }

        //权限控制
        if (!UserUtil.getRoles().contains(Role.PARTY_B_MANAGER) && !UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
            // QUESTION stays only for users holding PARTY_B_MANAGER or CONSTRUCTION_CREW.
            parentList.remove(QUESTION);
        }

        //问题子级
        List<String> questionList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.array_todo_sub_questionedit)));
        //签证子级
        List<String> visaList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.array_todo_sub_visa)));

        TaskOptionBean baseTaskOptionBean = new TaskOptionBean();
        baseTaskOptionBean.setUserId(SpMgr.getUserId());//设置唯一id
        baseTaskOptionBean.setTaskType(TASKTYPE_TODO);//设置当前任务类型
        baseTaskOptionBean.setParentList(parentList);
        //默认构造当前选项json串
        JSONObject jsonObject = new JSONObject();

        StringConverter stringConverter = new StringConverter();

        // Only QUESTION and VISA get default sub-options; the other three keys get empty strings
        // and so get no subMap entry.
        JsonUtils.putJsonValue(jsonObject, QUESTION, stringConverter.convertToDatabaseValue(questionList));
        JsonUtils.putJsonValue(jsonObject, VISA, stringConverter.convertToDatabaseValue(visaList));
        JsonUtils.putJsonValue(jsonObject, WORKLETTER, "");
        JsonUtils.putJsonValue(jsonObject, ACCOUNT, "");
        JsonUtils.putJsonValue(jsonObject, DELIVERY_GOODSBILL, "");
        baseTaskOptionBean.setJsonStr(jsonObject.toString());

        //默认构造当前选项map
        Map<String, List<String>> subMap = new HashMap<>();
        try {
            for (String key : baseTaskOptionBean.getParentList()) {
                // get throws JSONException for a parent key absent from jsonObject, which ends the
                // loop and leaves subMap with the entries added before it.
                String value = (String) jsonObject.get(key);
                if (!TextUtils.isEmpty(value)) {
                    subMap.put(key, stringConverter.convertToEntityProperty(value));
                }
            }
        } catch (JSONException e) {
            Logger.error("lq", "JSONException==" + e);
        }
        baseTaskOptionBean.setSubMap(subMap);
        Logger.debug("lq", "getBaseTodoOptionBean==" + baseTaskOptionBean);

        return baseTaskOptionBean;
    }

    /**
     * 构造基本已办选项数据库数据
     */
    public TaskOptionBean getBaseDoneOptionBean() {
        Resources resources = BaseApplication.getInstance().getResources();

        //父级
        List<String> parentList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.array_done_parent)));

        //权限控制
        if (!UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
            parentList.remove(ACCOUNT);
        }

        //权限控制
        if (!UserUtil.getRoles().contains(Role.PARTY_B_MANAGER) && !UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
            parentList.remove(QUESTION);
        }

        //签证子级
        List<String> visaList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.array_done_sub_visa)));

        TaskOptionBean baseTaskOptionBean = new TaskOptionBean();
        baseTaskOptionBean.setUserId(SpMgr.getUserId());//设置唯一id
        baseTaskOptionBean.setTaskType(TASKTYPE_DONE);//设置当前任务类型
        baseTaskOptionBean.setParentList(parentList);
        //默认构造当前选项json串
        JSONObject jsonObject = new JSONObject();

        StringConverter stringConverter = new StringConverter();

        JsonUtils.putJsonValue(jsonObject, VISA, stringConverter.convertToDatabaseValue(visaList));
        JsonUtils.putJsonValue(jsonObject, WORKLETTER, "");
        JsonUtils.putJsonValue(jsonObject, ACCOUNT, "");
        JsonUtils.putJsonValue(jsonObject, DELIVERY_GOODSBILL, "");
        baseTaskOptionBean.setJsonStr(jsonObject.toString());

        //默认构造当前选项map
        Map<String, List<String>> subMap = new HashMap<>();
        try {
            for (String key : baseTaskOptionBean.getParentList()) {
                String value = (String) jsonObject.get(key);
                if (!TextUtils.isEmpty(value)) {
                    subMap.put(key, stringConverter.convertToEntityProperty(value));
                }
            }
        } catch (JSONException e) {
            Logger.error("lq", "JSONException==" + e);
        }
        baseTaskOptionBean.setSubMap(subMap);
        Logger.debug("lq", "getBaseTodoOptionBean==" + baseTaskOptionBean);

        return baseTaskOptionBean;
    }
}
