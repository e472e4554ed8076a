/*
 * Maps table hd_co_permission_sgy. Each row ties a user code to a project and phase, with optional
 * names, a zxmXmfq value and a required modify value. The database generates the id, and a
 * four-column unique constraint stops exact duplicates.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_permission_sgy")
public class PermissionSgy {

    @DatabaseField(generatedId = true)
    private long id;

    /**
     * zuserSgy, zinstalNo, zprojNo and modify together form one unique combination. Rows that
     * differ only in modify, for example "A" and "B", can coexist, but repeating all four values
     * is rejected on insert.
     */
    @DatabaseField(canBeNull = false, columnName = "zuserSgy", uniqueCombo = true)
    private String zuserSgy;

    @DatabaseField(canBeNull = false, columnName = "zinstalNo", uniqueCombo = true)
    private String zinstalNo;

    /**
     * zinstalName, zprojName and zxmXmfq may be null and are outside the unique combination, so
     * changing them never clears a duplicate.
     */
    @DatabaseField(columnName = "zinstalName")
    private String zinstalName;

    @DatabaseField(canBeNull = false, columnName = "zprojNo", uniqueCombo = true)
    private String zprojNo;

    @DatabaseField(columnName = "zprojName")
    private String zprojName;

    @DatabaseField(columnName = "zxmXmfq")
    private String zxmXmfq;

    /**
     * Being NOT NULL and part of the combination, modify must be set before create even when the
     * other three key columns are unique on their own.
     */
    @DatabaseField(columnName = "modify", canBeNull = false, uniqueCombo = true)
    private String modify;

    public String getZuserSgy() {
        return zuserSgy;
    }

    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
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

    public String getZprojName() {
        return zprojName;
    }

    public void setZprojName(String zprojName) {
        this.zprojName = zprojName;
    }

    public String getZxmXmfq() {
        return zxmXmfq;
    }

    public void setZxmXmfq(String zxmXmfq) {
        this.zxmXmfq = zxmXmfq;
    }

    public String getModify() {
        return modify;
    }

    public void setModify(String modify) {
        this.modify = modify;
    }

}
