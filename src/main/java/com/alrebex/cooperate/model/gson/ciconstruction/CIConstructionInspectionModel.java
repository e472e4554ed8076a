/*
 * Holds one construction inspection record as flat text fields plus a long counter. The fields
 * cover project, building, unit, floor, construction company, inspector role and inspection
 * status. There is no logic: each getter and setter returns or stores the value unchanged, and
 * nothing validates, trims or links fields. Many codes come in pairs with a _t twin, such as zbwid
 * and zbwid_t, and keeping each pair in step is left to whoever fills the record.
 */
package com.alrebex.cooperate.model.gson.ciconstruction;

/**
 * @desc: 巡检实体类
 */
public class CIConstructionInspectionModel {

    //联网巡检的网络关联ID字段
    private String network_id_p;
    /**
     * A primitive long, so it starts at 0. Its accessors are spelled getZfcnum and setZfcnum, so
     * code that matches by field name sees zcfnum, while code that matches by accessor name sees
     * zfcnum.
     */
    private long zcfnum;
    /**
     * zystg and zdate_ts_ystg are separate fields; storing one never fills the other.
     */
    private String zystg;
    private String zdate_ts_ystg;
    private String cat_id;
    private String cat_txt;

    /**
     * Each _t field is independent of the field it sits beside, so setting zbwid leaves zbwid_t as
     * it was.
     */
    private String zbwid_t;
    private String zbwid;                   //编号
    private String zdb;
    private String zfj_name;                //姓名
    private String zfj_no;                  //编号
    private String zfjbh;                   //编号
    private String zfxid;                   //编号
    private String zfxid_t;                 //名称
    private String zhx_no;                  //编号
    private String zinstal_name;
    private String zinstal_no;
    private String zjcbw;                   //巡检部位
    private String zjypbid;
    private String zjypbid_t;
    private String zjyppz;
    private String zjyppz_t;
    private String zjyptxt;
    private String zjypzt;                 //状态
    /**
     * Set separately from zjypzt above, so a changed status code leaves this value as it was until
     * it is set too.
     */
    private String zjypzt_t;
    private String zlc;                    //楼层ID
    private String zlc_no;
    private String zlclx;
    /**
     * Stored as text, so comparing two values as strings puts "10" before "9"; parse them to
     * numbers before sorting by this field.
     */
    private String zlcxh;                  //楼层顺序
    private String zmansion_name;          //楼栋
    private String zmansion_no;            //楼栋编号
    private String zproj_name;             //项目名称
    private String zproj_no;               //项目编号
    //巡检人角色
    private String zrole_sgy;
    //施工单位描述
    private String zsgdwdesc;
    //施工单位编号
    private String zsgdwid;
    //施工单位全称
    private String zsgdwqc;
    private String zunit_name;             //单元
    private String zunit_no;               //单元编号
    private String zuser_sgy;
    private String zwm;
    private String zzfbid;
    private String zzfbid_t;

    /**
     * Returns null until set; nothing in this class generates the value.
     */
    public String getNetwork_id_p() {
        return network_id_p;
    }

    public void setNetwork_id_p(String network_id_p) {
        this.network_id_p = network_id_p;
    }

    /**
     * Returns the zcfnum field despite the swapped letters in the method name.
     */
    public long getZfcnum() {
        return zcfnum;
    }

    /**
     * Writes zcfnum; there is no setter spelled after the field itself.
     */
    public void setZfcnum(long zcfnum) {
        this.zcfnum = zcfnum;
    }

    public String getZystg() {
        return zystg;
    }

    public void setZystg(String zystg) {
        this.zystg = zystg;
    }

    /**
     * Returned as stored, with no date parsing here, so the format is whatever the source
     * supplied.
     */
    public String getZdate_ts_ystg() {
        return zdate_ts_ystg;
    }

    public void setZdate_ts_ystg(String zdate_ts_ystg) {
        this.zdate_ts_ystg = zdate_ts_ystg;
    }

    public String getZjypzt() {
        return zjypzt;
    }

    /**
     * Writes only zjypzt; call setZjypzt_t as well when both values are to change.
     */
    public void setZjypzt(String zjypzt) {
        this.zjypzt = zjypzt;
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

    public String getZbwid_t() {
        return zbwid_t;
    }

    public void setZbwid_t(String zbwid_t) {
        this.zbwid_t = zbwid_t;
    }

    public String getZbwid() {
        return zbwid;
    }

    public void setZbwid(String zbwid) {
        this.zbwid = zbwid;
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

    public String getZjypzt_t() {
        return zjypzt_t;
    }

    public void setZjypzt_t(String zjypzt_t) {
        this.zjypzt_t = zjypzt_t;
    }

    /**
     * Returns the floor ID as stored. zlc_no and zlclx sit beside it as separate values that this
     * class never cross-checks.
     */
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

    /**
     * Returned as stored; it is not derived from or checked against zproj_name.
     */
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

    /**
     * Returned as stored and not derived from zunit_no; the two are set independently.
     */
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

    public String getZzfbid() {
        return zzfbid;
    }

    public void setZzfbid(String zzfbid) {
        this.zzfbid = zzfbid;
    }

    public String getZzfbid_t() {
        return zzfbid_t;
    }

    /**
     * The last of the paired setters. As with the rest, the value is stored without a null or
     * blank check.
     */
    public void setZzfbid_t(String zzfbid_t) {
        this.zzfbid_t = zzfbid_t;
    }

}
