/*
 * ORMLite entity for table hd_co_zspsgcgldlpznr, storing three text columns per row beside a
 * database-generated _id that has no getter.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *  工程管理配置内容
 **/
@DatabaseTable(tableName = "hd_co_zspsgcgldlpznr")
public class ZspsGcglPznr {
    @DatabaseField(columnName = "_id",generatedId=true)
    private long _id;

    /**
     * No column is unique, so the same zfl and zjcbf can appear in several rows, each with its own
     * zpznr.
     */
    @DatabaseField(columnName = "zfl" )//分类
    private String zfl;
    @DatabaseField(columnName = "zjcbf" )//检查部分
    private String zjcbf;
    @DatabaseField(columnName = "zpznr" )//配置内容
    private String zpznr;

    public String getZfl() {
        return zfl;
    }

    public void setZfl(String zfl) {
        this.zfl = zfl;
    }

    public String getZjcbf() {
        return zjcbf;
    }

    public void setZjcbf(String zjcbf) {
        this.zjcbf = zjcbf;
    }

    public String getZpznr() {
        return zpznr;
    }

    public void setZpznr(String zpznr) {
        this.zpznr = zpznr;
    }
}
