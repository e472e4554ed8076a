/*
 * Maps table hd_co_major, keyed directly by the zmajor code. It has two text columns and a stored
 * select flag.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_major")
public class Major {
    /**
     * id=true makes zmajor the primary key, so creating a second row with the same zmajor fails on
     * the key.
     */
    @DatabaseField(columnName = "zmajor", id = true)
    private String zmajor;

    @DatabaseField(columnName = "zmajorTxt")
    private String zmajorTxt;

    /**
     * zmajorTxt and zmajorText are separate columns. Setting one leaves the other unchanged.
     */
    @DatabaseField(columnName = "zmajorText")
    private String zmajorText;

    /**
     * select is an annotated column, so a value saved through the DAO is still there when the row
     * is loaded again.
     */
    @DatabaseField(columnName = "select")
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
