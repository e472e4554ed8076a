package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.EditCompletedApply;

/**
 * Carries a draft or not-passed completed apply (竣工验收).
 */
public class CompletedApplyEvent extends BaseEvent<EditCompletedApply.DataBean> {

    public EditCompletedApply.DataBean getApplyData() {
        return getData();
    }
}
