/*
 * Maps table hd_co_major_checkitem. Each row is a check entry carrying a zxlid code, an optional
 * description, a major code and its texts, and an optional zfl value. The row id is generated by
 * the database.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_major_checkitem")
public class MajorCheckItem {
    @DatabaseField(columnName = "_id", generatedId = true)
    private long _id;

    /**
     * NOT NULL, so zxlid must be set before the row is created.
     */
    @DatabaseField(canBeNull = false, columnName = "zxlid")
    private String zxlid;

    @DatabaseField(columnName = "zxldesc")
    private String zxldesc;

    /**
     * Holds a code of the same kind as Major's primary key, but no foreign key is declared.
     * ORMLite therefore does not check that a matching Major row exists.
     */
    @DatabaseField(canBeNull = false, columnName = "zmajor")
    private String zmajor;

    @DatabaseField(columnName = "zmajorTxt")
    private String zmajorTxt;

    /**
     * Unlike zmajorTxt, this column is NOT NULL, so a check item cannot be stored with only the
     * shorter text filled.
     */
    @DatabaseField(canBeNull = false, columnName = "zmajorText")
    private String zmajorText;

    @DatabaseField(columnName = "zfl")
    private String zfl;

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

    public String getZmajor() {
        return zmajor;
    }

    public void setZmajor(String zmajor) {
        this.zmajor = zmajor;
    }

    public String getZmajorTxt() {
        return zmajorTxt;
    }

    public void setZmajorTxt(String zmajorTxt) {
        this.zmajorTxt = zmajorTxt;
    }

    public String getZmajorText() {
        return zmajorText;
    }

    public void setZmajorText(String zmajorText) {
        this.zmajorText = zmajorText;
    }

    public String getZfl() {
        return zfl;
    }

    public void setZfl(String zfl) {
        this.zfl = zfl;
    }
}
