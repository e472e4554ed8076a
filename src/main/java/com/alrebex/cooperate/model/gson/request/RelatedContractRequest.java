/*
 * Carries a list of strings and two single strings for the related-contract query, each through a
 * plain getter and setter. All three start as null.
 */
package com.alrebex.cooperate.model.gson.request;

import java.util.List;

/**
 * 获取关联的总合同接口
 */

public class RelatedContractRequest {

    /**
     * Stored by reference, so edits to the passed list after setNetworkIdArr are seen here.
     */
    private List<String> networkIdArr;
    private String zxthtbh;
    private String zhtmc;

    public List<String> getNetworkIdArr() {
        return networkIdArr;
    }

    public void setNetworkIdArr(List<String> networkIdArr) {
        this.networkIdArr = networkIdArr;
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
}
