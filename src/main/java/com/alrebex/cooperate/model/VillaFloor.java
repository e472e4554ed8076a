/*
 * ORMLite entity for the hd_co_villa_floor table, holding one row per zbslc/zbslcms pair with a
 * database-generated _id.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/***
 * 保存工程管理、别墅质量层次
 */
@DatabaseTable(tableName = "hd_co_villa_floor")
public class VillaFloor {
    @DatabaseField(columnName = "_id", generatedId = true)
    private long _id;
    /**
     * uniqueCombo on both columns makes the pair unique, not each value. (A, x) and (A, y) may
     * coexist, but a second (A, x) insert fails. Neither column may be null.
     */
    @DatabaseField(columnName = "zbslc", uniqueCombo = true,canBeNull = false)
    private String zbslc;
    @DatabaseField(columnName = "zbslcms", uniqueCombo = true,canBeNull = false)
    private String zbslcms;

    public String getZbslc() {
        return zbslc;
    }
    public void setZbslc(String zbslc) {
        this.zbslc = zbslc;
    }
    public String getZbslcms() {
        return zbslcms;
    }
    public void setZbslcms(String zbslcms) {
        this.zbslcms = zbslcms;
    }
}
