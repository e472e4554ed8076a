/*
 * Maps one row of table hd_co_my_image: a generated _id, five required code and value strings, and
 * two optional ones, localPath and isfloor. Implementing Serializable lets whole instances be
 * written to and read back from Java object streams.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "hd_co_my_image")
public class MYImage implements Serializable {

    /**
     * A fixed serialVersionUID keeps bytes serialized earlier readable after compatible field
     * changes. Change it only when the layout becomes incompatible.
     */
    private static final long serialVersionUID = 6303533757204956010L;

    /**
     * Stored in column _id and filled in by the database when the row is created.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private long _id;

    /**
     * canBeNull=false makes the column NOT NULL. defaultValue gives it a default in the table
     * definition.
     */
    @DatabaseField(canBeNull = false, columnName = "zbslc", defaultValue = "zbslc")
    private String zbslc;

    /**
     * zlcNo, lcOv, zhxNo and hxOv are all NOT NULL as well, so each must be set before create or
     * the insert fails.
     */
    @DatabaseField(canBeNull = false, columnName = "zlcNo")
    private String zlcNo;

    @DatabaseField(canBeNull = false, columnName = "lcOv")
    private String lcOv;

    @DatabaseField(canBeNull = false, columnName = "zhxNo")
    private String zhxNo;

    @DatabaseField(canBeNull = false, columnName = "hxOv")
    private String hxOv;

    /**
     * localPath and isfloor may be null. isfloor is a String rather than a boolean, so callers
     * must compare its text.
     */
    @DatabaseField(columnName = "localPath")
    private String localPath;

    @DatabaseField(columnName = "isfloor")
    private String isfloor;

    public String getIsfloor() {
        return isfloor;
    }

    public void setIsfloor(String isfloor) {
        this.isfloor = isfloor;
    }

    public String getZbslc() {
        return zbslc;
    }

    public void setZbslc(String zbslc) {
        this.zbslc = zbslc;
    }

    public String getZlcNo() {
        return zlcNo;
    }

    public void setZlcNo(String zlcNo) {
        this.zlcNo = zlcNo;
    }

    public String getLcOv() {
        return lcOv;
    }

    public void setLcOv(String lcOv) {
        this.lcOv = lcOv;
    }

    public String getZhxNo() {
        return zhxNo;
    }

    public void setZhxNo(String zhxNo) {
        this.zhxNo = zhxNo;
    }

    public String getHxOv() {
        return hxOv;
    }

    public void setHxOv(String hxOv) {
        this.hxOv = hxOv;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
