/*
 * Event that carries one completed application detail bean as its payload and defines codes 1, 2
 * and 3.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.CompletedApplyDetail;

/**
 * 作用：已完成申报详情
 */

public class CompletedDetailEvent extends BaseEvent<CompletedApplyDetail.DataBean> {

    public static final int EVENT_CODE_1 = 1;

    public static final int EVENT_CODE_2 = 2;

    public static final int EVENT_CODE_3 = 3;

}
