/*
 * Paged event over pricing application list items that also carries a pricing detail and a list of
 * pricing work letters in separate fields. Codes 10 to 14 share values with ProgressApplyEvent, so
 * a code has meaning only together with its event class. This class adds 9, 15, 10012, -10012 and
 * -10013.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.model.gson.PricingApply;
import com.alrebex.cooperate.model.gson.PricingApplyDetail;
import com.alrebex.cooperate.model.gson.PricingWorkLetter;

import java.util.List;

/**
 * 作用：计价申报单
 */

public class PricingApplyEvent extends PagedEvent<PricingApply.DataBean.ItemsBean> {

    public static final int EVENT_CODE_9 = 9;

    public static final int EVENT_CODE_10 = 10;

    public static final int EVENT_CODE_11 = 11;

    public static final int EVENT_CODE_12 = 12;

    public static final int EVENT_CODE_13 = 13;

    public static final int EVENT_CODE_14 = 14;

    public static final int EVENT_CODE_15 = 15;

    public static final int EVENT_CODE_10012 = 10012;

    public static final int EVENT_CODE_MINUS_10012 = -10012;

    public static final int EVENT_CODE_MINUS_10013 = -10013;
    /**
     * Null until setPricingDetail is called. It is held apart from the paged payload, so one event
     * can carry a list item and a detail at once.
     */
    private PricingApplyDetail.DataBean pricingDetail;
    /**
     * Work letter list stored by reference as given; setWorkLetters does not copy it.
     */
    private List<PricingWorkLetter.DataBean> workLetters;

    /*****Data Structure******/

    public PricingApplyDetail.DataBean getPricingDetail() {
        return pricingDetail;
    }

    public void setPricingDetail(PricingApplyDetail.DataBean pricingDetail) {
        this.pricingDetail = pricingDetail;
    }

    public List<PricingWorkLetter.DataBean> getWorkLetters() {
        return workLetters;
    }

    public void setWorkLetters(List<PricingWorkLetter.DataBean> workLetters) {
        this.workLetters = workLetters;
    }


}
