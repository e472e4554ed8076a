/*
 * ORMLite entity for table hd_co_et_xmjl_xzldqx, with eight string columns named after their
 * fields and no id field, so ORMLite's id-based update, delete and lookup cannot be used on it. It
 * shares zhxm, zproj_no and zuserSgy with EtXmjlxzhtqx, and a caller can match rows of the two
 * tables on those values. Its fields are the same as those of EtXmjlxqldqx; only the table name
 * differs.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 项目经理权限表: 总包关系楼栋表
 *
 */
@DatabaseTable(tableName = "hd_co_et_xmjl_xzldqx")
public class EtXmjlxzldqx {

    /**
     * No column is NOT NULL or unique, so the table accepts duplicate and partly filled rows.
     */
    @DatabaseField
    private String zhxm;

    @DatabaseField
    private String zproj_no;

    /**
     * Every column is stored as given, and this class does not check zuserSgy against any other
     * table.
     */
    @DatabaseField
    private String zuserSgy;

    /** 楼栋编号 */
    @DatabaseField
    private String zmansionNo;

    /** 楼栋名称 */
    @DatabaseField
    private String zmansionName;

    /** 楼栋安装编号 */
    @DatabaseField
    private String zinstalNo;

    /** 楼栋安装名称 */
    @DatabaseField
    private String zinstalName;

    /** 项目名称 */
    @DatabaseField
    private String zprojName;

    public String getZuserSgy() {
        return zuserSgy;
    }

    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
    }

    public String getZproj_no() {
        return zproj_no;
    }

    public void setZproj_no(String zproj_no) {
        this.zproj_no = zproj_no;
    }

    public String getZhxm() {
        return zhxm;
    }

    public void setZhxm(String zhxm) {
        this.zhxm = zhxm;
    }

    public String getZmansionNo() {
        return zmansionNo;
    }

    public void setZmansionNo(String zmansionNo) {
        this.zmansionNo = zmansionNo;
    }

    public String getZinstalNo() {
        return zinstalNo;
    }

    public void setZinstalNo(String zinstalNo) {
        this.zinstalNo = zinstalNo;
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

    public String getZmansionName() {
        return zmansionName;
    }

    public void setZmansionName(String zmansionName) {
        this.zmansionName = zmansionName;
    }

}
