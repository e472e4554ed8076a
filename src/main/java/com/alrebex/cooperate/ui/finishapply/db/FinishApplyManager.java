/*
 * A singleton enum that stores QuestionItem records in a local database through QuestionItemMgr,
 * reads them back per task type, per user or per acceptance id, filters or merges them, and
 * reports results by posting CheckBuildingEvent objects on EventBus. Writes stamp each item with
 * the current user id from SpMgr, refresh its unite key and flatten its file and photo lists to
 * JSON strings; reads skip flagged rows and parse those strings back into lists. The Async and
 * sync-and-load variants run on ThreadPoolManager, and each sync-and-load variant runs its insert
 * and its load inside one task, so the load sees the rows just written. The enum holds no state;
 * every method builds its own QuestionItemMgr, and listeners tell results apart by the event type
 * (29, 37, 44, 47 or a caller-supplied id).
 */
package com.alrebex.cooperate.ui.finishapply.db;

import android.text.TextUtils;

import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.util.ThreadPoolManager;
import com.alrebex.cooperate.mgr.QuestionItemMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.FinishApplyFilter;
import com.alrebex.cooperate.model.QuestionItem;
import com.alrebex.cooperate.model.gson.FilterItems;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.finishapply.bean.FinishApplyItem;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public enum FinishApplyManager {
    /**
     * The only constant; it has no fields, so calls share nothing except the database and the user
     * id kept by SpMgr.
     */
    INSTANCE;

    /**
     * Saves the whole list in one addOrUpdateTransaction call after preparing each item in place.
     * A null taskType leaves each item's own task type unchanged, so the sync-and-load methods
     * pass null to keep server values. A null list returns at once and posts no event; otherwise
     * an event of type eventId, carrying no data, is posted only when sendEvent is true.
     */
    public void insertOrUpdate(List<QuestionItem> questions, String taskType, boolean sendEvent, int eventId) {
        if (null == questions) return;
        for (QuestionItem question : questions) {
            if (taskType != null) {
                question.setTaskType(taskType);
            }
            // localUser and taskType are set before makeUniteKey runs, so the key is built after
            // both fields have their final values.
            question.setLocalUser(SpMgr.getUserId());
            question.makeUniteKey();
            // The loaders read these strings back through fromJsonWithType to rebuild the files
            // and newPhotos lists.
            String filesJsonStr = JsonUtils.toJson2(question.getFiles());
            String newPhotosJsonStr = JsonUtils.toJson2(question.getNewPhotos());
            question.setFilesJsonStr(filesJsonStr);
            question.setNewPhotosJsonStr(newPhotosJsonStr);
        }
        QuestionItemMgr mgr = new QuestionItemMgr(BaseApplication.getInstance());
        mgr.addOrUpdateTransaction(BaseApplication.getInstance(), questions);
        if (sendEvent) {
            CheckBuildingEvent event1 = new CheckBuildingEvent();
            event1.setType(eventId);
            EventBus.post(event1);
        }
    }

    /**
     * Posts a bare event of type 47 with no task type, data or code.
     */
    public void notifyToSubmitCountChanged() {
        CheckBuildingEvent event1 = new CheckBuildingEvent();
        event1.setType(47);
        EventBus.post(event1);
    }

    /**
     * 清除本地视图问题列表
     */
    public void deleteByTaskType(String taskType, int eventId) {
        // Deletes by taskType alone, with no localUser condition, unlike the count and load
        // queries below.
        QuestionItemMgr mgr = new QuestionItemMgr(BaseApplication.getInstance());
        try {
            List<QuestionItem> query = mgr.dao.queryBuilder().where().eq("taskType", taskType).query();
            mgr.dao.del(query);
            //类型 3 与 20 需一并删除
            if (TextUtils.equals(taskType, "3") || TextUtils.equals(taskType, "20")) {
                query = mgr.dao.queryBuilder().where().eq("taskType", "3").query();
                mgr.dao.del(query);
                query = mgr.dao.queryBuilder().where().eq("taskType", "20").query();
                mgr.dao.del(query);
            }

        } catch (SQLException e) {
            // A failure is only logged; rows deleted before the exception stay deleted and the
            // caller gets no signal.
            Logger.d("dev", FinishApplyManager.this + " deleteByTaskType error==" + e);
        }
    }

    /**
     * Mutates each given item in place (user id and unite key) and returns a new ArrayList that
     * holds the same item references; a null list throws NullPointerException in the loop.
     */
    public List<QuestionItem> getUniteKeyQuestionItem(List<QuestionItem> questions) {
        List<QuestionItem> QuestionItems =new ArrayList<QuestionItem>();
        for (QuestionItem item : questions) {
            item.setLocalUser(SpMgr.getUserId());
            item.makeUniteKey();
        }
        QuestionItems.addAll(questions);
        return QuestionItems;
    }
    /**
     * Passes no user or task type to QuestionItemMgr.deleteAll and posts no event.
     */
    public void deleteAll() {
        QuestionItemMgr mgr = new QuestionItemMgr(BaseApplication.getInstance());
        mgr.deleteAll();
    }

    /**
     * The loaded list is thrown away; callers receive it only through the type 29 event that
     * loadQuestionListByTaskType posts.
     */
    public void loadQuestionListByTaskTypeAsync(final String taskType) {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                loadQuestionListByTaskType(taskType, true);
            }
        });
    }


    /**
     * Unlike the synchronous call, this always posts the event of type eventId once the save is
     * done.
     */
    public void insertOrUpdateAsync(final List<QuestionItem> questions, final String taskType, final int eventId) {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                insertOrUpdate(questions, taskType, true, eventId);
            }
        });
    }

    /**
     * A non-null list is tagged with task type "1000" and attached as data; a null list posts the
     * same event type marked FAILED with no data.
     */
    public void getFinishApplyToSubmitListAsync(final int eventId) {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                List<QuestionItem> questionItemList = getFinishApplyToSubmitList(eventId);
                CheckBuildingEvent event = new CheckBuildingEvent();
                event.setType(eventId);
                if (questionItemList != null) {
                    event.setTaskType("1000");
                    event.setData(questionItemList);
                } else {
                    event.setResult(EventResult.FAILED);
                }
                EventBus.post(event);
            }
        });
    }


    /**
     * Counts by loading every matching row for the current user and taking the list size, so rows
     * with deleteFlag set are counted too; a SQLException gives 0.
     */
    public long countByTaskType(String taskType) {
        QuestionItemMgr mgr = new QuestionItemMgr(BaseApplication.getInstance());
        List<QuestionItem> query = null;
        try {
            query = mgr.dao.queryBuilder().where().eq("taskType", taskType).and().eq("localUser", SpMgr.getUserId()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        long count = query == null ? 0 : query.size();
        return count;
    }

    /**
     * Reads task type "1000" through findListByKeyValue, with no explicit localUser condition
     * here.
     */
    public List<QuestionItem> getFinishApplyToSubmitList(int eventId) {
        QuestionItemMgr mgr = new QuestionItemMgr(BaseApplication.getInstance());
        List<QuestionItem> questionList = mgr.findListByKeyValue("taskType", "1000");
        return questionList;
    }

    /**
     * Accepts "1" to "9" and "1000", the same ten codes that getTaskTypeText names; "20" is
     * rejected, so loaders return null for it. A null taskType throws NullPointerException, as any
     * switch on a null String does.
     */
    public boolean taskTypeIsValid(String taskType) {
        switch (taskType) {
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
            case "1000":
                return true;
            default:
                return false;
        }
    }

    /**
     * 待办、待整改列表分别与待提交列表合并
     */
    public void loadQuestionListByTaskTypeMergeSubmitList(final String taskType) {
        // Only types "1" and "8" are merged with the to-submit list; any other type is loaded and
        // posted directly with event type 29.
        if (TextUtils.isEmpty(taskType)) {
            return;
        }
        if (!TextUtils.equals(taskType, "1") && !TextUtils.equals(taskType, "8")) {
            FinishApplyManager.this.loadQuestionListByTaskType(taskType, true);
        } else {
            // Both lists are loaded with sendEvent false, so only the single merged event below is
            // posted.
            List<QuestionItem> finishApplyList = loadQuestionListByTaskType(taskType, false);
            List<QuestionItem> submitList = loadQuestionListByTaskType("1000", false);
            List<QuestionItem> mergeList = new ArrayList<>();
            CheckBuildingEvent event = new CheckBuildingEvent();
            event.setType(29);
            event.setTaskType(taskType);

            if (finishApplyList != null && !finishApplyList.isEmpty()) {
                // Each item is added first and, if a to-submit item has the same id, swapped for
                // that item, which is relabelled with the current task type. Example: list [A, B]
                // and to-submit [B'] with B's id give [A, B'], with B' now under type "1".
                // To-submit items whose id is not in the list are left out.
                if (submitList != null && !submitList.isEmpty()) { //同 id 的项以待提交中的为准
                    for (QuestionItem item : finishApplyList) {
                        mergeList.add(item);
                        for (QuestionItem item2 : submitList) {
                            if (TextUtils.equals(item.getId(), item2.getId())) {
                                mergeList.remove(item);
                                item2.setTaskType(taskType);
                                mergeList.add(item2);
                                break;
                            }
                        }
                    }
                } else {
                    mergeList.addAll(finishApplyList);
                }
            }

            // An empty or null primary list still posts an event, with an empty list and code 0.
            event.setCode(mergeList.size());
            event.setData(mergeList);
            EventBus.post(event);
        }
    }

    /**
     * 查询问题列表并返回结果
     */
    public List<QuestionItem> loadQuestionListByTaskType(String taskType, boolean sendEvent) {
        // An invalid task type returns null without posting, even when sendEvent is true.
        if (!taskTypeIsValid(taskType)) {
            return null;
        }
        // The event is always built but gets a type and task type only when sendEvent is set, and
        // is posted only then.
        CheckBuildingEvent event = new CheckBuildingEvent();
        if (sendEvent) {
            event.setType(29);
            event.setTaskType(taskType);
        }

        QuestionItemMgr mgr = new QuestionItemMgr(BaseApplication.getInstance());
        List<QuestionItem> query = null;
        try {
            query = mgr.dao.queryBuilder().orderBy("updateDate", false).where().eq("taskType", taskType).and().eq("localUser", SpMgr.getUserId()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // query stays null only when the SQLException branch ran; an empty result goes on and
        // posts an empty list.
        if (query == null && sendEvent) {
            event.setResult(EventResult.FAILED);
            event.setData("本地问题列表数据为空");
            EventBus.post(event);
            return null;
        }
        if (query == null) {
            return null;
        }

        // The anonymous TypeToken subclass keeps the element type List<CommonFilesBean> at
        // runtime, so Gson can build CommonFilesBean elements instead of generic maps.
        Type type = new TypeToken<List<CommonFilesBean>>() {
        }.getType();

        List<QuestionItem> fromJsonList = new ArrayList<>();
        for (QuestionItem item : query) {
            // Rows flagged for deletion stay out of the returned list but are not removed from the
            // database.
            if (item.isDeleteFlag()) {
                continue;
            }
            List<CommonFilesBean> files = JsonUtils.fromJsonWithType(item.getFilesJsonStr(), type);
            List<CommonFilesBean> newPhotos= JsonUtils.fromJsonWithType(item.getNewPhotosJsonStr(), type);

            item.setFiles((ArrayList) files);
            item.setNewPhotos((ArrayList) newPhotos);
            fromJsonList.add(item);
        }

        // The event carries the raw query list and its size, flagged rows included, while the
        // method returns the filtered fromJsonList; both hold the same objects, so parsed files
        // are set on them either way.
        if (sendEvent) {
            event.setCode(query.size());
            event.setData(query);
            EventBus.post(event);
        }
        return fromJsonList;
    }

    /**
     * 查询问题列表并返回结果
     */
    public List<QuestionItem> loadAllQuestionListByUserId() {
        // Loads every task type for the current user, newest updateDate first; an empty user id
        // logs and returns null.
        String userId = SpMgr.getUserId();
        if (TextUtils.isEmpty(userId)) {
            Logger.d("dev", "loadAllQuestionListByUserId error userid=null");
            return null;
        }

        QuestionItemMgr mgr = new QuestionItemMgr(BaseApplication.getInstance());
        List<QuestionItem> query = null;
        try {
            // With no taskType condition, to-submit rows ("1000") are included;
            // filterQuestionList(FinishApplyFilter) strips them afterwards.
            query = mgr.dao.queryBuilder().orderBy("updateDate", false).where().eq("localUser", userId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (query == null) {
            return null;
        }

        Type type = new TypeToken<List<CommonFilesBean>>() {
        }.getType();

        List<QuestionItem> fromJsonList = new ArrayList<>();
        for (QuestionItem item : query) {
            if (item.isDeleteFlag()) {
                continue;
            }
            List<CommonFilesBean> files = JsonUtils.fromJsonWithType(item.getFilesJsonStr(), type);
            List<CommonFilesBean> newPhotos= JsonUtils.fromJsonWithType(item.getNewPhotosJsonStr(), type);

            item.setFiles((ArrayList) files);
            item.setNewPhotos((ArrayList) newPhotos);
            fromJsonList.add(item);
        }

        return fromJsonList;
    }

    /**
     * 按验收 id 查询问题列表并发送事件
     */
    public void loadQuestionListByCompletionAcceptanceId(String taskType, String completionAcceptanceId) {
        // An invalid task type returns without posting; otherwise exactly one type 44 event is
        // posted, either FAILED with a message or with the parsed items.
        if (!taskTypeIsValid(taskType)) {
            return;
        }
        CheckBuildingEvent event = new CheckBuildingEvent();
        event.setType(44);
        event.setTaskType(taskType);

        QuestionItemMgr mgr = new QuestionItemMgr(BaseApplication.getInstance());
        List<QuestionItem> query = null;
        try {
            // Matches task type, current user and completionAcceptanceId together, newest
            // updateDate first.
            query = mgr.dao.queryBuilder().orderBy("updateDate", false).where().eq("taskType", taskType).and().eq("localUser", SpMgr.getUserId()).and().eq("completionAcceptanceId", completionAcceptanceId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (query == null) {
            event.setResult(EventResult.FAILED);
            event.setData("本地问题列表数据为空");
            EventBus.post(event);
            return;
        }

        Type type = new TypeToken<List<CommonFilesBean>>() {
        }.getType();

        List<QuestionItem> fromJsonList = new ArrayList<>();
        for (QuestionItem item : query) {
            if (item.isDeleteFlag()) {
                continue;
            }
            List<CommonFilesBean> files = JsonUtils.fromJsonWithType(item.getFilesJsonStr(), type);
            List<CommonFilesBean> newPhotos= JsonUtils.fromJsonWithType(item.getNewPhotosJsonStr(), type);

            item.setFiles((ArrayList) files);
            item.setNewPhotos((ArrayList) newPhotos);
            fromJsonList.add(item);
        }

        // As in loadQuestionListByTaskType, code and data come from the raw query, flagged rows
        // included.
        event.setCode(query.size());
        event.setData(query);
        EventBus.post(event);

    }

    /**
     * 同步数据到数据库并查询问题列表
     */
    public void syncAndLoadQuestionListMergeSubmitList(final List<QuestionItem> questions, final String taskType) {
        // Saving and merging run one after the other inside one pool task, so the merge reads the
        // rows just saved; insertOrUpdate gets sendEvent false, so the eventId of -1 is never
        // posted.
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                insertOrUpdate(questions, null, false, -1);
                loadQuestionListByTaskTypeMergeSubmitList(taskType);
            }
        });
    }

    /**
     * 同步数据到数据库并查询问题列表
     */
    public void syncAndLoadQuestionList(final List<QuestionItem> questions, final String taskType) {
        // Same order as above, but the list for the task type is posted unmerged as a type 29
        // event.
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                insertOrUpdate(questions, null, false, -1);
                loadQuestionListByTaskType(taskType, true);
            }
        });
    }

    /**
     * Same order again, finishing with the type 44 load limited to one completionAcceptanceId.
     */
    public  void syncAndLoadQuestionList(final List<QuestionItem> questions, final String taskType, final String completionAcceptanceId) {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                insertOrUpdate(questions, null, false, -1);
                loadQuestionListByCompletionAcceptanceId(taskType, completionAcceptanceId);
            }
        });
    }

    // Callers pass the synced task type or the synced question list in the first place; only a
    // FinishApplyFilter filters, anything else reloads the whole list of taskType from the database.
    public void filterQuestionListAsync(final Object filters, final String taskType) {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // instanceof is false for null, so a null filter also becomes null here without a
                // ClassCastException.
                filterQuestionList(filters instanceof FinishApplyFilter ? (FinishApplyFilter) filters : null, taskType);
            }
        });
    }

    /**
     * Deletes each item under three task types in turn: its current taskType, then "8", then
     * "1000", recomputing the unite key before each pass so that each del call sees the key for
     * that type. Items are mutated and end with taskType "1000".
     */
    public void delete(List<QuestionItem> list) {
        QuestionItemMgr mgr = new QuestionItemMgr(BaseApplication.getInstance());
        // 清掉待办
        for (QuestionItem item : list) {
            item.setLocalUser(SpMgr.getUserId());
            item.makeUniteKey();
        }
        boolean del = mgr.dao.del(list);
        Logger.d("dev", FinishApplyManager.this + " delete 清掉待办 == " + del);

        // 清掉待整改
        for (QuestionItem item : list) {
            item.setTaskType("8");
            item.makeUniteKey();
        }
        boolean del2 = mgr.dao.del(list);
        Logger.d("dev", FinishApplyManager.this + " delete 清掉待整改 == " + del2);
        // 清掉待提交
        for (QuestionItem item : list) {
            item.setTaskType("1000");
            item.makeUniteKey();
        }
        boolean del3 = mgr.dao.del(list);
        Logger.d("dev", FinishApplyManager.this + " delete 清掉待提交 == " + del3);
    }

    /**
     * Filters the stored list for one task type and posts the result as event type 29 rather than
     * returning it.
     */
    public void filterQuestionList(FinishApplyFilter filters, String taskType) {
        if (!taskTypeIsValid(taskType)) {
            return;
        }
        QuestionItemMgr mgr = new QuestionItemMgr(BaseApplication.getInstance());
        // findListByKeyValue is given only the task type, with no explicit localUser condition
        // here.
        List<QuestionItem> list = mgr.findListByKeyValue("taskType", taskType);
        // A null list returns without any event; an empty list posts an empty event with code 0.
        if (list == null) {
            return;
        } else if (list.isEmpty()) {
            sendEventWithQuestionData(list, taskType, 29);
            return;
        }

        if (filters == null) {
            filters = new FinishApplyFilter();
        }
        List<FilterItems.DataBean> questionTypeList = filters.getQuestionTypeList();
        List<FilterItems.DataBean> statusList = filters.getStatusList();
        String startTime = filters.getStartTime();
        String finishTime = filters.getFinishTime();

        List<QuestionItem> newList = new ArrayList<>(); //不能用list，不然会抛concurrency异常
        // Each item is added and then dropped by any criterion it fails; removing an item that is
        // already gone does nothing, so failing several criteria is fine. Only the first entry of
        // each filter list is consulted.
        for (final QuestionItem item : list) {
            newList.add(item);
            if (questionTypeList != null && !questionTypeList.isEmpty()) {
                // "初步验收" keeps only acceptanceType "1", "正式验收" keeps only "2"; "全部" or any other
                // name keeps every item.
                switch (questionTypeList.get(0).getName()) {
                    case "初步验收":
                        if (!TextUtils.equals("1", item.getAcceptanceType())) {
                            newList.remove(item);
                        }
                        break;
                    case "正式验收":
                        if (!TextUtils.equals("2", item.getAcceptanceType())) {
                            newList.remove(item);
                        }
                        break;
                    case "全部": // 全部，不过滤
                    default:
                        break;
                }
            }

            if (statusList != null && !statusList.isEmpty()) {
                // The item's numeric status is turned into a label and compared by name. Example:
                // status 1 gives "待整改", so a filter named "待整改" keeps it and "保存" drops it; an
                // unknown status gives "" and is kept only under "全部".
                FilterItems.DataBean text = statusList.get(0);
                String status = getStatusText(item.getStatus());
                if (!(TextUtils.equals("全部", text.getName()) || TextUtils.equals(text.getName(), status))) {
                    newList.remove(item);
                }
            }

            if (!TextUtils.isEmpty(startTime)) {
                // Only a result of exactly -1 drops the item here (and exactly 1 in the finish
                // check); any other result keeps it.
                if(StringUtils.compareDates(item.getCreateDate(), startTime) == -1) { // 当前时间小于开始时间，剔除
                    newList.remove(item);
                }
            }

            if (!TextUtils.isEmpty(finishTime)) {
                if (StringUtils.compareDates(item.getCreateDate(), finishTime) == 1) { //当前时间大于结束时间，剔除
                    newList.remove(item);
                }
            }

        }

        sendEventWithQuestionData(newList, taskType, 29);
    }

    /**
     * 过滤全部验收题
     */
    public List<QuestionItem> filterQuestionList(FinishApplyFilter filters) {
        List<QuestionItem> newList = new ArrayList<>();

        List<QuestionItem> allQuestionListByUserId = loadAllQuestionListByUserId();
        if (allQuestionListByUserId == null || allQuestionListByUserId.isEmpty()) {
            return newList;
        }

        // Removal works on the copy list0 because removing from the list being iterated would
        // throw ConcurrentModificationException; the original is then cleared and refilled from
        // the copy.
        List<QuestionItem> list0 = new ArrayList<>();
        list0.addAll(allQuestionListByUserId);
        //从全部验收项过滤掉待提交的数据
        for (QuestionItem item : allQuestionListByUserId){
            if (TextUtils.equals(item.getTaskType(), "1000"))
                list0.remove(item);
        }
        allQuestionListByUserId.clear();
        allQuestionListByUserId.addAll(list0);

        if (filters == null) {
            filters = new FinishApplyFilter();
        }
        List<FilterItems.DataBean> questionTypeList = filters.getQuestionTypeList();
        List<FilterItems.DataBean> statusList = filters.getStatusList();
        String startTime = filters.getStartTime();
        String finishTime = filters.getFinishTime();

        // Same per-item add-then-remove pass as the task-type variant, with the same reading of
        // the first filter entries.
        for (final QuestionItem item : allQuestionListByUserId) {
            newList.add(item);
            if (questionTypeList != null && !questionTypeList.isEmpty()) {
                switch (questionTypeList.get(0).getName()) {
                    case "初步验收":
                        if (!TextUtils.equals("1", item.getAcceptanceType())) {
                            newList.remove(item);
                        }
                        break;
                    case "正式验收":
                        if (!TextUtils.equals("2", item.getAcceptanceType())) {
                            newList.remove(item);
                        }
                        break;
                    case "全部": // 全部，不过滤
                    default:
                        break;
                }
            }

            if (statusList != null && !statusList.isEmpty()) {
                FilterItems.DataBean text = statusList.get(0);
                String status = getStatusText(item.getStatus());
                if (!(TextUtils.equals("全部", text.getName()) || TextUtils.equals(text.getName(), status))) {
                    newList.remove(item);
                }
            }

            if (!TextUtils.isEmpty(startTime)) {
                if(StringUtils.compareDates(item.getCreateDate(), startTime) == -1) { // 当前时间小于开始时间，剔除
                    newList.remove(item);
                }
            }

            if (!TextUtils.isEmpty(finishTime)) {
                if (StringUtils.compareDates(item.getCreateDate(), finishTime) == 1) { //当前时间大于结束时间，剔除
                    newList.remove(item);
                }
            }

        }

        return newList;
    }

    /**
     * Codes 0 to 4 map to the labels that the status filter names use; any other code yields an
     * empty string.
     */
    private String getStatusText(int status) {
        StringBuilder sb = new StringBuilder();
        switch (status) {
            case 0:
                sb.append("保存");
                break;
            case 1:
                sb.append("待整改");
                break;
            case 2:
                sb.append("待复查");
                break;
            case 3:
                sb.append("整改合格");
                break;
            case 4:
                sb.append("需扣罚");
                break;
            default:
                break;
        }
        return sb.toString();
    }

    /**
     * code is set to the list size, so list must be non-null.
     */
    private void sendEventWithQuestionData(List<QuestionItem> list, String taskType, int eventId) {
        CheckBuildingEvent event = new CheckBuildingEvent();
        event.setType(eventId);
        event.setTaskType(taskType);
        event.setData(list);
        event.setCode(list.size());
        EventBus.post(event);
    }


    /**
     * Maps each of the ten valid codes to its label; any other code, including "20", gives null,
     * and a null code throws NullPointerException in the switch.
     */
    public String getTaskTypeText(String taskTypeCode) {
        String taskType = null;
        switch (taskTypeCode) {
            case "1":
                taskType = "待办";
                break;
            case "2":
                taskType = "进行中";
                break;
            case "3":
                taskType = "已完成";
                break;
            case "4":
                taskType = "需扣罚";
                break;
            case "5":
                taskType = "已逾期";
                break;
            case "6":
                taskType = "待复查";
                break;
            case "7":
                taskType = "已复查";
                break;
            case "1000":
                taskType = "待提交";
                break;
            case "8":
                taskType = "待整改";
                break;
            case "9":
                taskType = "已整改";
                break;
            default:
                break;
        }
        return taskType;
    }

    /**
     * Inverse of getTaskTypeText, so for those ten codes getTaskType(getTaskTypeText(code))
     * returns the same code; unknown labels give null.
     */
    public String getTaskType(String taskTypeText) {
        String taskType = null;
        switch (taskTypeText) {
            case "待办":
                taskType = "1";
                break;
            case "进行中":
                taskType = "2";
                break;
            case "已完成":
                taskType = "3";
                break;
            case "需扣罚":
                taskType = "4";
                break;
            case "已逾期":
                taskType = "5";
                break;
            case "待复查":
                taskType = "6";
                break;
            case "已复查":
                taskType = "7";
                break;
            case "待提交":
                taskType = "1000";
                break;
            case "待整改":
                taskType = "8";
                break;
            case "已整改":
                taskType = "9";
                break;
            default:
                break;
        }
        return taskType;
    }


    /**
     * 清理本地提交成功的问题列表
     *
     * @param itemList itemList 是为了清除图片缓存
     * @param ids      需要清除的问题 id
     */
    public void deleteSubmitedQuestionListAsync(final List<FinishApplyItem> itemList, final List<String> ids) {
        // Runs the clean-up on the pool; callers learn it finished through the type 37 event.
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                clearSubmitedQuestionList(itemList, ids);
            }
        });
    }

    /**
     * Every entity is stamped with task type "1000", including those skipped by ids. A null or
     * empty ids selects all items; otherwise only entities whose id is in ids are collected and
     * have their local photo files removed.
     */
    public void clearSubmitedQuestionList(List<FinishApplyItem> itemList, List<String> ids) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        List<QuestionItem> submitedList = new ArrayList<>();
        for (FinishApplyItem item : itemList) {
            item.getEntity().setTaskType("1000");
            if (ids != null && !ids.isEmpty()) {
                if (!ids.contains(item.getEntity().getId())) {
                    continue;
                }
                submitedList.add(item.getEntity());
            } else {
                submitedList.add(item.getEntity());
            }

            List<CommonFilesBean> itemNewPhotoList = item.getEntity().getNewPhotos();
            if (itemNewPhotoList != null && !itemNewPhotoList.isEmpty()) {
                for (CommonFilesBean itemNewPhoto : itemNewPhotoList) {
                    // File.delete only returns false for a missing file, and the result is
                    // ignored, so a photo that is already gone does not stop the loop.
                    new File(itemNewPhoto.getLocalSavePath()).delete();
                }
            }
        }

        // With nothing selected the method returns before any delete, and no event is posted.
        if (submitedList.isEmpty()) {
            return;
        }

        // 清掉待提交
        QuestionItemMgr mgr = new QuestionItemMgr(BaseApplication.getInstance());
        // The same entities are deleted three times, with taskType set to "1000", "8" and then
        // "1"; unlike delete(), makeUniteKey is not called between passes, and the entities end
        // with taskType "1".
        mgr.dao.del(submitedList);

        // 清掉待整改
        for (QuestionItem item : submitedList) {
            item.setTaskType("8");
        }
        mgr.dao.del(submitedList);

        // 清掉待办
        for (QuestionItem item : submitedList) {
            item.setTaskType("1");
        }
        mgr.dao.del(submitedList);

        // The type 37 event has no data; it is posted only after all three delete passes.
        CheckBuildingEvent event = new CheckBuildingEvent();
        event.setType(37);
        EventBus.post(event);

        Logger.d("dev", "clearSubmitedQuestionList:" + itemList + " success");

    }
}
