package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.VisaApplyDetail;

/**
 * Carries a visa apply detail; the request code is the count that subscribers check.
 */
public class VisaApplyDetailEvent extends BaseEvent<VisaApplyDetail.DataBean> {

    public void setCode(int code) {
        setCount(code);
    }
}
