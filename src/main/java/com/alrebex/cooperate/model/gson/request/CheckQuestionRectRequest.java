/*
 * Holds the five string fields of the question rectification request, each null until set.
 */
package com.alrebex.cooperate.model.gson.request;

/**
 * @description: 检查问题整改
 */
public class CheckQuestionRectRequest {

    private String iv_changed_ts;
    /**
     * The accessors for this field are getZproj_no and setZproj_no, without the iv_ prefix.
     * iv_changed_ts, by contrast, keeps its prefix in both the field and the accessor names.
     */
    private String iv_zproj_no;

    /** 施工队施工员 */
    private String zrole_sgy;
    /** 施工队对应id */
    private String zsgdwId;
    /** 施工员对应id */
    private String zuser_sgy;

    public String getIv_changed_ts() {
        return iv_changed_ts;
    }

    public void setIv_changed_ts(String iv_changed_ts) {
        this.iv_changed_ts = iv_changed_ts;
    }

    public String getZproj_no() {
        return iv_zproj_no;
    }

    public void setZproj_no(String zproj_no) {
        this.iv_zproj_no = zproj_no;
    }

    public String getZrole_sgy() {
        return zrole_sgy;
    }

    public void setZrole_sgy(String zrole_sgy) {
        this.zrole_sgy = zrole_sgy;
    }

    public String getZsgdwId() {
        return zsgdwId;
    }

    public void setZsgdwId(String zsgdwId) {
        this.zsgdwId = zsgdwId;
    }

    public String getZuser_sgy() {
        return zuser_sgy;
    }

    public void setZuser_sgy(String zuser_sgy) {
        this.zuser_sgy = zuser_sgy;
    }
}
