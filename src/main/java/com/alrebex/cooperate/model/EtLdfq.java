/*
 * Row type for the ORMLite table hd_co_et_ldfq that pairs a zmansionNo and a zinstalNo code each
 * with a name, plus a zprojNo, under a generated id. No column is unique or marked non-null, so
 * the table accepts duplicate rows and missing values.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_et_ldfq")
public class EtLdfq {
    /**
     * Set by the database when a row is created; no getter or setter exists for it.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String zmansionName;
    @DatabaseField
    private String zmansionNo;
    @DatabaseField
    private String zinstalName;
    @DatabaseField
    private String zinstalNo;
    @DatabaseField
    private String zprojNo;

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
}
