/*
 * Holds one quality-inspection issue as an ORMLite entity in table hd_co_ci_create_Inspection,
 * keyed by network_id. Nearly every value is a String, moved through plain getters and setters
 * with no validation or conversion. Fields with @DatabaseField are written and read by ORMLite.
 * path7 to path9 and isSelected have no such annotation, so they live only on the in-memory
 * object. compareTo orders instances by ascending zfcnum, so a list of issues can be sorted by
 * that column. toString prints most persisted fields for logging, including the base64 photo
 * strings.
 */
package com.alrebex.cooperate.model;

import android.support.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alrebex.cooperate.util.MyExclus;

/**
 * DESP:重庆平台质量检查问题
 */
@DatabaseTable(tableName = "hd_co_ci_create_Inspection")
public class CiItemInspectionModel implements Comparable<CiItemInspectionModel> {

    private String path7;

    private String path8;

    private String path9;

    /**
     * Returns null until setPath7 is called on this same instance, because the field has no
     * initializer and the database never fills it; the same holds for getPath8 and getPath9.
     */
    public String getPath7() {
        return path7;
    }

    public void setPath7(String path7) {
        this.path7 = path7;
    }

    public String getPath8() {
        return path8;
    }

    public void setPath8(String path8) {
        this.path8 = path8;
    }

    public String getPath9() {
        return path9;
    }

    public void setPath9(String path9) {
        this.path9 = path9;
    }

    @MyExclus
    @DatabaseField(columnName = "number")
    private long number;//对应一个新建，递增
    @MyExclus
    private boolean isSelected;//是否被选中
    @DatabaseField(columnName = "cat_id")
    private String cat_id;//后台自动生成 分类
    @DatabaseField(columnName = "cat_txt")
    private String cat_txt;//生成问题

    /**
     * The change and creation audit values are Strings, so ORMLite applies no date conversion and
     * ordering by these columns compares text, not time.
     */
    @DatabaseField(columnName = "changed_by")
    private String changed_by;//后台自动生成，更改人
    @DatabaseField(columnName = "changed_on")
    private String changed_on;//后台自动生成，更改日期
    @DatabaseField(columnName = "changed_ts")
    private String changed_ts;//后台自动生成，更改时间

    @DatabaseField(columnName = "created_by")
    private String created_by;//后台自动生成，创建人
    @DatabaseField(columnName = "created_on")
    private String created_on;//后台自动生成，创建日期
    @DatabaseField(columnName = "created_ts")
    private String created_ts;//后台自动生成，创建时间

    /**
     * A String column rather than a boolean, so code that filters deleted rows must compare the
     * text value.
     */
    @DatabaseField(columnName = "deleted")
    private String deleted;//后台自动生成，删除标志X为删除

    /**
     * Primary key of the table: ORMLite's queryForId, update, delete and createOrUpdate find the
     * row by this value, so two objects with the same network_id address the same row.
     */
    @DatabaseField(columnName = "network_id", id = true)
    private String network_id;//后台自动生成，GUID

    @DatabaseField(columnName = "zbwid")
    private String zbwid;//检查部位编号
    @DatabaseField(columnName = "zbwid_t")
    private String zbwid_t;//检查部位名称
    /**
     * Stored independently of created_on and created_ts; nothing in this class derives one from
     * the others, so each must be set separately.
     */
    @DatabaseField(columnName = "zdate_ts_tjsj")
    private String zdate_ts_tjsj;//创建日期+创建时间
    @DatabaseField(columnName = "zdate_ts_ystg")
    private String zdate_ts_ystg;//整改任务前台不处理
    @DatabaseField(columnName = "zdb")
    private String zdb;//1代表待办，2代表已办
    @DatabaseField(columnName = "zfj_name")
    private String zfj_name;//方案划分第四级名称
    @DatabaseField(columnName = "zfj_no")
    private String zfj_no;//方案划分第四级编号
    @DatabaseField(columnName = "zfjbh")
    private String zfjbh;//隐蔽验收父ID
    @DatabaseField(columnName = "zfxid")
    private String zfxid;//风险编号
    @DatabaseField(columnName = "zfxid_t")
    private String zfxid_t;//风险描述
    @DatabaseField(columnName = "zhx_no")
    private String zhx_no;//计划行号
    @DatabaseField(columnName = "zinstal_name")
    private String zinstal_name;//关联工序名称
    @DatabaseField(columnName = "zinstal_no")
    private String zinstal_no;//关联工序编号 必传
    @DatabaseField(columnName = "zjcbw")
    private String zjcbw;//检查部位
    @DatabaseField(columnName = "zjypbid")
    private String zjypbid;//检查方式编号
    @DatabaseField(columnName = "zjypbid_t")
    private String zjypbid_t;//检查方式
    @DatabaseField(columnName = "zjyppz")
    private String zjyppz;//检查频者编号
    @DatabaseField(columnName = "zjyppz_t")
    private String zjyppz_t;//检查频者名称
    @DatabaseField(columnName = "zjyptxt")
    private String zjyptxt;//检查频率
    @DatabaseField(columnName = "zjypzt")
    private String zjypzt;//检查状态
    @DatabaseField(columnName = "zjypzt_t")
    private String zjypzt_t;//检查状态说明
    @DatabaseField(columnName = "zlc")
    private String zlc;//楼层名称 必传
    @DatabaseField(columnName = "zlc_no")
    private String zlc_no;//楼层编号
    @DatabaseField(columnName = "zlclx")
    private String zlclx;//楼层类型编号
    @DatabaseField(columnName = "zlcxh")
    private String zlcxh;//楼层序号
    @DatabaseField(columnName = "zmansion_name")
    private String zmansion_name;//关联楼栋名称 必传
    @DatabaseField(columnName = "zmansion_no")
    private String zmansion_no;//关联楼栋编号
    @DatabaseField(columnName = "zproj_name")
    private String zproj_name;//项目名称
    @DatabaseField(columnName = "zproj_no")
    private String zproj_no;//项目编号使用项目表的数据
    @DatabaseField(columnName = "zrole_sgy")
    private String zrole_sgy;//质量检查人角色
    @DatabaseField(columnName = "zrole_spr")
    private String zrole_spr;//审核人角色
    @DatabaseField(columnName = "zsffc")
    private String zsffc;//是否复查,值为空代表不复查，值为RE代表复查
    @DatabaseField(columnName = "zsgdwdesc")
    private String zsgdwdesc;//责任单位描述
    @DatabaseField(columnName = "zsgdwid")
    private String zsgdwid;//责任单位编号--这个字段对应 责任分包单位
    @DatabaseField(columnName = "zsgdwqc")
    private String zsgdwqc;//责任单位全称 - 这个字段对应 分公司
    @DatabaseField(columnName = "zsprno")
    private String zsprno;//审核人
    @DatabaseField(columnName = "ztjsj")
    private String ztjsj;//整改通知书
    @DatabaseField(columnName = "zunit_name")
    private String zunit_name;//关联栋号单元名称 必传
    @DatabaseField(columnName = "zunit_no")
    private String zunit_no;//关联栋号单元编号 必传
    @DatabaseField(columnName = "zuser_sgy")
    private String zuser_sgy;//检查人
    @DatabaseField(columnName = "zwm")
    private String zwm;//问题描述
    @DatabaseField(columnName = "zystg")
    private String zystg;//隐蔽验收通过
    @DatabaseField(columnName = "zzfbid")
    private String zzfbid;//责任分包单位  XH---责任单位
    @DatabaseField(columnName = "zzfbid_t")
    private String zzfbid_t;//责任分包单位描述  XH_D---责任单位描述

    /**
     * Kept as a plain String with no foreign-key annotation, so ORMLite does not load the parent
     * record; callers must look it up by this id themselves.
     */
    @DatabaseField(columnName = "network_id_p")
    private String network_id_p;//父节点的ID，就是隐蔽验收附件的ID

    /**
     * The column is named zfcnum while the Java field is spelled zcfnum; ORMLite query builders
     * must use zfcnum, and the getter and setter follow the column spelling. It is the only key
     * used by compareTo, and as a primitive it defaults to 0, so records never given a value sort
     * together.
     */
    @DatabaseField(columnName = "zfcnum")//用于排序的序号
    private long zcfnum;

    /**
     * With no columnName given, ORMLite names the column after the field, zbucket7; the same
     * applies to zbucket8, zbucket9 and zobject_name7 to zobject_name9. Each row therefore carries
     * whole photo strings, and loading it brings that data into memory.
     */
    @DatabaseField
    @MyExclus
    private String zbucket7;//第一个问题的照片base64字符串

    @DatabaseField
    @MyExclus
    private String zbucket8;//第二个问题的照片base64字符串
    @DatabaseField
    @MyExclus
    private String zbucket9;//第三个问题的照片base64字符串

    /**
     * Also columns named after the field. Each one pairs by suffix with the zbucket field of the
     * same number.
     */
    @DatabaseField
    @MyExclus
    private String zobject_name7;//第一个问题照片名称
    @DatabaseField
    @MyExclus
    private String zobject_name8;//第二个问题照片名称
    @DatabaseField
    @MyExclus
    private String zobject_name9;//第三个问题照片名称

    /**
     * New instances built in code start with this text rather than null, so a record saved without
     * calling setZhtmc stores the text.
     */
    @DatabaseField(columnName = "zhtmc")
    private String zhtmc = "暂无合同";//合同名称

    /**
     * Defaults to an empty string, so a record saved without setting it stores "" rather than
     * NULL, and a query testing IS NULL will not match that row.
     */
    @DatabaseField(columnName = "zxthtbh")
    private String zxthtbh = "";

    /**
     * Same empty-string default as zxthtbh, so unset records hold "" in this column.
     */
    @DatabaseField(columnName = "zsfzdys")
    private String zsfzdys = "";


    /**
     * Returns the field default ("" for zxthtbh and zsfzdys, the placeholder text for zhtmc) until
     * a setter runs on this instance.
     */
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

    public String getZsfzdys() {
        return zsfzdys;
    }

    public void setZsfzdys(String zsfzdys) {
        this.zsfzdys = zsfzdys;
    }

    /**
     * Returns 0 on a fresh instance, since the field is a primitive with no initializer.
     */
    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_txt() {
        return cat_txt;
    }

    public void setCat_txt(String cat_txt) {
        this.cat_txt = cat_txt;
    }

    public String getChanged_by() {
        return changed_by;
    }

    public void setChanged_by(String changed_by) {
        this.changed_by = changed_by;
    }

    public String getChanged_on() {
        return changed_on;
    }

    public void setChanged_on(String changed_on) {
        this.changed_on = changed_on;
    }

    public String getChanged_ts() {
        return changed_ts;
    }

    public void setChanged_ts(String changed_ts) {
        this.changed_ts = changed_ts;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getCreated_ts() {
        return created_ts;
    }

    public void setCreated_ts(String created_ts) {
        this.created_ts = created_ts;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    /**
     * The value returned is the primary key, so changing it through setNetwork_id before an update
     * makes ORMLite target a different row.
     */
    public String getNetwork_id() {
        return network_id;
    }

    public void setNetwork_id(String network_id) {
        this.network_id = network_id;
    }

    public String getZbwid() {
        return zbwid;
    }

    public void setZbwid(String zbwid) {
        this.zbwid = zbwid;
    }

    public String getZbwid_t() {
        return zbwid_t;
    }

    public void setZbwid_t(String zbwid_t) {
        this.zbwid_t = zbwid_t;
    }

    public String getZdate_ts_tjsj() {
        return zdate_ts_tjsj;
    }

    public void setZdate_ts_tjsj(String zdate_ts_tjsj) {
        this.zdate_ts_tjsj = zdate_ts_tjsj;
    }

    public String getZdate_ts_ystg() {
        return zdate_ts_ystg;
    }

    public void setZdate_ts_ystg(String zdate_ts_ystg) {
        this.zdate_ts_ystg = zdate_ts_ystg;
    }

    public String getZdb() {
        return zdb;
    }

    public void setZdb(String zdb) {
        this.zdb = zdb;
    }

    public String getZfj_name() {
        return zfj_name;
    }

    public void setZfj_name(String zfj_name) {
        this.zfj_name = zfj_name;
    }

    public String getZfj_no() {
        return zfj_no;
    }

    public void setZfj_no(String zfj_no) {
        this.zfj_no = zfj_no;
    }

    public String getZfjbh() {
        return zfjbh;
    }

    public void setZfjbh(String zfjbh) {
        this.zfjbh = zfjbh;
    }

    public String getZfxid() {
        return zfxid;
    }

    public void setZfxid(String zfxid) {
        this.zfxid = zfxid;
    }

    public String getZfxid_t() {
        return zfxid_t;
    }

    public void setZfxid_t(String zfxid_t) {
        this.zfxid_t = zfxid_t;
    }

    public String getZhx_no() {
        return zhx_no;
    }

    public void setZhx_no(String zhx_no) {
        this.zhx_no = zhx_no;
    }

    public String getZinstal_name() {
        return zinstal_name;
    }

    public void setZinstal_name(String zinstal_name) {
        this.zinstal_name = zinstal_name;
    }

    public String getZinstal_no() {
        return zinstal_no;
    }

    public void setZinstal_no(String zinstal_no) {
        this.zinstal_no = zinstal_no;
    }

    public String getZjcbw() {
        return zjcbw;
    }

    public void setZjcbw(String zjcbw) {
        this.zjcbw = zjcbw;
    }

    public String getZjypbid() {
        return zjypbid;
    }

    public void setZjypbid(String zjypbid) {
        this.zjypbid = zjypbid;
    }

    public String getZjypbid_t() {
        return zjypbid_t;
    }

    public void setZjypbid_t(String zjypbid_t) {
        this.zjypbid_t = zjypbid_t;
    }

    public String getZjyppz() {
        return zjyppz;
    }

    public void setZjyppz(String zjyppz) {
        this.zjyppz = zjyppz;
    }

    public String getZjyppz_t() {
        return zjyppz_t;
    }

    public void setZjyppz_t(String zjyppz_t) {
        this.zjyppz_t = zjyppz_t;
    }

    public String getZjyptxt() {
        return zjyptxt;
    }

    public void setZjyptxt(String zjyptxt) {
        this.zjyptxt = zjyptxt;
    }

    public String getZjypzt() {
        return zjypzt;
    }

    public void setZjypzt(String zjypzt) {
        this.zjypzt = zjypzt;
    }

    public String getZjypzt_t() {
        return zjypzt_t;
    }

    public void setZjypzt_t(String zjypzt_t) {
        this.zjypzt_t = zjypzt_t;
    }

    public String getZlc() {
        return zlc;
    }

    public void setZlc(String zlc) {
        this.zlc = zlc;
    }

    public String getZlc_no() {
        return zlc_no;
    }

    public void setZlc_no(String zlc_no) {
        this.zlc_no = zlc_no;
    }

    public String getZlclx() {
        return zlclx;
    }

    public void setZlclx(String zlclx) {
        this.zlclx = zlclx;
    }

    public String getZlcxh() {
        return zlcxh;
    }

    public void setZlcxh(String zlcxh) {
        this.zlcxh = zlcxh;
    }

    public String getZmansion_name() {
        return zmansion_name;
    }

    public void setZmansion_name(String zmansion_name) {
        this.zmansion_name = zmansion_name;
    }

    public String getZmansion_no() {
        return zmansion_no;
    }

    public void setZmansion_no(String zmansion_no) {
        this.zmansion_no = zmansion_no;
    }

    public String getZproj_name() {
        return zproj_name;
    }

    public void setZproj_name(String zproj_name) {
        this.zproj_name = zproj_name;
    }

    public String getZproj_no() {
        return zproj_no;
    }

    public void setZproj_no(String zproj_no) {
        this.zproj_no = zproj_no;
    }

    public String getZrole_sgy() {
        return zrole_sgy;
    }

    public void setZrole_sgy(String zrole_sgy) {
        this.zrole_sgy = zrole_sgy;
    }

    public String getZrole_spr() {
        return zrole_spr;
    }

    public void setZrole_spr(String zrole_spr) {
        this.zrole_spr = zrole_spr;
    }

    public String getZsffc() {
        return zsffc;
    }

    public void setZsffc(String zsffc) {
        this.zsffc = zsffc;
    }

    public String getZsgdwdesc() {
        return zsgdwdesc;
    }

    public void setZsgdwdesc(String zsgdwdesc) {
        this.zsgdwdesc = zsgdwdesc;
    }

    public String getZsgdwid() {
        return zsgdwid;
    }

    public void setZsgdwid(String zsgdwid) {
        this.zsgdwid = zsgdwid;
    }

    public String getZsgdwqc() {
        return zsgdwqc;
    }

    public void setZsgdwqc(String zsgdwqc) {
        this.zsgdwqc = zsgdwqc;
    }

    public String getZsprno() {
        return zsprno;
    }

    public void setZsprno(String zsprno) {
        this.zsprno = zsprno;
    }

    public String getZtjsj() {
        return ztjsj;
    }

    public void setZtjsj(String ztjsj) {
        this.ztjsj = ztjsj;
    }

    public String getZunit_name() {
        return zunit_name;
    }

    public void setZunit_name(String zunit_name) {
        this.zunit_name = zunit_name;
    }

    public String getZunit_no() {
        return zunit_no;
    }

    public void setZunit_no(String zunit_no) {
        this.zunit_no = zunit_no;
    }

    public String getZuser_sgy() {
        return zuser_sgy;
    }

    public void setZuser_sgy(String zuser_sgy) {
        this.zuser_sgy = zuser_sgy;
    }

    public String getZwm() {
        return zwm;
    }

    public void setZwm(String zwm) {
        this.zwm = zwm;
    }

    public String getZystg() {
        return zystg;
    }

    public void setZystg(String zystg) {
        this.zystg = zystg;
    }

    public String getZzfbid() {
        return zzfbid;
    }

    public void setZzfbid(String zzfbid) {
        this.zzfbid = zzfbid;
    }

    public String getZzfbid_t() {
        return zzfbid_t;
    }

    public void setZzfbid_t(String zzfbid_t) {
        this.zzfbid_t = zzfbid_t;
    }

    public String getNetwork_id_p() {
        return network_id_p;
    }

    public void setNetwork_id_p(String network_id_p) {
        this.network_id_p = network_id_p;
    }

    /**
     * Reads the field zcfnum, which maps to column zfcnum; compareTo calls this on both records.
     */
    public long getZfcnum() {
        return zcfnum;
    }

    /**
     * Changing this value on an object already inside a sorted collection does not reorder it; the
     * collection must be re-sorted.
     */
    public void setZfcnum(long zfcnum) {
        this.zcfnum = zfcnum;
    }

    public String getZbucket7() {
        return zbucket7;
    }

    public void setZbucket7(String zbucket7) {
        this.zbucket7 = zbucket7;
    }

    public String getZbucket8() {
        return zbucket8;
    }

    public void setZbucket8(String zbucket8) {
        this.zbucket8 = zbucket8;
    }

    public String getZbucket9() {
        return zbucket9;
    }

    public void setZbucket9(String zbucket9) {
        this.zbucket9 = zbucket9;
    }


    public String getZobject_name7() {
        return zobject_name7;
    }

    public void setZobject_name7(String zobject_name7) {
        this.zobject_name7 = zobject_name7;
    }

    public String getZobject_name8() {
        return zobject_name8;
    }

    public void setZobject_name8(String zobject_name8) {
        this.zobject_name8 = zobject_name8;
    }

    public String getZobject_name9() {
        return zobject_name9;
    }

    public void setZobject_name9(String zobject_name9) {
        this.zobject_name9 = zobject_name9;
    }

    /**
     * The accessor name follows the JavaBeans boolean form for field isSelected, so bean-based
     * tools see the property as selected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only changes the in-memory flag; saving through the DAO does not persist it.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int compareTo(@NonNull CiItemInspectionModel another) {
        // Returns the difference of the two zfcnum values cast to int, so the smaller value sorts
        // first. For example, 3 against 7 gives -4 and this record comes before the other. Equal
        // values give 0 and keep their input order under a stable sort such as Collections.sort.
        return (int) (this.getZfcnum() - another.getZfcnum());
    }

    @Override
    public String toString() {
        // Leaves out path7 to path9, isSelected, zhtmc, zxthtbh and zsfzdys. Because the three
        // zbucket photo strings are included, the result can be very long when photos are present.
        return "CiItemInspectionModel{" +
                "network_id='" + network_id + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", cat_txt='" + cat_txt + '\'' +
                ", changed_by='" + changed_by + '\'' +
                ", changed_on='" + changed_on + '\'' +
                ", changed_ts='" + changed_ts + '\'' +
                ", created_by='" + created_by + '\'' +
                ", created_on='" + created_on + '\'' +
                ", created_ts='" + created_ts + '\'' +
                ", deleted='" + deleted + '\'' +
                ", zbwid='" + zbwid + '\'' +
                ", zbwid_t='" + zbwid_t + '\'' +
                ", zdate_ts_tjsj='" + zdate_ts_tjsj + '\'' +
                ", zdate_ts_ystg='" + zdate_ts_ystg + '\'' +
                ", zdb='" + zdb + '\'' +
                ", zfj_name='" + zfj_name + '\'' +
                ", zfj_no='" + zfj_no + '\'' +
                ", zfjbh='" + zfjbh + '\'' +
                ", zfxid='" + zfxid + '\'' +
                ", zfxid_t='" + zfxid_t + '\'' +
                ", zhx_no='" + zhx_no + '\'' +
                ", zinstal_name='" + zinstal_name + '\'' +
                ", zinstal_no='" + zinstal_no + '\'' +
                ", zjcbw='" + zjcbw + '\'' +
                ", zjypbid='" + zjypbid + '\'' +
                ", zjypbid_t='" + zjypbid_t + '\'' +
                ", zjyppz='" + zjyppz + '\'' +
                ", zjyppz_t='" + zjyppz_t + '\'' +
                ", zjyptxt='" + zjyptxt + '\'' +
                ", zjypzt='" + zjypzt + '\'' +
                ", zjypzt_t='" + zjypzt_t + '\'' +
                ", zlc='" + zlc + '\'' +
                ", zlc_no='" + zlc_no + '\'' +
                ", zlclx='" + zlclx + '\'' +
                ", zlcxh='" + zlcxh + '\'' +
                ", zmansion_name='" + zmansion_name + '\'' +
                ", zmansion_no='" + zmansion_no + '\'' +
                ", zproj_name='" + zproj_name + '\'' +
                ", zproj_no='" + zproj_no + '\'' +
                ", zrole_sgy='" + zrole_sgy + '\'' +
                ", zrole_spr='" + zrole_spr + '\'' +
                ", zsffc='" + zsffc + '\'' +
                ", zsgdwdesc='" + zsgdwdesc + '\'' +
                ", zsgdwid='" + zsgdwid + '\'' +
                ", zsgdwqc='" + zsgdwqc + '\'' +
                ", zsprno='" + zsprno + '\'' +
                ", ztjsj='" + ztjsj + '\'' +
                ", zunit_name='" + zunit_name + '\'' +
                ", zunit_no='" + zunit_no + '\'' +
                ", zuser_sgy='" + zuser_sgy + '\'' +
                ", zwm='" + zwm + '\'' +
                ", zystg='" + zystg + '\'' +
                ", zzfbid='" + zzfbid + '\'' +
                ", zzfbid_t='" + zzfbid_t + '\'' +
                ", network_id_p='" + network_id_p + '\'' +
                ", zcfnum=" + zcfnum +
                ", number=" + number +
                ", zbucket7='" + zbucket7 + '\'' +
                ", zbucket8='" + zbucket8 + '\'' +
                ", zbucket9='" + zbucket9 + '\'' +
                ", zobject_name7='" + zobject_name7 + '\'' +
                ", zobject_name8='" + zobject_name8 + '\'' +
                ", zobject_name9='" + zobject_name9 + '\'' +
                '}';
    }
}
