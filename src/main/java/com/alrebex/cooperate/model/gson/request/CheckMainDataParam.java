/*
 * Carries the filter fields of a check main-data query: strings plus one int cat_id, each with a
 * plain getter and setter. CheckMaindataQueryRequest sends one of these alongside iv_changed_ts.
 * Only zsfzdys has a starting value and named constants.
 */
package com.alrebex.cooperate.model.gson.request;

/**
 * Description: 检查主数据请求参数bean
 */
public class CheckMainDataParam {
    /**
     * A primitive int, so it reads 0 rather than null when never set.
     */
    private int cat_id;

    /** 网络号 */
    private String network_id;
    /**
     * The string fields from here on start null and are held exactly as given; the class does no
     * trimming or validation.
     */
    private String zfxid;
    private String zinstal_no;
    private String zjypbid;
    private String zjypzt;
    private String zmansion_no;
    private String zproj_no;
    private String zsgdwid;
    private String zunit_no;
    private String zzfbid;

    private String zxthtbh;
    /** 是否质量员 */
    private String zsfzdys = "1";
    /** 不是质量员 */
    public static final String ZSFZDYS_NO = "1";
    /** 是质量员 */
    public static final String ZSFZDYS_YES = "2";

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getNetwork_id() {
        return network_id;
    }

    public void setNetwork_id(String network_id) {
        this.network_id = network_id;
    }

    public String getZfxid() {
        return zfxid;
    }

    public void setZfxid(String zfxid) {
        this.zfxid = zfxid;
    }

    public String getZinstal_no() {
        return zinstal_no;
    }

    public void setZinstal_no(String zinstal_no) {
        this.zinstal_no = zinstal_no;
    }

    public String getZjypbid() {
        return zjypbid;
    }

    public void setZjypbid(String zjypbid) {
        this.zjypbid = zjypbid;
    }

    public String getZjypzt() {
        return zjypzt;
    }

    public void setZjypzt(String zjypzt) {
        this.zjypzt = zjypzt;
    }

    public String getZmansion_no() {
        return zmansion_no;
    }

    public void setZmansion_no(String zmansion_no) {
        this.zmansion_no = zmansion_no;
    }

    public String getZproj_no() {
        return zproj_no;
    }

    public void setZproj_no(String zproj_no) {
        this.zproj_no = zproj_no;
    }

    public String getZsgdwid() {
        return zsgdwid;
    }

    public void setZsgdwid(String zsgdwid) {
        this.zsgdwid = zsgdwid;
    }

    public String getZunit_no() {
        return zunit_no;
    }

    public void setZunit_no(String zunit_no) {
        this.zunit_no = zunit_no;
    }

    public String getZzfbid() {
        return zzfbid;
    }

    public void setZzfbid(String zzfbid) {
        this.zzfbid = zzfbid;
    }

    public String getZxthtbh() {
        return zxthtbh;
    }

    public void setZxthtbh(String zxthtbh) {
        this.zxthtbh = zxthtbh;
    }

    /**
     * On a new object this returns "1", the same string as ZSFZDYS_NO, because the field
     * initializer uses that literal rather than the constant.
     */
    public String getZsfzdys() {
        return zsfzdys;
    }

    /**
     * @see #ZSFZDYS_NO
     * @see #ZSFZDYS_YES
     */
    public void setZsfzdys(String zsfzdys) {
        // Stores the argument unchecked, so any string, null included, replaces the default, not
        // only ZSFZDYS_NO or ZSFZDYS_YES.
        this.zsfzdys = zsfzdys;
    }
}
