/*
 * Groups a list of CiQuestionModel under zjcxid, zjcxid_t and ztask_guid;
 * CheckQuestionListSubmitRequest sends a list of these.
 */
package com.alrebex.cooperate.model.gson.request;

import com.alrebex.cooperate.model.CiQuestionModel;

import java.util.List;

public class CiQuestionType {

    private String zjcxid;
    private String zjcxid_t;
    private String ztask_guid;
    private List<CiQuestionModel> wtlxList;

    public String getZjcxid() {
        return zjcxid;
    }

    public void setZjcxid(String zjcxid) {
        this.zjcxid = zjcxid;
    }

    public String getZjcxid_t() {
        return zjcxid_t;
    }

    public void setZjcxid_t(String zjcxid_t) {
        this.zjcxid_t = zjcxid_t;
    }

    public String getZtask_guid() {
        return ztask_guid;
    }

    public void setZtask_guid(String ztask_guid) {
        this.ztask_guid = ztask_guid;
    }

    /**
     * The accessors are named getWtlx and setWtlx while the field is wtlxList; the list is
     * returned as stored, with no copy.
     */
    public List<CiQuestionModel> getWtlx() {
        return wtlxList;
    }

    public void setWtlx(List<CiQuestionModel> wtlxList) {
        this.wtlxList = wtlxList;
    }
}
