/*
 * Maps one row of the hd_co_ci_question_rect table for ORMLite: each field marked @DatabaseField
 * becomes a column, and network_id is the primary key. Every persisted value is a String, so
 * numbers or dates kept here are never parsed or checked by the class. Alongside the columns it
 * carries state that lives only in memory: two boolean flags, an int type and the jcx list of
 * CiQuestionTypeModel children, none of which ORMLite stores or reloads. ORMLite builds instances
 * through the implicit no-argument constructor, so adding a constructor with parameters without
 * also declaring a no-argument one would stop rows from loading.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>类：</b>   CiQuestionRectModel<br>
 */
@DatabaseTable(tableName = "hd_co_ci_question_rect")
public class CiQuestionRectModel {

    //专用属性
    private boolean isCheck;
    private boolean isExpand;
    private int type;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    /**
     * Returns 0 until setType is called on this same instance, because the field has no
     * initialiser and is not filled from the database.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The six created and changed columns are plain strings; the class never fills them in on
     * save, so whatever text the caller sets, including null, is what ORMLite writes.
     */
    @DatabaseField
    private String changed_by;
    @DatabaseField
    private String changed_on;
    @DatabaseField
    private String changed_ts;
    @DatabaseField
    private String created_by;
    @DatabaseField
    private String created_on;
    @DatabaseField
    private String created_ts;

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

    /**
     * Not mapped by ORMLite, so saving this row does not store the child objects and a row read
     * back from the table has an empty jcx; those children are saved, if at all, through their own
     * table.
     */
    private List<CiQuestionTypeModel> jcx;

    /**
     * Creates an empty ArrayList with room for 10 on the first call that finds the field null and
     * keeps it, so callers can add to the returned list directly and later calls return that same
     * list. It never returns null: after setJcx(null) the next call simply creates a fresh empty
     * list.
     */
    public List<CiQuestionTypeModel> getJcx() {
        if (jcx == null) {
            jcx = new ArrayList<>(10);
        }
        return jcx;
    }

    /**
     * Stores the reference it is given, so later changes made through either the caller's list or
     * getJcx are seen by both.
     */
    public void setJcx(List<CiQuestionTypeModel> jcx) {
        this.jcx = jcx;
    }

    @DatabaseField
    private String cat_id;
    @DatabaseField
    private String cat_txt;
    @DatabaseField
    private String deleted;
    /**
     * Primary key, mapped to the column named network_id; ORMLite's id-based lookups, updates and
     * deletes match rows on this value, so it has to be set before such calls and two instances
     * with the same value address the same row.
     */
    @DatabaseField(id = true, columnName = "network_id")
    private String network_id;
    /**
     * A plain text column; it is not declared as a foreign key, so ORMLite neither checks that
     * another row has this value nor loads one from it.
     */
    @DatabaseField
    private String network_id_p;
    /**
     * 项目
     */
    @DatabaseField
    private String zproj_name;
    /**
     * 分期
     */
    @DatabaseField
    private String zfj_name;
    @DatabaseField
    private String zlc;
    /**
     * 单元
     */
    @DatabaseField
    private String zunit_name;
    @DatabaseField
    private String zinstal_name;
    @DatabaseField
    private String zlc_no;
    @DatabaseField
    private String zproj_no;
    @DatabaseField
    private String zfj_no;
    @DatabaseField
    private String zfxid_t;
    @DatabaseField
    private String zfxid;
    @DatabaseField
    private String zinstal_no;
    @DatabaseField
    private String zsprno;
    @DatabaseField
    private String zunit_no;
    @DatabaseField
    private String zlcxh;
    @DatabaseField
    private String zjcbw;
    @DatabaseField
    private String zbwid_t;
    @DatabaseField
    private String zbwid;
    @DatabaseField
    private String zjypbid;
    @DatabaseField
    private String zjypbid_t;

    @DatabaseField
    private String zjyptxt;
    @DatabaseField
    private String zwm;
    @DatabaseField
    private String zjyppz;
    @DatabaseField
    private String zjyppz_t;
    @DatabaseField
    private String zjypzt;
    @DatabaseField
    private String zjypzt_t;
    @DatabaseField
    private String zzfbid;
    @DatabaseField
    private String zzfbid_t;
    @DatabaseField
    private String zystg;
    @DatabaseField
    private String zsgdwqc;
    @DatabaseField
    private String zfjbh;
    @DatabaseField
    private String zlclx;
    @DatabaseField
    private String zhx_no;
    @DatabaseField
    private String zsffc;
    @DatabaseField
    private String ztjsj;
    @DatabaseField
    private String zdb;
    /**
     * Three numbered pairs of zbucket and zobject_name columns follow; each is an independent
     * string with its own accessors, and nothing in the class keeps a bucket and its object name
     * in step.
     */
    @DatabaseField
    private String zbucket7;
    @DatabaseField
    private String zobject_name7;
    @DatabaseField
    private String zbucket8;
    @DatabaseField
    private String zobject_name8;
    @DatabaseField
    private String zbucket9;
    @DatabaseField
    private String zobject_name9;
    //角色字段
    @DatabaseField
    private String zrole_spr;
    @DatabaseField
    private String zrole_sgy;
    /**
     * Stored as text; the class does no date parsing or formatting, so comparing two of these
     * values compares strings.
     */
    @DatabaseField
    private String zdate_ts_ystg;
    @DatabaseField
    private String zdate_ts_tjsj;
    @DatabaseField
    private String zuser_sgy;

    @DatabaseField
    private String zsgdwdesc;
    @DatabaseField
    private String zsgdwid;
    @DatabaseField
    private String zmansion_name;
    @DatabaseField
    private String zmansion_no;

    /**
     * Every accessor from here to the end reads or writes exactly one field with no conversion or
     * check, so null and empty strings pass straight through to the database.
     */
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

    public String getDeleted() {
        return deleted;
    }

    /**
     * deleted is an ordinary column: setting it only changes the stored text and does not remove
     * the row, and nothing in this class filters rows on it.
     */
    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getNetwork_id() {
        return network_id;
    }

    /**
     * Changing the key on an instance that is already saved does not rename the existing row;
     * later id-based calls address whatever row has the new value.
     */
    public void setNetwork_id(String network_id) {
        this.network_id = network_id;
    }

    public String getNetwork_id_p() {
        return network_id_p;
    }

    public void setNetwork_id_p(String network_id_p) {
        this.network_id_p = network_id_p;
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
}
