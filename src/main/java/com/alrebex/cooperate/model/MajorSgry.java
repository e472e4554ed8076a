/*
 * Maps table hd_co_user_major, linking a user code in zuserSgy to a major code and its text. A
 * generated id is the key, and a combined unique constraint keeps each user and major pair to one
 * row.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 施工员专业
 */
@DatabaseTable(tableName = "hd_co_user_major")
public class MajorSgry {

    @DatabaseField(generatedId = true)
    private long id;

    /**
     * uniqueCombo on zmajor and zuserSgy makes the pair unique. Major M may appear for users U1
     * and U2, and U1 may hold M and N, but a second (M, U1) row is rejected on insert.
     */
    @DatabaseField(columnName = "zmajor", uniqueCombo = true)
    private String zmajor;

    @DatabaseField(columnName = "zuserSgy", uniqueCombo = true)
    private String zuserSgy;

    /**
     * zmajorTxt is outside the unique combination, so two rows for one pair cannot differ only in
     * this text.
     */
    @DatabaseField(columnName = "zmajorTxt")
    private String zmajorTxt;

    public String getZuserSgy() {
        return zuserSgy;
    }

    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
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
}
