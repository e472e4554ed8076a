/*
 * ORMLite entity for table hd_co_zspsgcglxl, holding one row per third-level item. Each row
 * repeats the upper-level keys zdlid and zzlid beside its own zxlid, so rows can be filtered by
 * any level with a single-table query. Besides ids and text, it stores check and scoring settings,
 * every one of them as a String. The class is Serializable with a fixed serialVersionUID, and each
 * mapped field except _id has a getter and setter pair.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 *  工程管理下拉列表 第三层（小类）
 *  类别描述（标题描述）
 **/
@DatabaseTable(tableName = "hd_co_zspsgcglxl")
public class ZspsGcglXl implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = -2207620449235202875L;
    /**
     * Database-generated, so it stays 0 until ORMLite creates the row. No getter exposes it.
     */
    @DatabaseField(columnName = "_id",generatedId=true)
    private long _id;
    @DatabaseField(columnName = "zfl" )//分类
    private String zfl;
    @DatabaseField(columnName = "zdlid")//地梁id
    private String zdlid;
    @DatabaseField(columnName = "zzlid" )//主类ID
    private String zzlid;
    /**
     * No uniqueCombo or unique flag is declared, so the table does not prevent two rows with the
     * same zdlid, zzlid and zxlid.
     */
    @DatabaseField(columnName = "zxlid" )
    private String zxlid;
    @DatabaseField(columnName = "zxldesc" )
    private String zxldesc;
    @DatabaseField(columnName = "zxlqc" )
    private String zxlqc;
    @DatabaseField(columnName = "zdisplay" )//是否显示
    private String zdisplay;
    @DatabaseField(columnName = "znum" )//数量
    private String znum;
    @DatabaseField(columnName = "zjcbz" )//检查标准
    private String zjcbz;
    @DatabaseField(columnName = "zjcbf" )//检查办法
    private String zjcbf;
    @DatabaseField(columnName = "zpfbf" )//评分标准
    private String zpfbf;
    @DatabaseField(columnName = "zbzz" )//标准值
    private String zbzz;
    @DatabaseField(columnName = "zbz" )//标准
    private String zbz;
    @DatabaseField(columnName = "zpznr" )//配置内容
    private String zpznr;
    @DatabaseField(columnName = "zsfkf" )//是否扣分
    private String zsfkf;
    /**
     * Kept as text whether or not zsfkf marks a deduction. Any arithmetic needs parsing by the
     * caller, and a null or blank value makes Integer.parseInt or Double.parseDouble throw.
     */
    @DatabaseField(columnName = "zkfz" )//扣分值
    private String zkfz;
    /**
     * No enum or check constraint limits zjcpl, zsfyzkfx or zsfbjx to the values their comments
     * list. Text from the source is stored unchanged, so comparisons must match it exactly, case
     * included.
     */
    @DatabaseField(columnName = "zjcpl" )//检查一次或多次（1次已，x次多次）
    private String zjcpl;
    @DatabaseField(columnName = "zsfyzkfx" )//是否要抽样（yz、xz）
    private String zsfyzkfx;
    @DatabaseField(columnName = "zsfbjx" )//是否不检查（yes、no）
    private String zsfbjx;
    /**
     * Accessor order differs from field order. Renaming a Java field does not change its column,
     * because every annotation names the column explicitly.
     */
    public String getZfl() {
        return zfl;
    }

    public void setZfl(String zfl) {
        this.zfl = zfl;
    }

    public String getZxlid() {
        return zxlid;
    }

    public void setZxlid(String zxlid) {
        this.zxlid = zxlid;
    }

    public String getZxldesc() {
        return zxldesc;
    }

    public void setZxldesc(String zxldesc) {
        this.zxldesc = zxldesc;
    }

    public String getZxlqc() {
        return zxlqc;
    }

    public void setZxlqc(String zxlqc) {
        this.zxlqc = zxlqc;
    }

    public String getZdlid() {
        return zdlid;
    }

    public void setZdlid(String zdlid) {
        this.zdlid = zdlid;
    }

    public String getZzlid() {
        return zzlid;
    }

    public void setZzlid(String zzlid) {
        this.zzlid = zzlid;
    }

    public String getZdisplay() {
        return zdisplay;
    }

    public void setZdisplay(String zdisplay) {
        this.zdisplay = zdisplay;
    }

    public String getZnum() {
        return znum;
    }

    public void setZnum(String znum) {
        this.znum = znum;
    }

    public String getZjcbz() {
        return zjcbz;
    }

    public void setZjcbz(String zjcbz) {
        this.zjcbz = zjcbz;
    }

    public String getZjcbf() {
        return zjcbf;
    }

    public void setZjcbf(String zjcbf) {
        this.zjcbf = zjcbf;
    }

    public String getZpfbf() {
        return zpfbf;
    }

    public void setZpfbf(String zpfbf) {
        this.zpfbf = zpfbf;
    }

    public String getZbzz() {
        return zbzz;
    }

    public void setZbzz(String zbzz) {
        this.zbzz = zbzz;
    }

    public String getZsfkf() {
        return zsfkf;
    }

    public void setZsfkf(String zsfkf) {
        this.zsfkf = zsfkf;
    }

    public String getZkfz() {
        return zkfz;
    }

    public void setZkfz(String zkfz) {
        this.zkfz = zkfz;
    }

    public String getZsfyzkfx() {
        return zsfyzkfx;
    }

    public void setZsfyzkfx(String zsfyzkfx) {
        this.zsfyzkfx = zsfyzkfx;
    }

    public String getZbz() {
        return zbz;
    }

    public void setZbz(String zbz) {
        this.zbz = zbz;
    }

    public String getZpznr() {
        return zpznr;
    }

    public void setZpznr(String zpznr) {
        this.zpznr = zpznr;
    }

    public String getZjcpl() {
        return zjcpl;
    }

    public void setZjcpl(String zjcpl) {
        this.zjcpl = zjcpl;
    }

    public String getZsfbjx() {
        return zsfbjx;
    }

    public void setZsfbjx(String zsfbjx) {
        this.zsfbjx = zsfbjx;
    }

}
