/*
 * Holds the same six string parameters as GetCheckConfigureRequest, plus two more strings and a
 * list of strings, each behind a plain getter and setter. Nothing is set at construction, so an
 * unset field, the list included, stays null rather than empty. No setter checks its argument, so
 * null, empty or duplicate values pass through unchanged.
 */
package com.alrebex.cooperate.model.gson.request;

import java.util.List;

public class InspectionDelRequest {

    private String iv_zfxid;
    private String iv_zinstal_no;
    private String iv_zjypbid;
    private String iv_zmansion_no;
    private String iv_zrole_sgy;
    private String iv_zunit_no;
    private String iv_zuser_sgy;
    private String iv_zzfbid;
    /**
     * The setter keeps the caller's list reference and the getter returns that same reference.
     * Later changes the caller makes to the list therefore show up in this request, and the list
     * is never copied or de-duplicated here.
     */
    private List<String> it_network_id;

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

    public String getIv_zrole_sgy() {
        return iv_zrole_sgy;
    }

    public void setIv_zrole_sgy(String iv_zrole_sgy) {
        this.iv_zrole_sgy = iv_zrole_sgy;
    }

    public String getIv_zunit_no() {
        return iv_zunit_no;
    }

    public void setIv_zunit_no(String iv_zunit_no) {
        this.iv_zunit_no = iv_zunit_no;
    }

    public String getIv_zuser_sgy() {
        return iv_zuser_sgy;
    }

    public void setIv_zuser_sgy(String iv_zuser_sgy) {
        this.iv_zuser_sgy = iv_zuser_sgy;
    }

    public String getIv_zzfbid() {
        return iv_zzfbid;
    }

    public void setIv_zzfbid(String iv_zzfbid) {
        this.iv_zzfbid = iv_zzfbid;
    }

    public List<String> getIt_network_id() {
        return it_network_id;
    }

    public void setIt_network_id(List<String> it_network_id) {
        this.it_network_id = it_network_id;
    }
}
