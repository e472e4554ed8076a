/*
 * Carries a list of CiItemInspectionModel in a field named data. Unlike most responses here, it
 * does not extend BaseResponse.
 */
package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.model.CiItemInspectionModel;

import java.util.List;

/**
 * 检查新增问题
 */

public class CheckAddNewResponse {

    private List<CiItemInspectionModel> data;

    public List<CiItemInspectionModel> getData() {
        return data;
    }

    public void setData(List<CiItemInspectionModel> data) {
        this.data = data;
    }
}
