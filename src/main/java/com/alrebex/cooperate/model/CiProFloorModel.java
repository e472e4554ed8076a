/*
 * Stores rows of ORMLite table hd_co_ci_profloor: five String columns with the same names as
 * fields in CiItemInspectionModel, plus a generated key.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * DESP:重庆工序编码，EDC 楼栋
 */
@DatabaseTable(tableName = "hd_co_ci_profloor")
public class CiProFloorModel {

    /**
     * No columnName is given, so each column is named after its field.
     */
    @DatabaseField
    private String zinstal_no;
    @DatabaseField
    private String zlc;
    @DatabaseField
    private String zmansion_no;
    @DatabaseField
    private String zproj_no;
    @DatabaseField
    private String zunit_no;

    /**
     * The database assigns id on insert. Nothing makes the five columns unique, so a repeated
     * combination becomes a separate row. The class has no accessor for id.
     */
    @DatabaseField(generatedId = true)
    private long id;

    public String getZinstal_no() {
        return zinstal_no;
    }

    public void setZinstal_no(String zinstal_no) {
        this.zinstal_no = zinstal_no;
    }

    public String getZlc() {
        return zlc;
    }

    public void setZlc(String zlc) {
        this.zlc = zlc;
    }

    public String getZmansion_no() {
        return zmansion_no;
    }

    public void setZmansion_no(String zmansion_no) {
        this.zmansion_no = zmansion_no;
    }

    public String getZproj_no() {
        return zproj_no;
    }

    public void setZproj_no(String zproj_no) {
        this.zproj_no = zproj_no;
    }

    public String getZunit_no() {
        return zunit_no;
    }

    public void setZunit_no(String zunit_no) {
        this.zunit_no = zunit_no;
    }
}
