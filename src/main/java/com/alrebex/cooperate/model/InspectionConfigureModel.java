/*
 * Maps one row of table hd_co_inspection_configure: a database-generated id, a mandt value, the
 * project, phase, building and unit codes, and six further string codes. No field sets a
 * columnName, so ORMLite names each column after its field, and renaming a field renames its
 * column. The accessors only read and write fields and check nothing.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_inspection_configure")
public class InspectionConfigureModel {
    /**
     * The database assigns this id when the row is created. A new instance holds the long default
     * 0 until then, so callers should leave it unset for new rows.
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * None of the String columns declares canBeNull, so any of them may be null both in memory and
     * in the table.
     */
    @DatabaseField
    private String mandt;
    @DatabaseField
    private String zproj_no;//项目编号
    @DatabaseField
    private String zinstal_no;//分期编号
    @DatabaseField
    private String zmansion_no;//楼栋编号
    @DatabaseField
    private String zunit_no;//单元编号
    /**
     * These codes are stored exactly as given. Nothing here checks their format or ties them to
     * rows in other tables.
     */
    @DatabaseField
    private String zzfbid;
    @DatabaseField
    private String zfxid;
    @DatabaseField
    private String zjypbid;
    @DatabaseField
    private String zwm;
    @DatabaseField
    private String zdb;
    @DatabaseField
    private String zjyppz;


    public String getZdb() {
        return zdb;
    }

    public void setZdb(String zdb) {
        this.zdb = zdb;
    }

    public String getZjyppz() {
        return zjyppz;
    }

    public void setZjyppz(String zjyppz) {
        this.zjyppz = zjyppz;
    }

    public String getZwm() {
        return zwm;
    }

    public void setZwm(String zwm) {
        this.zwm = zwm;
    }

    public String getMandt() {
        return mandt;
    }

    public void setMandt(String mandt) {
        this.mandt = mandt;
    }

    public String getZproj_no() {
        return zproj_no;
    }

    public void setZproj_no(String zproj_no) {
        this.zproj_no = zproj_no;
    }

    public String getZinstal_no() {
        return zinstal_no;
    }

    public void setZinstal_no(String zinstal_no) {
        this.zinstal_no = zinstal_no;
    }

    public String getZmansion_no() {
        return zmansion_no;
    }

    public void setZmansion_no(String zmansion_no) {
        this.zmansion_no = zmansion_no;
    }

    public String getZunit_no() {
        return zunit_no;
    }

    public void setZunit_no(String zunit_no) {
        this.zunit_no = zunit_no;
    }

    public String getZzfbid() {
        return zzfbid;
    }

    public void setZzfbid(String zzfbid) {
        this.zzfbid = zzfbid;
    }

    public String getZfxid() {
        return zfxid;
    }

    public void setZfxid(String zfxid) {
        this.zfxid = zfxid;
    }

    public String getZjypbid() {
        return zjypbid;
    }

    public void setZjypbid(String zjypbid) {
        this.zjypbid = zjypbid;
    }
}
