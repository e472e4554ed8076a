/*
 * Wraps a list of CheckApplyInspectionRequestParameter entries; the list is kept by reference, not
 * copied, and is null until setCheckInspectParamList is called.
 */
package com.alrebex.cooperate.model.gson.request;

import java.util.List;

/**
 * @description: 检查报验
 */
public class CheckApplyInspectionRequest {

    private List<CheckApplyInspectionRequestParameter> checkInspectParamList;

    public List<CheckApplyInspectionRequestParameter> getCheckInspectParamList() {
        return checkInspectParamList;
    }

    public void setCheckInspectParamList(List<CheckApplyInspectionRequestParameter> checkInspectParamList) {
        this.checkInspectParamList = checkInspectParamList;
    }
}
