/*
 * ORMLite entity for table hd_co_et_xmjl_xzhtqx, with seven string columns named after their
 * fields. It has no id field, so ORMLite's create and query work but id-based update, delete and
 * queryForId cannot be used on it. It declares the same fields as EtXmjlxqhtqx and differs only in
 * its table name.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 项目经理权限表: 总包关系合同权限表
 *
 */
@DatabaseTable(tableName = "hd_co_et_xmjl_xzhtqx")
public class EtXmjlxzhtqx {

    @DatabaseField
    private String zproj_no;

    @DatabaseField
    private String zuserSgy;

    /**
     * Java skips comments between an annotation and its field, so this annotation still marks zhxm
     * as a column.
     */
    @DatabaseField
    /** 合同号 */
    private String zhxm;  // 合同号

    @DatabaseField
    private String zxthtbh;  // 系统合同编号

    @DatabaseField
    private String zhtmc;

    /**
     * catId and catTxt become column names exactly as spelled, without a z prefix.
     */
    @DatabaseField
    private String catId;

    /** 包名/分类名 */
    @DatabaseField
    private String catTxt;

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

    public String getZxthtbh() {
        return zxthtbh;
    }

    public void setZxthtbh(String zxthtbh) {
        this.zxthtbh = zxthtbh;
    }

    public String getZhtmc() {
        return zhtmc;
    }

    public void setZhtmc(String zhtmc) {
        this.zhtmc = zhtmc;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatTxt() {
        return catTxt;
    }

    public void setCatTxt(String catTxt) {
        this.catTxt = catTxt;
    }

}
