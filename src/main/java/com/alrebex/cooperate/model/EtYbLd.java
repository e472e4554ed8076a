/*
 * Maps one row of table hd_co_et_yb_ld through ORMLite, following the same pattern as the other
 * remote entity: a generated numeric key plus a set of String columns. Callers set values through
 * the setters before a DAO stores the row, or read them back after a DAO loads it. No value is
 * validated or derived here; each accessor only stores or returns its field.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 远程联单实体类
 */
@DatabaseTable(tableName = "hd_co_et_yb_ld")
public class EtYbLd {

    @DatabaseField(columnName = "id", generatedId = true)
    private long id;

    /**
     * None of these columns sets columnName, so each column is named exactly after its field, for
     * example zitemFlow. Renaming a field changes the schema ORMLite expects.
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
    private String zitemFlow;

    @DatabaseField
    private String zqxbgqh;

    @DatabaseField
    private String zmansionNo;

    @DatabaseField
    private String zmansionName;

    @DatabaseField
    private String zinstalNo;

    @DatabaseField
    private String zinstalName;

    @DatabaseField
    private String zprojNo;

    @DatabaseField
    private String zprojName;

    @DatabaseField
    private String zhxm;

    public String getZmobileno() {
        return zmobileno;
    }

    /**
     * Setters store the argument as given, null included. The columns are nullable by ORMLite
     * default, so an unset value is saved as NULL.
     */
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

    public String getZitemFlow() {
        return zitemFlow;
    }

    public void setZitemFlow(String zitemFlow) {
        this.zitemFlow = zitemFlow;
    }

    public String getZqxbgqh() {
        return zqxbgqh;
    }

    public void setZqxbgqh(String zqxbgqh) {
        this.zqxbgqh = zqxbgqh;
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

    public String getZhxm() {
        return zhxm;
    }

    public void setZhxm(String zhxm) {
        this.zhxm = zhxm;
    }

    public String getZprojName() {
        return zprojName;
    }

    public void setZprojName(String zprojName) {
        this.zprojName = zprojName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
