/*
 * ORMLite row for table hd_co_et_sgryqx that records one zuserSgy against zmansion, zinstal and
 * zproj codes and names, a zrole and an applying string. The three code columns, zuserSgy and
 * applying are NOT NULL, but no uniqueness is declared, so repeated rows are allowed.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_et_sgryqx")
public class EtSgryqx {

    /**
     * Generated key stored in a column named _id; it has no accessor.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private long _id;

    /**
     * The empty-string default is part of the table schema that ORMLite creates, and the column
     * also rejects NULL.
     */
    @DatabaseField(canBeNull = false, columnName = "zmansionNo", defaultValue = "")
    private String zmansionNo;//楼栋code
    @DatabaseField(columnName = "zmansionName", defaultValue = "")
    private String zmansionName;//楼栋名称
    @DatabaseField(canBeNull = false, columnName = "zinstalNo", defaultValue = "")
    private String zinstalNo;//标段code
    @DatabaseField(columnName = "zinstalName", defaultValue = "")
    private String zinstalName;//标段名称
    @DatabaseField(canBeNull = false, columnName = "zprojNo", defaultValue = "")
    private String zprojNo;//工程code
    @DatabaseField(columnName = "zprojName", defaultValue = "")
    private String zprojName;//工程名称
    /**
     * NOT NULL with no default, so this field and applying must both be set before an insert, or
     * the database rejects the row.
     */
    @DatabaseField(canBeNull = false, columnName = "zuserSgy")
    private String zuserSgy;//手机号码
    @DatabaseField(columnName = "zrole", defaultValue = "")
    private String zrole;//角色
    @DatabaseField(canBeNull = false, columnName = "applying")
    private String applying;

    public String getZuserSgy() {
        return zuserSgy;
    }

    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;

    }

    public String getZprojNo() {
        return zprojNo;
    }

    public void setZprojNo(String zprojNo) {
        this.zprojNo = zprojNo;
    }

    public String getZinstalNo() {
        return zinstalNo;
    }

    public void setZinstalNo(String zinstalNo) {
        this.zinstalNo = zinstalNo;
    }


    public String getApplying() {
        return applying;
    }

    public void setApplying(String applying) {
        this.applying = applying;
    }

    public String getZprojName() {
        return zprojName;
    }

    public void setZprojName(String zprojName) {
        this.zprojName = zprojName;
    }

    public String getZinstalName() {
        return zinstalName;
    }

    public void setZinstalName(String zinstalName) {
        this.zinstalName = zinstalName;
    }

    public String getZmansionNo() {
        return zmansionNo;
    }

    public void setZmansionNo(String zmansionNo) {
        this.zmansionNo = zmansionNo;
    }

    public String getZmansionName() {
        return zmansionName;
    }

    public void setZmansionName(String zmansionName) {
        this.zmansionName = zmansionName;
    }


    /**
     * The accessors for zrole use the name role, so bean-based tools see a property called role
     * rather than zrole.
     */
    public String getRole() {
        return zrole;
    }

    public void setRole(String role) {
        this.zrole = role;
    }
}
