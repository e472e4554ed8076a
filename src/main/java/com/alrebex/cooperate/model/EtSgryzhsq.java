/*
 * ORMLite entity for table hd_co_et_sgryzhsq that stores one request row: its zsqlx and zspzt
 * codes, a name, a role and six number/name text columns. Besides the plain accessors, it has two
 * static helpers that turn the zsqlx and zspzt codes into Chinese display labels. They take the
 * code as an argument instead of reading an instance, so a caller can label a code without loading
 * a row. Both return "-" for null or any code they do not list.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 施工总包-人员注册申请表
 *
 */
@DatabaseTable(tableName = "hd_co_et_sgryzhsq")
public class EtSgryzhsq {

    /**
     * The database assigns this key on create; the class has no accessor for it.
     */
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField(columnName = "zmobileno")
    private String zmobileno;

    @DatabaseField(columnName = "zsqlx")
    private String zsqlx;

    @DatabaseField(columnName = "zspzt")
    private String zspzt;

    @DatabaseField(columnName = "znameSgry")
    private String znameSgry;

    @DatabaseField(columnName = "zrole")
    private String zrole;

    /**
     * defaultValue = "" sets an empty-string column default in the table ORMLite creates. This
     * holds for the six columns from zmansionNo to zprojName, while the columns above them have no
     * default.
     */
    @DatabaseField(columnName = "zmansionNo", defaultValue = "")
    private String zmansionNo;

    @DatabaseField(columnName = "zmansionName", defaultValue = "")
    private String zmansionName;

    @DatabaseField(columnName = "zinstalNo", defaultValue = "")
    private String zinstalNo;

    @DatabaseField(columnName = "zinstalName", defaultValue = "")
    private String zinstalName;

    @DatabaseField(columnName = "zprojNo", defaultValue = "")
    private String zprojNo;
    @DatabaseField(columnName = "zprojName", defaultValue = "")
    private String zprojName;

    public String getZmobileno() {
        return zmobileno;
    }

    public void setZmobileno(String zmobileno) {
        this.zmobileno = zmobileno;
    }

    public String getZsqlx() {
        return zsqlx;
    }

    public void setZsqlx(String zsqlx) {
        this.zsqlx = zsqlx;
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

    public String getZspzt() {
        return zspzt;
    }

    public void setZspzt(String zspzt) {
        this.zspzt = zspzt;
    }

    /** 获取申请类型中文 */
    public static String getZsqlxStr(String zsqlx) {
        // Each code is compared constant-first, so a null zsqlx reaches the final return and
        // yields "-" instead of throwing. For example "B" returns "手机号码变更".
        if ("A".equals(zsqlx)) {
            return "新用户注册";
        } else if ("B".equals(zsqlx)) {
            return "手机号码变更";
        } else if ("C".equals(zsqlx)) {
            return "权限变更";
        } else if ("D".equals(zsqlx)) {
            // "D" and "E" both return "角色变更", so the label alone cannot tell these two codes
            // apart.
            return "角色变更";
        } else if ("E".equals(zsqlx)) {
            return "角色变更";
        }
        // equals is case-sensitive and exact, so "a" or " A" also end up here and give "-".
        return "-";
    }

    /** 获取 审批流程 步骤 */
    public static String getZspztStr(String zspzt) {
        // Maps the five step codes "100" through "500" to labels, for example "300" gives
        // "工程部关键用户审批". Null, "600" or "200 " with a trailing space all fall through to "-".
        if ("100".equals(zspzt)) {
            return "未起草";
        } else if ("200".equals(zspzt)) {
            return "施工单位项目经理审批";
        } else if ("300".equals(zspzt)) {
            return "工程部关键用户审批";
        } else if ("400".equals(zspzt)) {
            return "工程部项目经理审批";
        } else if ("500".equals(zspzt)) {
            return "工程部经理审批";
        }
        return "-";
    }

}
