package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_et_ld_sgy")
public class EtLdSgy {

    /**
     * Assigned by the database on insert; there is no accessor, so only ORMLite reads or sets it.
     */
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * One of three uniqueCombo columns, with catId and zuserSgy: only the full triple must be
     * unique, so the same zmansionNo can repeat under other catId or zuserSgy values.
     */
    @DatabaseField(uniqueCombo = true)
    private String zmansionNo;
    @DatabaseField
    private String zinstalNo;
    @DatabaseField
    private String zprojNo;
    @DatabaseField(uniqueCombo = true)
    private String catId;
    @DatabaseField
    private String catTxt;
    @DatabaseField
    private String zjzrq;
    @DatabaseField(uniqueCombo = true)
    private String zuserSgy;

    public String getZmansionNo() {
        return zmansionNo;
    }

    public void setZmansionNo(String zmansionNo) {
        this.zmansionNo = zmansionNo;
    }

    public String getZinstalNo() {
        return zinstalNo;
    }

    public void setZinstalNo(String zinstalNo) {
        this.zinstalNo = zinstalNo;
    }

    public String getZprojNo() {
        return zprojNo;
    }

    public void setZprojNo(String zprojNo) {
        this.zprojNo = zprojNo;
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

    public String getZjzrq() {
        return zjzrq;
    }

    public void setZjzrq(String zjzrq) {
        this.zjzrq = zjzrq;
    }

    public String getZuserSgy() {
        return zuserSgy;
    }

    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
    }
}
