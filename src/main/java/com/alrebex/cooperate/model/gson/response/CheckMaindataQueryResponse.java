/*
 * Carries one list of CiItemInspectionModel through a getter and setter, and gives a readable
 * toString for logging.
 */
package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.model.CiItemInspectionModel;

import java.util.List;

/**
 * 缺陷检查主页
 */

public class CheckMaindataQueryResponse {

    private List<CiItemInspectionModel> basiclist;

    public List<CiItemInspectionModel> getBasiclist() {
        return basiclist;
    }

    public void setBasiclist(List<CiItemInspectionModel> basiclist) {
        this.basiclist = basiclist;
    }

    /**
     * The list's own toString is built into the text, so the output grows with the list and prints
     * null when the list is unset.
     */
    @Override
    public String toString() {
        return "CheckMaindataQueryResponse{" +
                "basiclist=" + basiclist +
                '}';
    }
}
