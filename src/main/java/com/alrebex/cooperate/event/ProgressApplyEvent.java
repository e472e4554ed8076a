/*
 * Paged event over progress application list items that can also carry one application detail, a
 * list of ExChild entries and a list of attached visas. These extras are separate fields, each
 * null until its setter stores the passed reference, and they are read independently of the paged
 * payload. Codes are 10 to 14 plus 10011 and -10011.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.model.gson.ProgressApply;
import com.alrebex.cooperate.model.gson.ProgressApplyAttachVisa;
import com.alrebex.cooperate.model.gson.ProgressApplyDetail;
import com.alrebex.cooperate.model.gson.ProgressApplyExChild;

import java.util.List;

/**
 * 作用：进度申报单
 */

public class ProgressApplyEvent extends PagedEvent<ProgressApply.DataBean.ItemsBean> {

    public static final int EVENT_CODE_10 = 10;

    public static final int EVENT_CODE_11 = 11;

    public static final int EVENT_CODE_12 = 12;

    public static final int EVENT_CODE_13 = 13;

    public static final int EVENT_CODE_14 = 14;

    public static final int EVENT_CODE_10011 = 10011;

    public static final int EVENT_CODE_MINUS_10011 = -10011;

    /*****Data Structure******/

    private ProgressApplyDetail.DataBean progressDetail;
    /**
     * ExChild list held as given; setExChildren replaces the reference without copying it.
     */
    private List<ProgressApplyExChild.DataBean> exChildren;
    /**
     * Attached visa list, null until setAttachVisas is called, so a reader must handle null.
     */
    private List<ProgressApplyAttachVisa.DataBean> attachVisas;

    public List<ProgressApplyAttachVisa.DataBean> getAttachVisas() {
        return attachVisas;
    }

    public void setAttachVisas(List<ProgressApplyAttachVisa.DataBean> attachVisas) {
        this.attachVisas = attachVisas;
    }

    public List<ProgressApplyExChild.DataBean> getExChildren() {
        return exChildren;
    }

    public void setExChildren(List<ProgressApplyExChild.DataBean> exChildren) {
        this.exChildren = exChildren;
    }

    /**
     * Returns the detail stored by setProgressDetail, not the inherited paged item.
     */
    public ProgressApplyDetail.DataBean getProgressDetail() {
        return progressDetail;
    }

    public void setProgressDetail(ProgressApplyDetail.DataBean progressDetail) {
        this.progressDetail = progressDetail;
    }
}
