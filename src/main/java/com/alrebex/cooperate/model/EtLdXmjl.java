/*
 * Row type for the ORMLite table hd_co_et_ld_xmjl with five string columns and a generated id. No
 * unique combination is declared, so identical rows can be stored more than once.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_et_ld_xmjl")
public class EtLdXmjl {

    /**
     * Explicit no-argument constructor, which ORMLite needs so it can create instances when
     * reading rows.
     */
    public EtLdXmjl() {
    }

    /**
     * Filled by the database on insert; the class exposes it only through toString.
     */
    @DatabaseField(generatedId = true)
    private long id;


    @DatabaseField
    private String zmansionNo;
    @DatabaseField
    private String zinstalNo;
    @DatabaseField
    private String zprojNo;
    @DatabaseField
    private String zhxm;
    @DatabaseField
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

    public String getZhxm() {
        return zhxm;
    }

    public void setZhxm(String zhxm) {
        this.zhxm = zhxm;
    }

    public String getZuserSgy() {
        return zuserSgy;
    }

    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
    }

    /**
     * Lists every field including id, so an object not yet saved prints id=0, the default for a
     * long.
     */
    @Override
    public String toString() {
        return "EtLdXmjl{" +
                "id=" + id +
                ", zmansionNo='" + zmansionNo + '\'' +
                ", zinstalNo='" + zinstalNo + '\'' +
                ", zprojNo='" + zprojNo + '\'' +
                ", zhxm='" + zhxm + '\'' +
                ", zuserSgy='" + zuserSgy + '\'' +
                '}';
    }
}
