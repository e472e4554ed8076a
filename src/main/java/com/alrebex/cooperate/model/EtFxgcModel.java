/*
 * Maps one row of hd_co_etfxgc through ORMLite, keyed by zfxid. EtBwModel, EtBylbModel and
 * EtJcxModel keep the same kind of value in their own zfxid column. Each row also carries a zzfbid
 * code with its _t text, a sort number and a deletion flag, all reached through plain getters and
 * setters.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_etfxgc")
public class EtFxgcModel {
    /**
     * 主键(分项工程编码)
     */
    @DatabaseField(columnName = "zfxid", id = true)
    private String zfxid;
    /**
     * 分项工程描述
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

    /**
     * Returns 0 for any object whose znum was never set, because the int field has no other
     * default.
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

    /**
     * The flag is a plain string column, and nothing in this class interprets its value.
     */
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
}
