/*
 * Base class for ORMLite entities that gives each subclass four audit columns: createdate,
 * updatedate, createuser and updateuser. All four are plain strings, so nothing here checks date
 * format or user identity; callers fill them through the setters.
 */
package com.alrebex.cooperate.base;

import com.j256.ormlite.field.DatabaseField;

/**
 * ormlite实体的基类
 *
 */
public class BaseEntity {
    /**
     * 创建时间
     */
    @DatabaseField(columnName = "createdate", defaultValue = "")
    private String createDate;
    /**
     * 更新时间
     */
    @DatabaseField(columnName = "updatedate", defaultValue = "")
    private String updateDate;
    
    /**
     * 创建用户
     */
    @DatabaseField(columnName = "createuser", defaultValue = "")
    private String createUser;
    /**
     * 更新用户
     */
    @DatabaseField(columnName = "updateuser", defaultValue = "")
    private String updateUser;

    /**
     * Getters and setters read and write the fields directly, with no conversion or validation.
     */
    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }
    
}
