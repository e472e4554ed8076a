/*
 * ORMLite row for table hd_co_et_sgry_bgqx that combines a zuserSgy and zhxm with zmansion,
 * zinstal and zproj codes and names, a category, and zhtmc and zxthtbh strings. The columns
 * zmansionNo, zuserSgy and modify are NOT NULL and form a unique combination, so one user can hold
 * several rows only when zmansionNo or modify differs.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_et_sgry_bgqx")
public class EtSgrybgqx {

    /**
     * Generated by the database on insert; nothing in the class reads it.
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * The explicit columnName equals the field name, which is also ORMLite's default. All three
     * non-null combo columns must be set before create, or the insert fails.
     */
    @DatabaseField(uniqueCombo = true,canBeNull = false,columnName = "zmansionNo")
    private String zmansionNo;
    @DatabaseField(uniqueCombo = true,canBeNull = false,columnName = "zuserSgy")
    private String zuserSgy;
    @DatabaseField
    private String zhxm;
    @DatabaseField
    private String zmansionName;
    /**
     * Part of the unique triple: two rows with the same zmansionNo and zuserSgy must differ here.
     */
    @DatabaseField(uniqueCombo = true,canBeNull = false,columnName = "modify")
    private String modify;
    @DatabaseField
    private String catId;
    /**
     * A column separate from zprojNo below; setting one does not change the other, and each has
     * its own getter and setter.
     */
    @DatabaseField
    private String zproj_no;
    @DatabaseField
    private String catTxt;
    @DatabaseField
    private String zinstalNo;
    @DatabaseField
    private String zinstalName;
    @DatabaseField
    private String zprojNo;
    @DatabaseField
    private String zprojName;
    @DatabaseField
    private String zhtmc;
    @DatabaseField
    private String zxthtbh;

    public String getZuserSgy() {
        return zuserSgy;
    }

    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
    }

    public String getZproj_no() {
        return zproj_no;
    }

    public void setZproj_no(String zproj_no) {
        this.zproj_no = zproj_no;
    }

    public String getZhxm() {
        return zhxm;
    }

    public void setZhxm(String zhxm) {
        this.zhxm = zhxm;
    }

    public String getZxthtbh() {
        return zxthtbh;
    }

    public void setZxthtbh(String zxthtbh) {
        this.zxthtbh = zxthtbh;
    }

    public String getZhtmc() {
        return zhtmc;
    }

    public void setZhtmc(String zhtmc) {
        this.zhtmc = zhtmc;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatTxt() {
        return catTxt;
    }

    public void setCatTxt(String catTxt) {
        this.catTxt = catTxt;
    }

    public String getZmansionNo() {
        return zmansionNo;
    }

    public void setZmansionNo(String zmansionNo) {
        this.zmansionNo = zmansionNo;
    }

    public String getZmansionName() {
        return zmansionName;
    }

    public void setZmansionName(String zmansionName) {
        this.zmansionName = zmansionName;
    }

    public String getZinstalNo() {
        return zinstalNo;
    }

    public void setZinstalNo(String zinstalNo) {
        this.zinstalNo = zinstalNo;
    }

    public String getZinstalName() {
        return zinstalName;
    }

    public void setZinstalName(String zinstalName) {
        this.zinstalName = zinstalName;
    }

    public String getZprojNo() {
        return zprojNo;
    }

    public void setZprojNo(String zprojNo) {
        this.zprojNo = zprojNo;
    }

    public String getZprojName() {
        return zprojName;
    }

    public void setZprojName(String zprojName) {
        this.zprojName = zprojName;
    }

    public String getModify() {
        return modify;
    }

    public void setModify(String modify) {
        this.modify = modify;
    }



}
