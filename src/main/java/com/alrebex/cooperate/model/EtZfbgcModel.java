/*
 * Maps one row of table hd_co_etzfbgc through ORMLite, with explicit column names so the Java
 * field names and the schema stay tied together. The key is a caller-supplied String rather than a
 * generated number. Every accessor simply stores or returns its field.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 租房补贴工程model
 */
@DatabaseTable(tableName = "hd_co_etzfbgc")
public class EtZfbgcModel {

    /**
     * ORMLite builds instances through this no-argument constructor when it reads rows, so it must
     * remain if other constructors are added.
     */
    public EtZfbgcModel() {
    }

    /**
     * Natural primary key (id = true, not generated), so the caller must set a unique zzfbid
     * before create. A duplicate value makes the insert fail.
     */
    @DatabaseField(columnName = "zzfbid", id = true)
    private String zzfbid;

    @DatabaseField(columnName = "zzfbid_t")
    private String zzfbid_t;

    @DatabaseField(columnName = "cat_id")
    private String cat_id;

    @DatabaseField(columnName = "cat_txt")
    private String cat_txt;

    /**
     * Primitive int, so an instance that was never given a value holds 0 rather than null.
     */
    @DatabaseField(columnName = "znum")
    private int znum;

    @DatabaseField(columnName = "zdelflg")
    private String zdelflg;

    public String getZzfbid() {
        return zzfbid;
    }

    public void setZzfbid(String zzfbid) {
        this.zzfbid = zzfbid;
    }

    public String getZzfbid_t() {
        return zzfbid_t;
    }

    public void setZzfbid_t(String zzfbid_t) {
        this.zzfbid_t = zzfbid_t;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_txt() {
        return cat_txt;
    }

    public void setCat_txt(String cat_txt) {
        this.cat_txt = cat_txt;
    }

    public int getZnum() {
        return znum;
    }

    public void setZnum(int znum) {
        this.znum = znum;
    }

    public String getZdelflg() {
        return zdelflg;
    }

    public void setZdelflg(String zdelflg) {
        this.zdelflg = zdelflg;
    }
}
