/*
 * Task row stored by greenDAO under a database-assigned numeric key, kept separate from the text
 * field id. All other fields are stored as given. isM3 starts true in every bean made with the
 * empty constructor, while the full constructor takes the value passed to it.
 */
package com.alrebex.common.database.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A task of the to-do (taskType 1) or done (taskType 2) list. The server's backlog items are
 * parsed into this class (JSON key = field name) and stored; isM3 stays true for them, while the
 * tasks the app builds itself from local tables pass false.
 */
@Entity
public class TaskBean {

    /**
     * Long rather than long, so a new bean can hold null; greenDAO then assigns the next row id on
     * insert.
     */
    @Id(autoincrement = true)
    private Long realId;
    /**
     * A plain column with no unique rule here, so storing the same task twice gives two rows with
     * different realId values.
     */
    private String id;
    private String businessId;
    private String businessType;
    private String businessStatus;
    /**
     * taskType, readFlag and deleteFlag are primitive ints, so any of them left unset reads 0.
     */
    private int taskType;
    private int readFlag;
    private int deleteFlag;
    private String content;
    private String userId;
    private String url;
    private String ext1;
    private String ext2;
    private String ext3;
    private String createDate;
    private String updateDate;
    /**
     * The initializer runs for the empty constructor, so a bean filled field by field keeps true
     * unless the flag is set otherwise. The full constructor overwrites it with its argument.
     */
    private boolean isM3 = true;

    /**
     * All-fields constructor in field order, the form greenDAO uses when it reads a row; a new
     * field must be added here too.
     */
    public TaskBean(Long realId, String id, String businessId, String businessType, String businessStatus, int taskType, int readFlag, int deleteFlag, String content, String userId, String url, String ext1, String ext2, String ext3, String createDate, String updateDate, boolean isM3) {
        this.realId = realId;
        this.id = id;
        this.businessId = businessId;
        this.businessType = businessType;
        this.businessStatus = businessStatus;
        this.taskType = taskType;
        this.readFlag = readFlag;
        this.deleteFlag = deleteFlag;
        this.content = content;
        this.userId = userId;
        this.url = url;
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.ext3 = ext3;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.isM3 = isM3;
    }

    /**
     * Empty bean with isM3 true and every other field unset.
     */
    public TaskBean() {
    }

    public Long getRealId() { return realId; }
    public void setRealId(Long realId) { this.realId = realId; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getBusinessId() { return businessId; }
    public void setBusinessId(String businessId) { this.businessId = businessId; }
    public String getBusinessType() { return businessType; }
    public void setBusinessType(String businessType) { this.businessType = businessType; }
    public String getBusinessStatus() { return businessStatus; }
    public void setBusinessStatus(String businessStatus) { this.businessStatus = businessStatus; }
    public int getTaskType() { return taskType; }
    public void setTaskType(int taskType) { this.taskType = taskType; }
    public int getReadFlag() { return readFlag; }
    public void setReadFlag(int readFlag) { this.readFlag = readFlag; }
    public int getDeleteFlag() { return deleteFlag; }
    public void setDeleteFlag(int deleteFlag) { this.deleteFlag = deleteFlag; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getExt1() { return ext1; }
    public void setExt1(String ext1) { this.ext1 = ext1; }
    public String getExt2() { return ext2; }
    public void setExt2(String ext2) { this.ext2 = ext2; }
    public String getExt3() { return ext3; }
    public void setExt3(String ext3) { this.ext3 = ext3; }
    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public String getUpdateDate() { return updateDate; }
    public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
    public boolean isM3() { return isM3; }
    public void setIsM3(boolean isM3) { this.isM3 = isM3; }
}
