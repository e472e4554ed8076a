/*
 * Maps one row of the hd_co_etbw table through ORMLite. zbwid is the id column; the other columns
 * are plain strings plus the int znum. The zjypbid, zfxid and zzfbid columns hold the same kind of
 * key values that EtBylbModel, EtFxgcModel and EtJcxModel store. Rows are therefore linked by
 * matching string values. These are ordinary columns, not ORMLite foreign fields, so the mapping
 * never checks that a matching row exists. The accessors below only read and write the fields.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite creates instances through the implicit no-argument constructor and then fills each
 * annotated field from its column. If a constructor with arguments is ever added, an explicit
 * no-argument one has to be kept beside it.
 */
@DatabaseTable(tableName = "hd_co_etbw")
public class EtBwModel {
    /**
     * 主键
     */
    @DatabaseField(columnName = "zbwid", id = true)
    private String zbwid;
    /**
     * 抽检部位描述
     */
    @DatabaseField(columnName = "zbwid_t")
    private String zbwid_t;


    /**
     * 检验批编号
     */
    @DatabaseField(columnName = "zjypbid")
    private String zjypbid;
    /**
     * 检验批描述
     */
    @DatabaseField(columnName = "zjypbid_t")
    private String zjypbid_t;


    /**
     * 是否是抽检部位的标记
     */
    @DatabaseField(columnName = "zdisplay")
    private String zdisplay;

    /**
     * 分项工程编号
     */
    @DatabaseField(columnName = "zfxid")
    private String zfxid;
    /**
     * 分项工程编号描述
     */
    @DatabaseField(columnName = "zfxid_t")
    private String zfxid_t;


    /**
     * 排序号
     */
    @DatabaseField(columnName = "znum")
    private int znum;
    /**
     * 删除标识
     */
    @DatabaseField(columnName = "zdelflg")
    private String zdelflg;
    /**
     * 子分部ID
     */
    @DatabaseField(columnName = "zzfbid")
    private String zzfbid;
    /**
     * 子分部ID描述
     */
    @DatabaseField(columnName = "zzfbid_t")
    private String zzfbid_t;

    public String getZdisplay() {
        return zdisplay;
    }

    public void setZdisplay(String zdisplay) {
        this.zdisplay = zdisplay;
    }

    public String getZjypbid() {
        return zjypbid;
    }

    public void setZjypbid(String zjypbid) {
        this.zjypbid = zjypbid;
    }

    public String getZjypbid_t() {
        return zjypbid_t;
    }

    public void setZjypbid_t(String zjypbid_t) {
        this.zjypbid_t = zjypbid_t;
    }


    public String getZbwid() {
        return zbwid;
    }

    public void setZbwid(String zbwid) {
        this.zbwid = zbwid;
    }

    public String getZbwid_t() {
        return zbwid_t;
    }

    public void setZbwid_t(String zbwid_t) {
        this.zbwid_t = zbwid_t;
    }

    /**
     * A newly built object returns 0 here because the int field starts at 0. That 0 is what gets
     * stored if setZnum is never called before the row is written.
     */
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

    public String getZfxid() {
        return zfxid;
    }

    public void setZfxid(String zfxid) {
        this.zfxid = zfxid;
    }

    public String getZfxid_t() {
        return zfxid_t;
    }

    public void setZfxid_t(String zfxid_t) {
        this.zfxid_t = zfxid_t;
    }

}
