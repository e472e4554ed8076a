/*
 * ORMLite entity for table hd_co_etwtlx, keyed by the string zwtlxid, which ORMLite does not
 * generate. It stores six levels, each as a code column paired with a column ending in _t: the key
 * itself, zmajor, zzfbid, zfxid, zjypbid and zjcxid. One row therefore carries every level's code
 * together with its text. znum is an int and zdelflg a string, and neither is interpreted in this
 * class.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 施工总包-六级问题分类表
 */
@DatabaseTable(tableName = "hd_co_etwtlx")
public class EtWtlxModel {

    /** 问题类型标识码 */
    @DatabaseField(id = true, columnName = "zwtlxid")
    private String zwtlxid;

    /** 问题类型名称 */
    @DatabaseField(columnName = "zwtlxid_t")
    private String zwtlxid_t;

    /**
     * zmajor and zmajor_t follow the same code-plus-text pairing as the other levels.
     */
    @DatabaseField(columnName = "zmajor")
    private String zmajor;

    /**
     * Each _t column is stored separately from its code, so nothing in this class keeps the two in
     * step.
     */
    @DatabaseField(columnName = "zmajor_t")
    private String zmajor_t;

    /** 标识码排序号 */
    @DatabaseField(columnName = "znum")
    private int znum;

    /** 删除标识 */
    @DatabaseField(columnName = "zdelflg")
    private String zdelflg;

    /** 自分部标识码 */
    @DatabaseField(columnName = "zzfbid")
    private String zzfbid;

    /** 自分部名称 */
    @DatabaseField(columnName = "zzfbid_t")
    private String zzfbid_t;

    /** 分项标识码 */
    @DatabaseField(columnName = "zfxid")
    private String zfxid;

    /** 分项名称 */
    @DatabaseField(columnName = "zfxid_t")
    private String zfxid_t;

    /** 检验批标识码 */
    @DatabaseField(columnName = "zjypbid")
    private String zjypbid;

    /**
     * Text half of the zjypbid pair; it is written only through setZjypbid_t.
     */
    @DatabaseField(columnName = "zjypbid_t")
    private String zjypbid_t;

    /** 检查项标识码 */
    @DatabaseField(columnName = "zjcxid")
    private String zjcxid;

    /**
     * Text half of zjcxid, the last of the six code-and-text pairs.
     */
    @DatabaseField(columnName = "zjcxid_t")
    private String zjcxid_t;

    public String getZwtlxid() {
        return zwtlxid;
    }

    /**
     * The key must be set before create, because the field uses id = true rather than generatedId.
     */
    public void setZwtlxid(String zwtlxid) {
        this.zwtlxid = zwtlxid;
    }

    public String getZwtlxid_t() {
        return zwtlxid_t;
    }

    public void setZwtlxid_t(String zwtlxid_t) {
        this.zwtlxid_t = zwtlxid_t;
    }

    public String getZmajor() {
        return zmajor;
    }

    public void setZmajor(String zmajor) {
        this.zmajor = zmajor;
    }

    public String getZmajor_t() {
        return zmajor_t;
    }

    public void setZmajor_t(String zmajor_t) {
        this.zmajor_t = zmajor_t;
    }

    /**
     * Returns 0 for an object never given a value, because znum is a primitive int, so an unset
     * order cannot be told apart from a real 0.
     */
    public int getZnum() {
        return znum;
    }

    public void setZnum(int znum) {
        this.znum = znum;
    }

    /**
     * Returns the raw flag string; this class never tests it, so any filtering on it happens
     * elsewhere.
     */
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

    public String getZjcxid() {
        return zjcxid;
    }

    public void setZjcxid(String zjcxid) {
        this.zjcxid = zjcxid;
    }

    public String getZjcxid_t() {
        return zjcxid_t;
    }

    public void setZjcxid_t(String zjcxid_t) {
        this.zjcxid_t = zjcxid_t;
    }

}
