/*
 * Carries networkId, zrole_sgy and zuser_sgy plus a list of CiQuestionType. Each CiQuestionType
 * holds its own CiQuestionModel list, so the request nests two levels of lists. The field is
 * spelled networkId here, unlike network_id in CheckQuestionDeleteRequest.
 */
package com.alrebex.cooperate.model.gson.request;

import java.util.List;

/**
 * Description: 检查提交问题需要用到
 */
public class CheckQuestionListSubmitRequest {

    /**
     * networkId : networkId
     * zrole_sgy : zrole_sgy
     * zuser_sgy : zuser_sgy
     */

    private String networkId;
    private String zrole_sgy;
    private String zuser_sgy;
    /**
     * Held by reference with no copy, and null until setDetailList is called.
     */
    private List<CiQuestionType> detailList;

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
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

    public List<CiQuestionType> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<CiQuestionType> detailList) {
        this.detailList = detailList;
    }
}
