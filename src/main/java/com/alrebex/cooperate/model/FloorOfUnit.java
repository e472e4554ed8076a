/*
 * Maps table hd_co_floor_unit, where each row links one zlcNo value to one zunitNo value under a
 * generated key.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 单元号实体类
 */
@DatabaseTable(tableName = "hd_co_floor_unit")
public class FloorOfUnit {

    @DatabaseField(columnName = "_id", generatedId = true)
    private long _id;

    /**
     * canBeNull = false, so creating a row fails while either zlcNo or zunitNo is null.
     */
    @DatabaseField(columnName = "zlcNo", canBeNull = false)
    private String zlcNo;

    @DatabaseField(columnName = "zunitNo", canBeNull = false)
    private String zunitNo;

    public String getZlcNo() {
        return zlcNo;
    }

    public void setZlcNo(String zlcNo) {
        this.zlcNo = zlcNo;
    }

    public String getZunitNo() {
        return zunitNo;
    }

    public void setZunitNo(String zunitNo) {
        this.zunitNo = zunitNo;
    }
}
