/*
 * Paged event over completed application list items; its only additions are codes 1011, 1022 and
 * 1033.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.model.gson.CompletedApply;

/**
 * 作用：已完成申报单列表
 */

public class CompletedEvent extends PagedEvent<CompletedApply.DataBean.ItemsBean> {

    public static final int EVENT_CODE_1011 = 1011;

    public static final int EVENT_CODE_1022 = 1022;

    public static final int EVENT_CODE_1033 = 1033;
}
