/*
 * Links a user to a building: each row of hd_co_user_building pairs zuserSgy with the zprojNo,
 * zinstalNo and zmansionNo that together identify one building.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户的楼栋的关联类
 */
@DatabaseTable(tableName = "hd_co_user_building")
public class BuildingOfUser {
    /**
     * The four uniqueCombo columns form one unique constraint, so the same user-building link can
     * be stored only once, while each column alone may repeat.
     */
    @DatabaseField(uniqueCombo = true, columnName = "zuserSgy")
    private String zuserSgy;

    @DatabaseField(uniqueCombo = true, columnName = "zprojNo")
    private String zprojNo;

    @DatabaseField(uniqueCombo = true, columnName = "zinstalNo")
    private String zinstalNo;

    @DatabaseField(uniqueCombo = true, columnName = "zmansionNo")
    private String zmansionNo;

    /**
     * Surrogate key filled by the database on insert, so callers need not set it.
     */
    @DatabaseField(generatedId = true)
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getZprojNo() {
        return zprojNo;
    }

    public void setZprojNo(String zprojNo) {
        this.zprojNo = zprojNo;
    }

    public String getZinstalNo() {
        return zinstalNo;
    }

    public void setZinstalNo(String zinstalNo) {
        this.zinstalNo = zinstalNo;
    }

    public String getZuserSgy() {
        return zuserSgy;
    }

    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
    }

    public String getZmansionNo() {
        return zmansionNo;
    }

    public void setZmansionNo(String zmansionNo) {
        this.zmansionNo = zmansionNo;
    }
}
