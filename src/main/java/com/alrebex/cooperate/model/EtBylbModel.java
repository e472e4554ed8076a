/*
 * Maps one row of hd_co_etbylb through ORMLite, keyed by zjypbid. EtBwModel and EtJcxModel keep
 * the same kind of value in their own zjypbid column, so a row here is found by matching that
 * value. Besides the id, it stores codes with paired _t columns, the zdb and zwm strings, cat_id,
 * the sort number znum and a deletion flag. Because it is Serializable, it can travel inside an
 * EtInspectionCategoryModel, which is itself Serializable. toString prints all thirteen mapped
 * fields.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 标桩类型模型
 */
@DatabaseTable(tableName = "hd_co_etbylb")
public class EtBylbModel implements Serializable {
    /**
     * ID
     */
    @DatabaseField(columnName = "zjypbid",id = true)
    private String zjypbid;
    /**
     * Stored in its own column and never derived from zjypbid. Each of the two is set
     * independently through its own setter.
     */
    @DatabaseField(columnName = "zjypbid_t")
    private String zjypbid_t;
    /**
     * 检验批对应的项目品种编号
     */
    @DatabaseField(columnName = "zjyppz")
    private String zjyppz;
    /**
     * 检验批对应的项目品种描述
     */
    @DatabaseField(columnName = "zjyppz_t")
    private String zjyppz_t;
    /**
     * 打标编号,例如 I,II,III,IV..
     */
    @DatabaseField(columnName = "zdb")
    private String zdb;
    /**
     * 文本描述,例如 实测,重点实测,重点观察点,旁站
     */
    @DatabaseField(columnName = "zwm")
    private String zwm;
    /**
     * 检验批CODE
     */
    @DatabaseField(columnName = "cat_id")
    private String cat_id;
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


    public String getZjypbid() {
        return zjypbid;
    }

    /**
     * Changing this value changes which row the object stands for. ORMLite update, delete and
     * queryForId locate the row by the id field. An object whose zjypbid is altered after loading
     * will address a different row, or none.
     */
    public void setZjypbid(String zjypbid) {
        this.zjypbid = zjypbid;
    }

    public String getZjypbid_t() {
        return zjypbid_t;
    }

    public void setZjypbid_t(String zjypbid_t) {
        this.zjypbid_t = zjypbid_t;
    }

    public String getZjyppz() {
        return zjyppz;
    }

    public void setZjyppz(String zjyppz) {
        this.zjyppz = zjyppz;
    }

    public String getZjyppz_t() {
        return zjyppz_t;
    }

    public void setZjyppz_t(String zjyppz_t) {
        this.zjyppz_t = zjyppz_t;
    }

    public String getZdb() {
        return zdb;
    }

    public void setZdb(String zdb) {
        this.zdb = zdb;
    }

    public String getZwm() {
        return zwm;
    }

    public void setZwm(String zwm) {
        this.zwm = zwm;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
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



    @Override
    public String toString() {
        // Concatenates the fields in declaration order. A null string prints as null inside the
        // quotes, and znum is printed without quotes because it is an int. A field added to the
        // class only shows up here if it is added to this expression by hand.
        return "EtBylbModel{" +
                "zjypbid='" + zjypbid + '\'' +
                ", zjypbid_t='" + zjypbid_t + '\'' +
                ", zjyppz='" + zjyppz + '\'' +
                ", zjyppz_t='" + zjyppz_t + '\'' +
                ", zdb='" + zdb + '\'' +
                ", zwm='" + zwm + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", znum=" + znum +
                ", zdelflg='" + zdelflg + '\'' +
                ", zzfbid='" + zzfbid + '\'' +
                ", zzfbid_t='" + zzfbid_t + '\'' +
                ", zfxid='" + zfxid + '\'' +
                ", zfxid_t='" + zfxid_t + '\'' +
                '}';
    }
}
