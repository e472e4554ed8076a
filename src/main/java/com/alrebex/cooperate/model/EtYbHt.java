/*
 * Maps one row of table hd_co_et_yb_ht through ORMLite annotations. Each annotated field becomes a
 * column, and the getter and setter pairs let callers fill an instance before a DAO stores it or
 * read it after a DAO loads it. Every data column is a String, so any format or range checks are
 * left to the callers.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 远程合同实体类
 */
@DatabaseTable(tableName = "hd_co_et_yb_ht")
public class EtYbHt {

    /**
     * Key column filled in by the database on insert (generatedId = true), so a new instance
     * should keep the default 0. The class has no getter or setter for it, so only ORMLite reads
     * or writes it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long id;

    /**
     * With no columnName given, ORMLite uses the field name as the column name. Renaming a field
     * therefore renames its column, and rows saved under the old name are no longer read into it.
     */
    @DatabaseField
    private String type;

    @DatabaseField
    private String zmobileno;
    @DatabaseField
    private String zsqlx;
    @DatabaseField
    private String zitem;
    @DatabaseField
    private String zprojNo;
    @DatabaseField
    private String zhxm;
    @DatabaseField
    private String zxthtbh;
    @DatabaseField
    private String zhtmc;
    @DatabaseField
    private String catId;
    @DatabaseField
    private String catTxt;
    @DatabaseField
    private String zqxsqlx;
    @DatabaseField
    private String zjzrq;

    public String getZmobileno() {
        return zmobileno;
    }

    public void setZmobileno(String zmobileno) {
        this.zmobileno = zmobileno;
    }

    public String getZsqlx() {
        return zsqlx;
    }

    public void setZsqlx(String zsqlx) {
        this.zsqlx = zsqlx;
    }

    public String getZitem() {
        return zitem;
    }

    public void setZitem(String zitem) {
        this.zitem = zitem;
    }

    public String getZprojNo() {
        return zprojNo;
    }

    public void setZprojNo(String zprojNo) {
        this.zprojNo = zprojNo;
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

    public String getZqxsqlx() {
        return zqxsqlx;
    }

    public void setZqxsqlx(String zqxsqlx) {
        this.zqxsqlx = zqxsqlx;
    }

    public String getZjzrq() {
        return zjzrq;
    }

    public void setZjzrq(String zjzrq) {
        this.zjzrq = zjzrq;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
