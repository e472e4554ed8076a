/*
 * Holds one entry of hd_co_change_mobile_todo, mapped by ORMLite. Each entry is keyed by the new
 * number in zmobileno and keeps the old number, the person's name, zspzt and zdateDb, all as text.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "hd_co_change_mobile_todo")
public class ChangeMobileTodo implements Serializable {

    /**
     * A fixed version id, so serialized instances stay readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 77618731877383497L;

    /**
     * Primary key, so only one entry per new number can exist, and saving another with the same
     * value targets the existing row.
     */
    @DatabaseField(id = true, columnName = "zmobileno")
    private String zmobileno; // 工号新手机号

    @DatabaseField(columnName = "zmobilenoOld")
    private String zmobilenoOld; // 工号旧手机号

    @DatabaseField(columnName = "znameSgry")
    private String znameSgry; // 修改手机号人姓名

    @DatabaseField(columnName = "zspzt")
    private String zspzt; // 审核状态

    @DatabaseField(columnName = "zdateDb")
    private String zdateDb;

    public String getZmobileno() {
        return zmobileno;
    }

    public void setZmobileno(String zmobileno) {
        this.zmobileno = zmobileno;
    }

    public String getZmobilenoOld() {
        return zmobilenoOld;
    }

    public void setZmobilenoOld(String zmobilenoOld) {
        this.zmobilenoOld = zmobilenoOld;
    }

    public String getZnameSgry() {
        return znameSgry;
    }

    public void setZnameSgry(String znameSgry) {
        this.znameSgry = znameSgry;
    }

    public String getZspzt() {
        return zspzt;
    }

    public void setZspzt(String zspzt) {
        this.zspzt = zspzt;
    }

    public String getZdateDb() {
        return zdateDb;
    }

    public void setZdateDb(String zdateDb) {
        this.zdateDb = zdateDb;
    }

}
