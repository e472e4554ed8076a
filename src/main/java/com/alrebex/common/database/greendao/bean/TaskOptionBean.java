/*
 * Holds one user's task-list filter options as a greenDAO entity. The parent groups are persisted
 * as a converted list and jsonStr as raw text, while subMap lives only in memory.
 */
package com.alrebex.common.database.greendao.bean;

import com.alrebex.common.database.greendao.bean.common.StringConverter;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;
import java.util.Map;

/**
 * Filter options of the task list: the parent groups, and per group (jsonStr, and subMap in
 * memory) the sub options.
 */
@Entity
public class TaskOptionBean {

    /**
     * A String primary key, so the table keeps at most one row per user id.
     */
    @Id
    private String userId;
    private int taskType;
    /**
     * Stored as a single TEXT column through StringConverter.
     */
    @Convert(converter = StringConverter.class, columnType = String.class)
    private List<String> parentList;
    private String jsonStr;
    /**
     * Transient: the DAO never writes or reads it, so an entity loaded from the database has a
     * null subMap until one is set.
     */
    @Transient
    private Map<String, List<String>> subMap;

    /**
     * The constructor the DAO uses when reading a row; it leaves subMap null.
     */
    public TaskOptionBean(String userId, int taskType, List<String> parentList, String jsonStr) {
        this.userId = userId;
        this.taskType = taskType;
        this.parentList = parentList;
        this.jsonStr = jsonStr;
    }

    public TaskOptionBean() {
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public int getTaskType() { return taskType; }
    public void setTaskType(int taskType) { this.taskType = taskType; }
    public List<String> getParentList() { return parentList; }
    public void setParentList(List<String> parentList) { this.parentList = parentList; }
    public String getJsonStr() { return jsonStr; }
    public void setJsonStr(String jsonStr) { this.jsonStr = jsonStr; }
    public Map<String, List<String>> getSubMap() { return subMap; }
    public void setSubMap(Map<String, List<String>> subMap) { this.subMap = subMap; }
}
