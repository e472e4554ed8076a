/*
 * Holds one entry of hd_co_change_permission_todo, mapped by ORMLite. Each entry is keyed by
 * zmobileno and keeps the name, zrole, zspzt, zdateDb and zuserSgy, all as text.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "hd_co_change_permission_todo")
public class ChangePermissionTodo implements Serializable {

    /**
     * This is the same value as in ChangeMobileTodo. Java checks the id per class, so the shared
     * value does no harm, and keeping it fixed lets serialized instances survive compatible field
     * changes.
     */
    private static final long serialVersionUID = 77618731877383497L;

    /**
     * Primary key: there is one row per mobile number, so a second entry for the same number
     * targets the existing row rather than adding one.
     */
    @DatabaseField(id = true, columnName = "zmobileno")
    private String zmobileno; // 手机号

    @DatabaseField(columnName = "znameSgry")
    private String znameSgry; // 姓名

    @DatabaseField(columnName = "zrole")
    private String zrole; // 角色

    @DatabaseField(columnName = "zspzt")
    private String zspzt; // 审核状态

    @DatabaseField(columnName = "zdateDb")
    private String zdateDb;

    /**
     * An ordinary column, not part of the key, so the same zuserSgy may appear in several rows.
     */
    @DatabaseField(columnName = "zuserSgy")
    private String zuserSgy;

    public String getZuserSgy() {
        return zuserSgy;
    }

    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
    }

    public String getZmobileno() {
        return zmobileno;
    }

    public void setZmobileno(String zmobileno) {
        this.zmobileno = zmobileno;
    }

    public String getZnameSgry() {
        return znameSgry;
    }

    public void setZnameSgry(String znameSgry) {
        this.znameSgry = znameSgry;
    }

    public String getZrole() {
        return zrole;
    }

    public void setZrole(String zrole) {
        this.zrole = zrole;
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
