/*
 * Holds six string parameters for one request, each read and written only through its own getter
 * and setter. No field is given a value at construction, so anything a caller never sets stays
 * null. Nothing here checks or converts a value, so the caller must fill every field the receiving
 * side needs before the object is sent.
 */
package com.alrebex.cooperate.model.gson.request;

public class GetCheckConfigureRequest {

    private String iv_zfxid;
    private String iv_zinstal_no;
    private String iv_zjypbid;
    private String iv_zmansion_no;
    private String iv_zunit_no;
    private String iv_zzfbid;
    public String getIv_zfxid() {
        return iv_zfxid;
    }

    public void setIv_zfxid(String iv_zfxid) {
        this.iv_zfxid = iv_zfxid;
    }

    public String getIv_zinstal_no() {
        return iv_zinstal_no;
    }

    public void setIv_zinstal_no(String iv_zinstal_no) {
        this.iv_zinstal_no = iv_zinstal_no;
    }

    public String getIv_zjypbid() {
        return iv_zjypbid;
    }

    public void setIv_zjypbid(String iv_zjypbid) {
        this.iv_zjypbid = iv_zjypbid;
    }

    public String getIv_zmansion_no() {
        return iv_zmansion_no;
    }

    public void setIv_zmansion_no(String iv_zmansion_no) {
        this.iv_zmansion_no = iv_zmansion_no;
    }

    public String getIv_zunit_no() {
        return iv_zunit_no;
    }

    public void setIv_zunit_no(String iv_zunit_no) {
        this.iv_zunit_no = iv_zunit_no;
    }

    public String getIv_zzfbid() {
        return iv_zzfbid;
    }

    public void setIv_zzfbid(String iv_zzfbid) {
        this.iv_zzfbid = iv_zzfbid;
    }
}
