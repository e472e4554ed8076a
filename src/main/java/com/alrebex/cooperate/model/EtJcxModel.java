/*
 * Maps one row of hd_co_etjcx through ORMLite, keyed by zjcxid. It also carries zzfbid, zfxid and
 * zjypbid with their _t texts, which are the same kinds of keys used by EtFxgcModel, EtBylbModel
 * and EtBwModel. Rows are matched across those tables by equal string values. zgdjcsl and zhgbz
 * are stored as raw strings. zdisplay, znum and zdelflg mirror the columns of the same names in
 * EtBwModel.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Built by ORMLite through the implicit no-argument constructor. Any field whose column is absent
 * or never set keeps null, or 0 in the case of znum.
 */
@DatabaseTable(tableName = "hd_co_etjcx")
public class EtJcxModel {
    /**
     * ID
     */
    @DatabaseField(columnName = "zjcxid", id = true)
    private String zjcxid;
    /**
     * 检查项描述
     */
    @DatabaseField(columnName = "zjcxid_t")
    private String zjcxid_t;
    /**
     * Stored and returned as raw text. This class applies no parsing or check to zgdjcsl or zhgbz.
     */
    @DatabaseField(columnName = "zgdjcsl")
    private String zgdjcsl;
    @DatabaseField(columnName = "zhgbz")
    private String zhgbz;
    /**
     * 是否展示标记
     */
    @DatabaseField(columnName = "zdisplay")
    private String zdisplay;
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
     * 专业管理类别编码
     */
    @DatabaseField(columnName = "zzfbid")
    private String zzfbid;
    /**
     * 专业管理类别编码描述
     */
    @DatabaseField(columnName = "zzfbid_t")
    private String zzfbid_t;
    /**
     * 分项工程编码
     */
    @DatabaseField(columnName = "zfxid")
    private String zfxid;
    /**
     * 分项工程编码描述
     */
    @DatabaseField(columnName = "zfxid_t")
    private String zfxid_t;
    /**
     * 检验批CODE
     */
    @DatabaseField(columnName = "zjypbid")
    private String zjypbid;
    /**
     * 检验批描述
     */
    @DatabaseField(columnName = "zjypbid_t")
    private String zjypbid_t;

    public String getZjcxid() {
        return zjcxid;
    }

    /**
     * zjcxid is the id column, so ORMLite update and delete look the row up by it. Changing it on
     * a loaded object points those calls at another row.
     */
    public void setZjcxid(String zjcxid) {
        this.zjcxid = zjcxid;
    }

    public String getZjcxid_t() {
        return zjcxid_t;
    }

    public void setZjcxid_t(String zjcxid_t) {
        this.zjcxid_t = zjcxid_t;
    }

    public String getZgdjcsl() {
        return zgdjcsl;
    }

    public void setZgdjcsl(String zgdjcsl) {
        this.zgdjcsl = zgdjcsl;
    }

    public String getZhgbz() {
        return zhgbz;
    }

    public void setZhgbz(String zhgbz) {
        this.zhgbz = zhgbz;
    }

    /**
     * Returns the text exactly as stored. Nothing in this class decides which values mean the item
     * is shown.
     */
    public String getZdisplay() {
        return zdisplay;
    }

    public void setZdisplay(String zdisplay) {
        this.zdisplay = zdisplay;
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
}
