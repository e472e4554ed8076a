/*
 * Groups six independent lists of option models that arrive together as the payload of
 * CIBasicResponse. Each getter returns the stored list reference, and each setter replaces it. No
 * list is created up front, so a list missing from the data stays null rather than empty, and
 * callers must check for null before iterating.
 */
package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.model.EtBwModel;
import com.alrebex.cooperate.model.EtBylbModel;
import com.alrebex.cooperate.model.EtFxgcModel;
import com.alrebex.cooperate.model.EtJcxModel;
import com.alrebex.cooperate.model.EtWtlxModel;
import com.alrebex.cooperate.model.EtZfbgcModel;

import java.util.List;

public class CIBasic {


    /**
     * Nothing in this class links an entry in one list to an entry in another, so any matching
     * between the tables happens elsewhere.
     */
    private List<EtBylbModel> et_bylb;//	Table 缺陷可选的施工阶段
    private List<EtFxgcModel> et_fxgc;//	Table 缺陷可选的风险工程
    private List<EtBwModel> et_bw;//	Table 缺陷可选的部位
    private List<EtJcxModel> et_jcx;//	Table 缺陷可选的检查项
    private List<EtWtlxModel> et_wtlx;//	Table 缺陷可选的问题类型
    private List<EtZfbgcModel> et_zfbgc;//	Table 缺陷可选的责任构件

    public List<EtZfbgcModel> getEt_zfbgc() {
        return et_zfbgc;
    }

    public void setEt_zfbgc(List<EtZfbgcModel> et_zfbgc) {
        this.et_zfbgc = et_zfbgc;
    }

    public List<EtBylbModel> getEt_bylb() {
        return et_bylb;
    }

    public void setEt_bylb(List<EtBylbModel> et_bylb) {
        this.et_bylb = et_bylb;
    }

    public List<EtFxgcModel> getEt_fxgc() {
        return et_fxgc;
    }

    public void setEt_fxgc(List<EtFxgcModel> et_fxgc) {
        this.et_fxgc = et_fxgc;
    }

    public List<EtBwModel> getEt_bw() {
        return et_bw;
    }

    public void setEt_bw(List<EtBwModel> et_bw) {
        this.et_bw = et_bw;
    }

    public List<EtJcxModel> getEt_jcx() {
        return et_jcx;
    }

    public void setEt_jcx(List<EtJcxModel> et_jcx) {
        this.et_jcx = et_jcx;
    }

    public List<EtWtlxModel> getEt_wtlx() {
        return et_wtlx;
    }

    public void setEt_wtlx(List<EtWtlxModel> et_wtlx) {
        this.et_wtlx = et_wtlx;
    }
}
