/*
 * Holds one entry of the check inspection request: six string fields, each null until set, each
 * with a plain getter and setter. CheckApplyInspectionRequest carries a list of these.
 */
package com.alrebex.cooperate.model.gson.request;

/**
 * @description: 检查报验参数
 */
public class CheckApplyInspectionRequestParameter {
    private String network_id;
    private String zrole_sgy;
    /**
     * Shares its name with zsfzdys in CheckMainDataParam, whose constants there are "1" and "2".
     * Here it has no default and no check, so it stays null unless set.
     */
    private String zsfzdys;
    private String zuser_sgy;
    private String zxthtbh;

    private String zhtmc;

    public String getNetwork_id() {
        return network_id;
    }

    public void setNetwork_id(String network_id) {
        this.network_id = network_id;
    }

    public String getZrole_sgy() {
        return zrole_sgy;
    }

    public void setZrole_sgy(String zrole_sgy) {
        this.zrole_sgy = zrole_sgy;
    }

    public String getZuser_sgy() {
        return zuser_sgy;
    }

    public void setZuser_sgy(String zuser_sgy) {
        this.zuser_sgy = zuser_sgy;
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

    public String getZsfzdys() {
        return zsfzdys;
    }

    public void setZsfzdys(String zsfzdys) {
        this.zsfzdys = zsfzdys;
    }
}
