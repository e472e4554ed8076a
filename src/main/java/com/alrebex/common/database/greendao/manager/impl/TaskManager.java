/*
 * Keeps the local greenDAO task table, whose rows are split by task type 1 (to do) and 2 (done),
 * and answers the task screens' list, search, count, delete and paging calls through one shared
 * instance. Table rows are filtered by task type and by business type codes picked from the
 * category and filter text. The categories 账号审批, 问题整改 and 电子签章 are not read from the table; each
 * call assembles TaskBean objects for them from other managers, and this code does not insert
 * them. The count methods sum the same sources and post the result in a TaskCountEvent. Per-type
 * sync timestamps live in ObjectStore, and business ids deleted here are remembered in memory for
 * the life of the singleton.
 */
package com.alrebex.common.database.greendao.manager.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alrebex.common.database.greendao.AbstractManager;
import com.alrebex.common.database.greendao.DBManager;
import com.alrebex.common.database.greendao.bean.TaskBean;
import com.alrebex.common.database.greendao.bean.TaskBeanDao;
import com.alrebex.common.database.greendao.bean.TaskBeanDao.Properties;
import com.alrebex.common.database.greendao.bean.taskcount.DoneTaskCount;
import com.alrebex.common.database.greendao.bean.taskcount.TodoTaskCount;
import com.alrebex.common.database.greendao.manager.ITaskManager;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.event.TaskCountEvent;
import com.alrebex.cooperate.event.TaskEvent;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.DeliveryGoodsBillMgr;
import com.alrebex.cooperate.mgr.EtRyzcMgr;
import com.alrebex.cooperate.mgr.EtSgryqxbgzhMgr;
import com.alrebex.cooperate.mgr.EtSjbgMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProblemAppNewMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.RoomMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.mgr.ZtspsRyzcYbMgr;
import com.alrebex.cooperate.mgr.ZtspsSjbgYbMgr;
import com.alrebex.cooperate.mgr.ZtspsqxbgYbMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.DeliveryGoodsBillModel;
import com.alrebex.cooperate.model.EtRyzc;
import com.alrebex.cooperate.model.EtSgryqxbgzh;
import com.alrebex.cooperate.model.EtSjbg;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.ZtspsRyzcYb;
import com.alrebex.cooperate.model.ZtspsSjbgYb;
import com.alrebex.cooperate.model.ZtspsqxbgYb;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.ObjectStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 任务数据表管理类(单例模式)
 * 1.创建单例
 * 2.实现了ITaskManager接口
 * 3.重写AbstractManager抽象类的方法
 */
public class TaskManager extends AbstractManager<TaskBeanDao, String, TaskBean> implements ITaskManager<TaskBean> {

    /**
     * Page size for findByDefaultLimit and the two-argument loadMoreByOffset, and the fallback in
     * findByLimit when the requested limit is outside 1 to 499.
     */
    public static final int DEFAULT_LIMIT = 50;
    /**
     * Holds the business ids passed to deleteById, each appended after this starting text as a
     * newline, the id and a newline, for alreadyDeleted to search. It lives only in memory, so it
     * lasts as long as the singleton and is not kept across process restarts.
     */
    private String deleteIds = "xx";
    /**
     * Buffer reused by loadTodoAccountBeans. Every call clears and refills this same list, so a
     * list returned by an earlier call changes on the next call.
     */
    private List<TaskBean> todoAccountBeans;
    private List<TaskBean> doneAccountBeans;
    private List<TaskBean> todoQeustionToReviewBeans;
    private List<TaskBean> todoQuestionToRectifyBeans;
    private List<TaskBean> todoQuestionToEditBeans;

    /**
     * Private, so the only instance is the one InnerHolder creates.
     */
    private TaskManager() {

    }

    /**
     * InnerHolder is initialised by the JVM on first access, so the instance is created once, on
     * the first call, even when several threads call this at the same time.
     */
    public static TaskManager getInstance() {
        return InnerHolder.instance;
    }

    /**
     * Searches rows of one task type whose content contains keyWord, newest UpdateDate first,
     * using the same category and filter rules as loadByTaskOption. It returns null, not an empty
     * list, when keyWord or category is empty, when taskType is not 1 or 2, or when the category
     * matches neither table-backed name.
     */
    @Override
    public List<TaskBean> queryByText(int taskType, String category, String textFilter, String keyWord) {

        if (TextUtils.isEmpty(keyWord)) {
            return null;
        }
        if ((taskType != 1) && (taskType != 2)) {
            return null;
        }
        if (TextUtils.isEmpty(category)) {
            return null;
        }
        // Each later where call is ANDed onto this task type condition. The whereOr below is one
        // OR group that is also ANDed with it.
        QueryBuilder<TaskBean> query = getDao().queryBuilder().where(Properties.TaskType.eq(taskType));
        // Category is matched with contains, and this check runs first. A category text holding
        // both names is therefore treated as 工作函, business type "4".
        if (category.contains("工作函")) {
            query.where(Properties.BusinessType.eq("4"));
        } else if (category.contains("工程签证")) {
            // Empty filter text ORs the three visa business types 1, 2 and 5. Filter text that
            // contains none of the three names adds no business type condition, so textFilter "x"
            // returns every row of the task type, work letters included.
            if (TextUtils.isEmpty(textFilter)) {
                query.whereOr(Properties.BusinessType.eq("1"), Properties.BusinessType.eq("2"), Properties.BusinessType.eq("5"));
            } else if (textFilter.contains("原始记录")) {
                query.where(Properties.BusinessType.eq("1"));
            } else if (textFilter.contains("完工申请")) {
                query.where(Properties.BusinessType.eq("2"));
            } else if (textFilter.contains("签证申请")) {
                query.where(Properties.BusinessType.eq("5"));
            }
        } else {
            return null;
        }
        // keyWord is placed into a SQL LIKE pattern as given, so "ab" becomes %ab% and matches
        // anywhere in the content. A % or _ inside keyWord acts as a wildcard.
        query.where(Properties.Content.like("%" + keyWord + "%"));
        query.orderDesc(Properties.UpdateDate);
        return query.list();
    }

    /**
     * Saves timeStamp under the ObjectStore key for the task type and returns true. An empty
     * value, or a type other than 1 or 2, saves nothing and returns false. getTimeStamp reads the
     * same two keys back.
     */
    @Override
    public boolean refreshTimeStamp(int taskType, String timeStamp) {
        Logger.debug("lq", "refreshTimeStamp taskType=" + taskType + ",timeStamp=" + timeStamp);
        if (TextUtils.isEmpty(timeStamp)) {
            return false;
        }
        if ((taskType != 1) && (taskType != 2)) {
            return false;
        }
        switch (taskType) {
            case 1:
                ObjectStore.put(BaseApplication.getInstance(), "taskTodoTimestamp", timeStamp);
                break;
            case 2:
                ObjectStore.put(BaseApplication.getInstance(), "taskDoneTimestamp", timeStamp);
                break;
        }

        return true;
    }

    /**
     * Saves the element's createDate as the timestamp for the element's own task type. A null
     * element returns false.
     */
    @Override
    public boolean refreshTimeStamp(TaskBean element) {

        if (null == element) {
            return false;
        }

        return refreshTimeStamp(element.getTaskType(), element.getCreateDate());
    }

    /**
     * Only the first element is used, so the row whose createDate should become the timestamp must
     * be at index 0. A null or empty list returns false.
     */
    public boolean refreshTimeStamp(List<TaskBean> list) {
        if (list == null) {
            return false;
        }
        if (list.isEmpty()) {
            return false;
        }

        return refreshTimeStamp(list.get(0));
    }

    /**
     * Reads the value saved by refreshTimeStamp for type 1 or 2. Any other type, or no saved
     * value, gives null.
     */
    @Override
    public String getTimeStamp(int taskType) {
        if ((taskType != 1) && (taskType != 2)) {
            return null;
        }
        // This is only a starting value. The check above limits taskType to 1 or 2, so one branch
        // below always sets the key.
        String key = "taskTodoTimestamp";
        if (taskType == 1) {
            key = "taskTodoTimestamp";
        } else if (taskType == 2) {
            key = "taskDoneTimestamp";
        }
        String timestamp= ObjectStore.getString(BaseApplication.getInstance().getApplicationContext(), key, null);
        Logger.debug("lq", "getTimeStamp taskType==" + taskType + ",key==" + key+",timeStamp=="+timestamp);
        if (timestamp == null) {
            return null;
        }
        // Only the text before the first space is returned. A saved value "a b" returns "a", and a
        // value with no space comes back whole.
        return timestamp.split(" ")[0];
    }

    @Override
    public String getTodoTimeStamp() {
        return getTimeStamp(1);
    }

    @Override
    public String getDoneTimeStamp() {
        return getTimeStamp(2);
    }

    /**
     * Counts only type 1 table rows. Assembled categories are not included, unlike the total from
     * refreshTodoTaskCount(Context).
     */
    public long getTodoTaskSum() {
        return getDao().queryBuilder().where(Properties.TaskType.eq(1)).count();
    }

    public long getDoneTaskSum() {
        return getDao().queryBuilder().where(Properties.TaskType.eq(2)).count();
    }

    public TodoTaskCount refreshTodoTaskCount() {
        if (getDao().count() < 0) {
            return null;
        }
        TodoTaskCount todoTaskCount = new TodoTaskCount();
        if (getDao().queryBuilder().where(Properties.TaskType.eq(1)).count() < 0) {
            return null;
        }

        long visaApplyCount = getDao().queryBuilder().where(Properties.TaskType.eq(1), Properties.BusinessType.eq("5")).count();
        long workletterCount = getDao().queryBuilder().where(Properties.TaskType.eq(1), Properties.BusinessType.eq("4")).count();
        long visaNativeNoteCount = getDao().queryBuilder().where(Properties.TaskType.eq(1), Properties.BusinessType.eq("1")).count();
        long visaCompletedCount = getDao().queryBuilder().where(Properties.TaskType.eq(1), Properties.BusinessType.eq("2")).count();
        long visaCount = visaNativeNoteCount + visaCompletedCount
                + visaApplyCount;
        long todoCount = visaCount + workletterCount;

        todoTaskCount.setVisaNativeNoteCount(visaNativeNoteCount);
        todoTaskCount.setVisaCompletedCount(visaCompletedCount);
        todoTaskCount.setWorkletterCount(workletterCount);
        todoTaskCount.setVisaApplyCount(visaApplyCount);
        todoTaskCount.setVisaCount(visaCount);
        todoTaskCount.setTodoCount(todoCount);

        todoTaskCount.setSum(todoCount);
        // Listeners of TaskCountEvent receive the same object that is returned.
        TaskCountEvent counnt = new TaskCountEvent();
        counnt.setTaskCount(todoTaskCount);
        EventBus.post(counnt);
        return todoTaskCount;

    }

    private long setQuestionTodoCount(@NonNull Context context,TodoTaskCount todoTaskCount) {
        long sum=0;
        //施工队和乙方管理员这两个角色才有问题
        if (UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW) || UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)){
            // The user and the five lookup managers are created once and shared by all three
            // loops.
            User user = new UserMgr(context).getCurrentLoginUser();
            RoomMgr rm = new RoomMgr(context);
            UnitMgr um = new UnitMgr(context);
            BuildingMgr bm =  new BuildingMgr(context);
            PhasesMgr pm = new PhasesMgr(context);
            ProjectMgr prm = new ProjectMgr(context);
            List<String> fjbhTempListToEdit = new ArrayList<>();
            //获取待修改问题的列表
            long questionToEditCount = 0;
            // A problem is counted only if its room exists, the room was not already seen in this
            // list, and unit, building, phase and project all resolve. The room number is marked
            // before the chain is checked, but the chain depends only on the room, so a later
            // problem in that room would fail it too. Example: three problems in room A with a
            // full chain, plus one in room B whose unit is missing, give questionToEditCount 1.
            List<ProblemAppNew> listToEdit = new ProblemAppNewMgr(context).listToEditOfProject(user);
            for (ProblemAppNew app:listToEdit){
                Room room = rm.findById(app.getZfjNo());

                if (room != null) {
                    //过滤同一个房间的同一个任务
                    if (fjbhTempListToEdit.contains(room.getZfjNo())) {
                        continue;
                    }
                    fjbhTempListToEdit.add(room.getZfjNo());

                    Unit unit = um.findById(room.getZunitNo());
                    if (unit == null) {
                        continue;
                    }
                    Building building = bm.findById(unit.getZmansionNo());
                    if (building == null) {
                        continue;
                    }
                    Phase phase = pm.findById(building.getZinstalNo());
                    if (phase == null) {
                        continue;
                    }


                    Project project = prm.findById(phase.getZprojNo());
                    if (project == null) {
                        continue;
                    }

                    ++questionToEditCount;
                }
            }

            //待复查问题
            List<String> fjbhTempListToReview = new ArrayList<>();
            //获取待复查问题的列表
            long questionToReviewCount = 0;
            List<Problem> listToReview = new ProblemMgr(context).listToReview(user);
            for (Problem problem:listToReview){
                Room room = rm.findById(problem.getZfjNo());
                if (room != null) {
                    //过滤同一个房间的同一个任务
                    if (fjbhTempListToReview.contains(room.getZfjNo())) {
                        continue;
                    }
                    fjbhTempListToReview.add(room.getZfjNo());

                    Unit unit = um.findById(room.getZunitNo());
                    if (unit == null) {
                        continue;
                    }
                    Building building = bm.findById(unit.getZmansionNo());
                    if (building == null) {
                        continue;
                    }
                    Phase phase = pm.findById(building.getZinstalNo());
                    if (phase == null) {
                        continue;
                    }


                    Project project = prm.findById(phase.getZprojNo());
                    if (project == null) {
                        continue;
                    }
                    ++ questionToReviewCount;
                }
            }

            //待整改问题
            List<String> fjbhTempListToRectify = new ArrayList<>();
            //获取待整改问题的列表
            long questionToRectifyCount = 0;
            List<Problem> listToRectify = new ProblemMgr(context).listToRectify(user);
            for (Problem problem:listToRectify){
                Room room = rm.findById(problem.getZfjNo());
                if (room != null) {
                    //过滤同一个房间的同一个任务
                    if (fjbhTempListToRectify.contains(room.getZfjNo())) {
                        continue;
                    }
                    fjbhTempListToRectify.add(room.getZfjNo());

                    Unit unit = um.findById(room.getZunitNo());
                    if (unit == null) {
                        continue;
                    }
                    Building building = bm.findById(unit.getZmansionNo());
                    if (building == null) {
                        continue;
                    }
                    Phase phase = pm.findById(building.getZinstalNo());
                    if (phase == null) {
                        continue;
                    }

                    Project project = prm.findById(phase.getZprojNo());
                    if (project == null) {
                        continue;
                    }

                    ++ questionToRectifyCount;
                }
            }


            todoTaskCount.setQuestionToChange(questionToRectifyCount);
            todoTaskCount.setQuestionToCheck(questionToReviewCount);
            todoTaskCount.setQuestionToEdit(questionToEditCount);

            // Example: 2 to rectify, 1 to review and 3 to edit return 6.
            sum=questionToRectifyCount+questionToReviewCount+questionToEditCount;
        }
        return sum;
    }

    public TodoTaskCount refreshTodoTaskCount(@NonNull Context context) {
        if (getDao().count() < 0) {
            return null;
        }
        TodoTaskCount todoTaskCount = new TodoTaskCount();
        if (getDao().queryBuilder().where(Properties.TaskType.eq(1)).count() < 0) {
            return null;
        }

        long visaApplyCount = getDao().queryBuilder().where(Properties.TaskType.eq(1), Properties.BusinessType.eq("5")).count();
        long workletterCount = getDao().queryBuilder().where(Properties.TaskType.eq(1), Properties.BusinessType.eq("4")).count();
        long visaNativeNoteCount = getDao().queryBuilder().where(Properties.TaskType.eq(1), Properties.BusinessType.eq("1")).count();
        long visaCompletedCount = getDao().queryBuilder().where(Properties.TaskType.eq(1), Properties.BusinessType.eq("2")).count();
        long visaCount = visaNativeNoteCount + visaCompletedCount
                + visaApplyCount;

        long accountCount=0;
        // Pending approvals come from findAll with no user filter, the same sources
        // loadTodoAccountBeans lists. For a PARTY_B_MANAGER this total therefore equals the number
        // of beans that list builds.
        if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
            EtSjbgMgr etSjbgMgr = new EtSjbgMgr(context);
            List<EtSjbg> etSjbgs = etSjbgMgr.findAll();
            EtRyzcMgr etRyzcMgr = new EtRyzcMgr(context);
            List<EtRyzc> etRyzcs = etRyzcMgr.findAll();
            EtSgryqxbgzhMgr etSgryqxbgzhMgr = new EtSgryqxbgzhMgr(context);
            List<EtSgryqxbgzh> etSgryqxbgzhs = etSgryqxbgzhMgr.findAll();
            accountCount=etSgryqxbgzhs.size()+etRyzcs.size()+etSjbgs.size();
        }
        //设置待处理任务中的问题的任务数量
      long questionCount = setQuestionTodoCount(context,todoTaskCount);

        DeliveryGoodsBillMgr deliveryGoodsBillMgr=new DeliveryGoodsBillMgr(context);
        //待签收的长度
        List<DeliveryGoodsBillModel> toReceiveList =deliveryGoodsBillMgr.findListByKeyValueWithOrder("businessStatus","4");
        long deliveryGoodsBillCount=toReceiveList.size();

        long todoCount = visaCount + workletterCount+accountCount+questionCount+deliveryGoodsBillCount;

        todoTaskCount.setVisaNativeNoteCount(visaNativeNoteCount);
        todoTaskCount.setVisaCompletedCount(visaCompletedCount);
        todoTaskCount.setWorkletterCount(workletterCount);
        todoTaskCount.setVisaApplyCount(visaApplyCount);
        todoTaskCount.setVisaCount(visaCount);
        todoTaskCount.setAccountCount(accountCount);
        todoTaskCount.setQuestionCount(questionCount);
        todoTaskCount.setDeliveryGoodsBillCouny(deliveryGoodsBillCount);
        todoTaskCount.setTodoCount(todoCount);

        todoTaskCount.setSum(todoCount);
        TaskCountEvent counnt = new TaskCountEvent();
        counnt.setTaskCount(todoTaskCount);
        EventBus.post(counnt);
        return todoTaskCount;

    }

    /**
     * Done-side counterpart of refreshTodoTaskCount(). It counts type 2 table rows per business
     * type, fills a DoneTaskCount, posts it in a TaskCountEvent and returns it.
     */
    public DoneTaskCount refreshDoneTaskCount() {
        if (getDao().count() < 0) {
            return null;
        }
        DoneTaskCount doneTaskCount = new DoneTaskCount();
        if (getDao().queryBuilder().where(Properties.TaskType.eq(2)).count() < 0) {
            return null;
        }

        long visaNativeNoteCount = getDao().queryBuilder().where(Properties.TaskType.eq(2), Properties.BusinessType.eq("1")).count();
        long visaCompletedCount = getDao().queryBuilder().where(Properties.TaskType.eq(2), Properties.BusinessType.eq("2")).count();
        long workletterCount = getDao().queryBuilder().where(Properties.TaskType.eq(2), Properties.BusinessType.eq("4")).count();
        long visaApplyCount = getDao().queryBuilder().where(Properties.TaskType.eq(2), Properties.BusinessType.eq("5")).count();
        long visaCount = visaNativeNoteCount + visaCompletedCount
                + visaApplyCount;
        long doneCount = visaCount + workletterCount;

        doneTaskCount.setVisaNativeNoteCount(visaNativeNoteCount);
        doneTaskCount.setVisaCompletedCount(visaCompletedCount);
        doneTaskCount.setWorkletterCount(workletterCount);
        doneTaskCount.setVisaApplyCount(visaApplyCount);
        doneTaskCount.setVisaCount(visaCount);
        doneTaskCount.setDoneCount(doneCount);

        doneTaskCount.setSum(doneCount);
        TaskCountEvent counnt = new TaskCountEvent();
        counnt.setTaskCount(doneTaskCount);
        EventBus.post(counnt);
        return doneTaskCount;
    }

    /**
     * Adds to the type 2 table counts the current user's processed account approvals
     * (PARTY_B_MANAGER only) and delivery bills whose businessStatus is "3". These are the same
     * sources that loadDoneAccountBeans and loadDoneDeliveryGoodsBillBeans list. Problems are not
     * part of the done total.
     */
    public DoneTaskCount refreshDoneTaskCount(@NonNull Context context) {
        if (getDao().count() < 0) {
            return null;
        }
        DoneTaskCount doneTaskCount = new DoneTaskCount();
        if (getDao().queryBuilder().where(Properties.TaskType.eq(2)).count() < 0) {
            return null;
        }

        long visaNativeNoteCount = getDao().queryBuilder().where(Properties.TaskType.eq(2), Properties.BusinessType.eq("1")).count();
        long visaCompletedCount = getDao().queryBuilder().where(Properties.TaskType.eq(2), Properties.BusinessType.eq("2")).count();
        long workletterCount = getDao().queryBuilder().where(Properties.TaskType.eq(2), Properties.BusinessType.eq("4")).count();
        long visaApplyCount = getDao().queryBuilder().where(Properties.TaskType.eq(2), Properties.BusinessType.eq("5")).count();
        long visaCount = visaNativeNoteCount + visaCompletedCount
                + visaApplyCount;

        long accountCount=0;
        if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
            ZtspsqxbgYbMgr ztspsqxbgYbMgr = new ZtspsqxbgYbMgr(context);
            // Processed approvals are filtered by SpMgr.getUserId(), while the pending ones in
            // refreshTodoTaskCount(Context) use findAll.
            List<ZtspsqxbgYb> ztspsqxbgYbs = ztspsqxbgYbMgr.findCurUserAll(SpMgr.getUserId());
            ZtspsRyzcYbMgr ztspsRyzcYbMgr = new ZtspsRyzcYbMgr(context);
            List<ZtspsRyzcYb> ztspsRyzcYbs = ztspsRyzcYbMgr.findCurUserAll(SpMgr.getUserId());
            ZtspsSjbgYbMgr ztspsSjbgYbMgr = new ZtspsSjbgYbMgr(context);
            List<ZtspsSjbgYb> ztspsSjbgYbs = ztspsSjbgYbMgr.findCurUserAll(SpMgr.getUserId());
             accountCount=ztspsqxbgYbs.size()+ztspsRyzcYbs.size()+ztspsSjbgYbs.size();
        }

        DeliveryGoodsBillMgr deliveryGoodsBillMgr=new DeliveryGoodsBillMgr(context);
        //已签收的长度
        List<DeliveryGoodsBillModel> receivedList =deliveryGoodsBillMgr.findListByKeyValueWithOrder("businessStatus","3");
        long deliveryGoodsBillCount=receivedList.size();

        long doneCount = visaCount + workletterCount+accountCount+deliveryGoodsBillCount;

        doneTaskCount.setVisaNativeNoteCount(visaNativeNoteCount);
        doneTaskCount.setVisaCompletedCount(visaCompletedCount);
        doneTaskCount.setWorkletterCount(workletterCount);
        doneTaskCount.setVisaApplyCount(visaApplyCount);
        doneTaskCount.setVisaCount(visaCount);
        doneTaskCount.setAccountCount(accountCount);
        doneTaskCount.setDeliveryGoodsBillCouny(deliveryGoodsBillCount);
        doneTaskCount.setDoneCount(doneCount);

        doneTaskCount.setSum(doneCount);
        TaskCountEvent counnt = new TaskCountEvent();
        counnt.setTaskCount(doneTaskCount);
        EventBus.post(counnt);
        return doneTaskCount;
    }


    /**
     * Removes every row of one task type with a single delete query and returns true. Types other
     * than 1 or 2 delete nothing and return false. Unlike deleteById, it posts no TaskEvent and
     * records nothing in deleteIds.
     */
    @Override
    public boolean deleteAll(int taskType) {

        if ((taskType != 1) && (taskType != 2)) {
            return false;
        }

        DeleteQuery<TaskBean> deleteQuery = getDao().queryBuilder().where(Properties.TaskType.eq(taskType)).buildDelete();
        // This greenDAO call does not detach entities already held in the DAO identity scope, so
        // objects loaded before the delete may still be held there.
        deleteQuery.executeDeleteWithoutDetachingEntities();
        return true;
    }

    public boolean deleteAllTodo() {
        return deleteAll(1);
    }

    public boolean deleteAllDone() {
        return deleteAll(2);
    }

    /**
     * Lists table rows of one task type for a category, newest UpdateDate first. It uses the same
     * category and filter rules as queryByText, without the keyword condition. Bad input and any
     * other category return null.
     */
    @Override
    public List<TaskBean> loadByTaskOption(int taskType, String category, String textFilter) {
        if ((taskType != 1) && (taskType != 2)) {
            return null;
        }
        if (TextUtils.isEmpty(category)) {
            return null;
        }
        QueryBuilder<TaskBean> query = getDao().queryBuilder().where(Properties.TaskType.eq(taskType));
        if (category.contains("工作函")) {
            query.where(Properties.BusinessType.eq("4"));
        } else if (category.contains("工程签证")) {
            if (TextUtils.isEmpty(textFilter)) {
                query.whereOr(Properties.BusinessType.eq("1"), Properties.BusinessType.eq("2"), Properties.BusinessType.eq("5"));
            } else if (textFilter.contains("原始记录")) {
                query.where(Properties.BusinessType.eq("1"));
            } else if (textFilter.contains("完工申请")) {
                query.where(Properties.BusinessType.eq("2"));
            } else if (textFilter.contains("签证申请")) {
                query.where(Properties.BusinessType.eq("5"));
            }
        } else {
            return null;
        }
        query.orderDesc(Properties.UpdateDate);
        return query.list();
    }

    /**
     * Returns an empty list, never null, for bad input or an unknown category. 工作函 and 工程签证 read
     * the table with the same rules as loadByTaskOption. 账号审批, 问题整改 and 电子签章 build fresh TaskBeans
     * on every call, and this method does not save them.
     */
    public List<TaskBean> loadByTaskOption(@NonNull Context context, int taskType, String category, String textFilter) {
        List<TaskBean> result = new ArrayList<>();
        if ((taskType != 1) && (taskType != 2)) {
            return result;
        }
        if (TextUtils.isEmpty(category)) {
            return result;
        }
        QueryBuilder<TaskBean> query = getDao().queryBuilder().where(Properties.TaskType.eq(taskType));
        if (category.contains("工作函")) {
            query.where(Properties.BusinessType.eq("4"));
            // Sorting and listing happen inside each table branch, because the assembled branches
            // below build result another way.
            result = query.orderDesc(Properties.UpdateDate).list();

        } else if (category.contains("工程签证")) {
            if (TextUtils.isEmpty(textFilter)) {
                query.whereOr(Properties.BusinessType.eq("1"), Properties.BusinessType.eq("2"), Properties.BusinessType.eq("5"));
            } else if (textFilter.contains("原始记录")) {
                query.where(Properties.BusinessType.eq("1"));
            } else if (textFilter.contains("完工申请")) {
                query.where(Properties.BusinessType.eq("2"));
            } else if (textFilter.contains("签证申请")) {
                query.where(Properties.BusinessType.eq("5"));
            }
            result = query.orderDesc(Properties.UpdateDate).list();
        } else if (category.contains("账号审批")) {   //查询账号审批任务
            if (taskType == 2) {                 //已处理
                result.clear();
                List<TaskBean> accounts = loadDoneAccountBeans(context);
                result.addAll(accounts);
            } else if (taskType == 1) {             //待处理
                result.clear();
                List<TaskBean> accounts = loadTodoAccountBeans(context);
                result.addAll(accounts);
            }

        } else if (category.contains("问题整改")) {   //查询问题,待修改,包括待修改，待整改和待复查
              //当前登录用户
            User user = new UserMgr(context).getCurrentLoginUser();
            // The lookup managers are shared by whichever branch runs. Each branch lists one bean
            // per distinct room whose unit, building, phase and project all resolve. Filter text
            // matching none of the three names leaves result empty.
            RoomMgr rm = new RoomMgr(context);
            UnitMgr um = new UnitMgr(context);
            BuildingMgr bm =  new BuildingMgr(context);
            PhasesMgr pm = new PhasesMgr(context);
            ProjectMgr prm = new ProjectMgr(context);
            if (textFilter.contains("待修改问题")) {
                List<String> fjbhTempList = new ArrayList<>();
                //获取待修改问题的列表
               List<ProblemAppNew> listToEdit = new ProblemAppNewMgr(context).listToEditOfProject(user);
                for (ProblemAppNew app:listToEdit){
                    Room room = rm.findById(app.getZfjNo());

                    if (room != null) {
                        //过滤同一个房间的同一个任务
                        if (fjbhTempList.contains(room.getZfjNo())) {
                            continue;
                        }
                        fjbhTempList.add(room.getZfjNo());

                            Unit unit = um.findById(room.getZunitNo());
                            if (unit == null) {
                                continue;
                            }
                            Building building = bm.findById(unit.getZmansionNo());
                            if (building == null) {
                                continue;
                            }
                            Phase phase = pm.findById(building.getZinstalNo());
                            if (phase == null) {
                                continue;
                            }


                            Project project = prm.findById(phase.getZprojNo());
                            if (project == null) {
                                continue;
                            }
                            // Content names the path from project down to room. The bean takes the
                            // room number as its second argument, 0 as its first, and the
                            // problem's register time.
                            String newContent = "待修改问题:" + project.getZprojName() + "-" + phase.getZinstalName() + "-" + building.getZmansionName() + "-" + unit.getZunitName() + "-" + room.getZfjName();
                            result.add(new TaskBean(0l, room.getZfjNo(), "", "", "", taskType, 0,
                                    0, newContent, "", "",category, textFilter, "", "", app.getRegisterTime(), false));
                        }
                    }

            } else if (textFilter.contains("待复查问题")) {
                // Same dedupe and chain as the edit branch, written with early continues. The row
                // count equals questionToReviewCount.
                List<String> fjbhTempList = new ArrayList<>();
                //获取待复查问题的列表
                List<Problem> listToReview = new ProblemMgr(context).listToReview(user);
                for (Problem problem:listToReview){
                    Room room = rm.findById(problem.getZfjNo());
                    if (room == null) {
                        continue;
                    }
                    //过滤同一个房间的同一个任务
                    if (fjbhTempList.contains(room.getZfjNo())) {
                        continue;
                    }
                    fjbhTempList.add(room.getZfjNo());
                    Unit unit = um.findById(room.getZunitNo());
                    if (unit == null) {
                        continue;
                    }
                    Building building = bm.findById(unit.getZmansionNo());
                    if (building == null) {
                        continue;
                    }
                    Phase phase = pm.findById(building.getZinstalNo());
                    if (phase == null) {
                        continue;
                    }
                    Project project = prm.findById(phase.getZprojNo());
                    if (project == null) {
                        continue;
                    }
                    String content = "待复查问题:" + project.getZprojName() + "-" + phase.getZinstalName() + "-" + building.getZmansionName() + "-" + unit.getZunitName() + "-" + room.getZfjName();
                    result.add(new TaskBean(0l, room.getZfjNo(), "", "", "", taskType, 0,
                            0, content, "", "", category, textFilter, "", "", problem.getRegisterTime(),false));

                }

            } else if (textFilter.contains("待整改问题")) {
                // Same dedupe and chain again. The row count equals questionToRectifyCount.
                List<String> fjbhTempList = new ArrayList<>();
                //获取待整改问题的列表
                List<Problem> listToRectify = new ProblemMgr(context).listToRectify(user);
                for (Problem problem:listToRectify){
                    Room room = rm.findById(problem.getZfjNo());
                    if (room == null) {
                        continue;
                    }
                    //过滤同一个房间的同一个任务
                    if (fjbhTempList.contains(room.getZfjNo())) {
                        continue;
                    }
                    fjbhTempList.add(room.getZfjNo());
                    Unit unit = um.findById(room.getZunitNo());
                    if (unit == null) {
                        continue;
                    }
                    Building building = bm.findById(unit.getZmansionNo());
                    if (building == null) {
                        continue;
                    }
                    Phase phase = pm.findById(building.getZinstalNo());
                    if (phase == null) {
                        continue;
                    }

                    Project project = prm.findById(phase.getZprojNo());
                    if (project == null) {
                        continue;
                    }
                    String content = "待整改问题:" + project.getZprojName() + "-" + phase.getZinstalName() + "-" + building.getZmansionName() + "-" + unit.getZunitName() + "-" + room.getZfjName();
                    result.add(new TaskBean(0l, room.getZfjNo(), "", "", "", taskType, 0,
                            0, content, "", "", category, textFilter, "", "", problem.getRegisterTime(),false));
                }
            }
        }else if (category.contains("电子签章")){
            // As with account approvals, taskType is 1 or 2 here, so one of the two delivery-bill
            // lists is always built.
            if (taskType == 2) {                 //已处理
                result.clear();
                List<TaskBean> actions = loadDoneDeliveryGoodsBillBeans(context);
                result.addAll(actions);
            } else if (taskType == 1) {             //待处理
                result.clear();
                List<TaskBean> actions = loadTodoDeliveryGoodsBillBeans(context);
                result.addAll(actions);
            }
        }
        return result;
    }

    /**
     * Refills the shared doneAccountBeans buffer from the current user's records in
     * ZtspsqxbgYbMgr, ZtspsRyzcYbMgr and ZtspsSjbgYbMgr, in that order, then sorts it with
     * CheckedComparator. Each bean takes DateUtils.toMillis of getZspsj as its first argument and
     * getZspsj itself as its second.
     */
    private List<TaskBean> loadDoneAccountBeans(@NonNull Context context) {
        // A null or empty buffer is replaced by a new list, and a filled one is cleared in place.
        if (doneAccountBeans != null && doneAccountBeans.size() >= 1) {
            doneAccountBeans.clear();
        } else {
            doneAccountBeans = new ArrayList<>();
        }

        ZtspsqxbgYbMgr ztspsqxbgYbMgr = new ZtspsqxbgYbMgr(context);
        List<ZtspsqxbgYb> ztspsqxbgYbs = ztspsqxbgYbMgr.findCurUserAll(SpMgr.getUserId());
        String content;
        for (ZtspsqxbgYb bean : ztspsqxbgYbs) {
            content = "账号审批:权限变更" + "-" + bean.getZnameSgry() +"-"+bean.getZspjgStr();
            String zdateDb = bean.getZdateDb();
            try {
                // Turns an eight-character value into dashed form, for example "abcdefgh" into
                // "abcd-ef-gh", and drops any characters after the eighth. A null or shorter value
                // throws before the assignment, the exception is swallowed, and the raw value is
                // kept.
                zdateDb = zdateDb.substring(0, 4) + "-" + zdateDb.substring(4, 6) + "-" + zdateDb.substring(6, 8);
            } catch (Exception e) {
            }
            doneAccountBeans.add(new TaskBean(DateUtils.toMillis(bean.getZspsj()),bean.getZspsj(), "", "", "", 2, 0, 0, content, "", "", "账号审批", "", "", "", zdateDb, false));
        }
        ZtspsRyzcYbMgr ztspsRyzcYbMgr = new ZtspsRyzcYbMgr(context);
        List<ZtspsRyzcYb> ztspsRyzcYbs = ztspsRyzcYbMgr.findCurUserAll(SpMgr.getUserId());
        for (ZtspsRyzcYb bean : ztspsRyzcYbs) {
            content = "账号审批:新用户注册" + "-" + bean.getZnameSgry() + "-" +bean.getZspjgStr();
            String zdateDb = bean.getZdateDb();
            try {
                zdateDb = zdateDb.substring(0, 4) + "-" + zdateDb.substring(4, 6) + "-" + zdateDb.substring(6, 8);
            } catch (Exception e) {
            }
            doneAccountBeans.add(new TaskBean(DateUtils.toMillis(bean.getZspsj()),bean.getZspsj(), "", "", "", 2, 0, 0, content, "", "", "账号审批", "", "", "", zdateDb, false));
        }

        ZtspsSjbgYbMgr ztspsSjbgYbMgr = new ZtspsSjbgYbMgr(context);
        List<ZtspsSjbgYb> ztspsSjbgYbs = ztspsSjbgYbMgr.findCurUserAll(SpMgr.getUserId());
        for (ZtspsSjbgYb bean : ztspsSjbgYbs) {
            content = "账号审批:手机号变更" + "-" + bean.getZnameSgry() +"-"+ bean.getZspjgStr();
            String zdateDb = bean.getZdateDb();
            try {
                zdateDb = zdateDb.substring(0, 4) + "-" + zdateDb.substring(4, 6) + "-" + zdateDb.substring(6, 8);
            } catch (Exception e) {
            }
            doneAccountBeans.add(new TaskBean(DateUtils.toMillis(bean.getZspsj()),bean.getZspsj(), "", "", "", 2, 0, 0, content, "", "", "账号审批", "", "", "", zdateDb, false));
        }

        Collections.sort(doneAccountBeans, new CheckedComparator());
        return doneAccountBeans;
    }

    private List<TaskBean> loadTodoAccountBeans(@NonNull Context context) {
        if (todoAccountBeans != null && todoAccountBeans.size() >= 1) {
            todoAccountBeans.clear();
        } else {
            todoAccountBeans = new ArrayList<>();
        }
        EtSjbgMgr etSjbgMgr = new EtSjbgMgr(context);
        List<EtSjbg> etSjbgs = etSjbgMgr.findAll();
        for (EtSjbg bean : etSjbgs) {
            String content = "账号审批:手机变更审核" + "-" + bean.getZnameSgry();
            String zdateDb = bean.getZdateDb();
            try {
                // Same eight-character date reformat as in loadDoneAccountBeans. A value that is
                // too short or null is kept unchanged.
                zdateDb = zdateDb.substring(0, 4) + "-" + zdateDb.substring(4, 6) + "-" + zdateDb.substring(6, 8);
            } catch (Exception e) {
            }
            todoAccountBeans.add(new TaskBean(System.currentTimeMillis(), bean.getZmobileno(), "", "", "", 1, 0, 0, content, "", "", "账号审批", "", "", "", zdateDb, false));
        }

        EtRyzcMgr etRyzcMgr = new EtRyzcMgr(context);
        List<EtRyzc> etRyzcs = etRyzcMgr.findAll();
        for (EtRyzc bean : etRyzcs) {
            String content = "账号审批:新用户注册审批" + "-" + bean.getZnameSgry();
            String zdateDb = bean.getZdateDb();
            try {
                zdateDb = zdateDb.substring(0, 4) + "-" + zdateDb.substring(4, 6) + "-" + zdateDb.substring(6, 8);
            } catch (Exception e) {
            }
            todoAccountBeans.add(new TaskBean(System.currentTimeMillis(), bean.getZmobileno(), "", "", "", 1, 0, 0, content, "", "", "账号审批", "", "", "", zdateDb, false));
        }

        EtSgryqxbgzhMgr etSgryqxbgzhMgr = new EtSgryqxbgzhMgr(context);
        List<EtSgryqxbgzh> etSgryqxbgzhs = etSgryqxbgzhMgr.findAll();
        for (EtSgryqxbgzh bean : etSgryqxbgzhs) {
            String content = "账号审批:用户权限调整" + "-" + bean.getZnameSgry();
            String zdateDb = bean.getZdateDb();
            try {
                zdateDb = zdateDb.substring(0, 4) + "-" + zdateDb.substring(4, 6) + "-" + zdateDb.substring(6, 8);
            } catch (Exception e) {
            }
            todoAccountBeans.add(new TaskBean(System.currentTimeMillis(), bean.getZmobileno(), "", "", "", 1, 0, 0, content, "", "", "账号审批", "", "", "", zdateDb, false));
        }
        return todoAccountBeans;
    }

    /**
     * Builds a new list each call with one type 2 bean per delivery bill whose businessStatus is
     * "3". The site receipt number is the second argument, and the bill's create and signing dates
     * are passed as well.
     */
    private List<TaskBean> loadDoneDeliveryGoodsBillBeans(Context context){
        List<TaskBean> deliveryGoodsBillDoneBeans=new ArrayList<>();
        DeliveryGoodsBillMgr deliveryGoodsBillMgr=new DeliveryGoodsBillMgr(context);
        List<DeliveryGoodsBillModel> receivedList =deliveryGoodsBillMgr.findListByKeyValueWithOrder("businessStatus","3");
        // A null or empty result from the manager gives an empty list, never null.
        if (receivedList!=null&&receivedList.size()!=0){
            for (DeliveryGoodsBillModel model:receivedList){
                TaskBean news=new TaskBean(0l,model.getSiteReceiptNo(), "", "", "", 2, 0,
                        0,"工地收货单："+model.getSiteReceiptNo()+",已签核，请点击查看！", "", "", "电子签章", "", "", model.getCreatedate(), model.getSigningDate(),false);
                deliveryGoodsBillDoneBeans.add(news);
            }
        }
        return deliveryGoodsBillDoneBeans;
    }

    /**
     * Same as the done version, but for businessStatus "4" with task type 1. It passes an empty
     * string where the done version passes the create date, and passes the create date where the
     * done version passes the signing date.
     */
    private List<TaskBean> loadTodoDeliveryGoodsBillBeans(Context context){
        List<TaskBean> deliveryGoodsBillTodoBeans=new ArrayList<>();
        DeliveryGoodsBillMgr deliveryGoodsBillMgr=new DeliveryGoodsBillMgr(context);
        List<DeliveryGoodsBillModel> toReceiveList =deliveryGoodsBillMgr.findListByKeyValueWithOrder("businessStatus","4");
        if (toReceiveList!=null&&toReceiveList.size()!=0){
            for (DeliveryGoodsBillModel model:toReceiveList){
                TaskBean news=new TaskBean(0l,model.getSiteReceiptNo(), "", "", "", 1, 0,
                        0,"工地收货单："+model.getSiteReceiptNo()+",未签核，请及时签核！", "", "", "电子签章", "", "", "", model.getCreatedate(), false);
                deliveryGoodsBillTodoBeans.add(news);
            }
        }
        return deliveryGoodsBillTodoBeans;
    }

    /**
     * Returns rows of any task type from the start of the table, in the database's default order,
     * with no ORDER BY. A limit from 1 to 499 is used as given, so 20 returns up to 20 rows, while
     * 0 or 600 fall back to DEFAULT_LIMIT and return up to 50.
     */
    @Override
    public List<TaskBean> findByLimit(int limit) {

        int maxLimit = DEFAULT_LIMIT;
        if ((limit <= 0) || (limit >= 500)) {
            maxLimit = DEFAULT_LIMIT;
        } else {
            maxLimit = limit;
        }
        return getDao().queryBuilder().limit(maxLimit).offset(0).list();
    }

    @Override
    public List<TaskBean> findByDefaultLimit() {
        return getDao().queryBuilder().limit(DEFAULT_LIMIT).offset(0).list();
    }

    @Override
    public List<TaskBean> loadMoreByUpdateDate(int taskType, int limit, String updateDate) {
        return null;
    }

    /**
     * @param taskType   1 待办 2 已办
     * @param updateDate 更新时间
     * @return List
     */
    @Override
    public List<TaskBean> loadMoreByUpdateDate(int taskType, String updateDate) {

        return null;
    }

    /**
     * @param taskType 1 待办 2 已办
     * @param limit    一次性查询的数目
     * @param offset   从第几条数据开始查起
     * @return List
     */
    @Override
    public List<TaskBean> loadMoreByOffset(int taskType, int limit, int offset) {
        int maxLimit = limit;
        return getDao().queryBuilder().where(Properties.TaskType.eq(taskType)).limit(maxLimit).offset(offset).list();
    }

    /**
     * @param taskType 1 待办 2 已办<br/>
     *                 一次性最多查询的数目 默认值50
     * @param offset   off 从第几个元素开始查起
     *                 A,B,C,D,E,F,G中，off=2，表示从第三个元素开始查起，也就是C。
     * @return List<TaskBean>
     */
    @Override
    public List<TaskBean> loadMoreByOffset(int taskType, int offset) {
        return getDao().queryBuilder().where(Properties.TaskType.eq(taskType)).limit(DEFAULT_LIMIT).offset(offset).list();
    }

    /**
     * The DAO is fetched from the DBManager session on every call rather than kept in a field, so
     * each query uses whatever session DBManager holds at that moment.
     */
    @Override
    public TaskBeanDao getDao() {
        return DBManager.getInstance().getDaoSession().getTaskBeanDao();
    }

    /**
     * Returns the bean's String id, matching the String key type given to AbstractManager.
     */
    @Override
    public String getKey(TaskBean item) {
        return item.getId();
    }

    /**
     * Replaces rows by business id. Each incoming item's businessId is deleted with its own query,
     * and then the whole list is inserted in one transaction. The deletes run before and apart
     * from that transaction, and each one posts a TaskEvent and records the id in deleteIds. A
     * null or empty list does nothing.
     */
    @Deprecated
    public void insertOrReplace(List<TaskBean> list) {
        if (list == null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        //delete old records by businessId
        for (TaskBean item : list) {
            deleteById(item.getBusinessId());
        }
        getDao().insertInTx(list);
    }

    /**
     * Deletes every row with this businessId, posts a TaskEvent and appends the id to deleteIds.
     * The event is posted and the id recorded even when no row matched.
     */
    public void deleteById(String businessId) {
        DeleteQuery<TaskBean> deleteQuery = getDao().queryBuilder().where(Properties.BusinessId.eq(businessId)).buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
        TaskEvent event = new TaskEvent();
        event.setEventCode(124);
        EventBus.post(event);
        deleteIds += "\n" + businessId + "\n";
    }

    /**
     * The newline on each side makes the match exact. After deleting "12" and then "3", the text
     * is xx\n12\n\n3\n, so "2" finds no \n2\n and returns false, while "12" returns true.
     */
    public boolean alreadyDeleted(String businessId) {
        return deleteIds.contains("\n" + businessId + "\n");
    }

    /**
     * All type 2 rows, with no order and no paging.
     */
    public List<TaskBean> loadAllDone() {
        return getDao().queryBuilder().where(Properties.TaskType.eq(2)).list();
    }

    /**
     * All type 1 rows, with no order and no paging.
     */
    public List<TaskBean> loadAllTodo() {
        return getDao().queryBuilder().where(Properties.TaskType.eq(1)).list();
    }

    /**
     * Lazy holder. Its static field is created when getInstance first touches this class.
     */
    static final class InnerHolder {
        static final TaskManager instance = new TaskManager();
    }

    /**
     * Orders larger getRealId values first and returns 0 for equal ones. For example, ids 5, 9 and
     * 7 sort to 9, 7, 5.
     */
    private static class CheckedComparator implements Comparator<TaskBean> {
        @Override
        public int compare(TaskBean lhs, TaskBean rhs) {

            if (lhs.getRealId() - rhs.getRealId() > 0L) {
                return -1;
            } else if (rhs.getRealId() - lhs.getRealId() > 0L) {
                return 1;
            }
            return 0;
        }
    }

}
