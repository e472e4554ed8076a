/*
 * Bundles three iv_ string fields with a list of CiItemInspectionModel items for the
 * add-new-question request.
 */
package com.alrebex.cooperate.model.gson.request;

import com.alrebex.cooperate.model.CiItemInspectionModel;

import java.util.List;

/**
 * Description: 检查问题-新增问题
 */
public class CheckAddNewParamRequest {
    private String iv_sqby;
    private String iv_zdb;
    private String iv_zwm;
    /**
     * The list is stored and returned by reference, with no copy, so changes a caller makes to it
     * after setCheckAddNewParamList show up in this request. It is null until set.
     */
    private List<CiItemInspectionModel> checkAddNewParamList;

    public String getIv_sqby() {
        return iv_sqby;
    }

    public void setIv_sqby(String iv_sqby) {
        this.iv_sqby = iv_sqby;
    }

    public String getIv_zdb() {
        return iv_zdb;
    }

    public void setIv_zdb(String iv_zdb) {
        this.iv_zdb = iv_zdb;
    }

    public String getIv_zwm() {
        return iv_zwm;
    }

    public void setIv_zwm(String iv_zwm) {
        this.iv_zwm = iv_zwm;
    }

    public List<CiItemInspectionModel> getCheckAddNewParamList(){
        return checkAddNewParamList;
    }
    public void setCheckAddNewParamList(List<CiItemInspectionModel> checkAddNewParamList){
        this.checkAddNewParamList=checkAddNewParamList;
    }


}
