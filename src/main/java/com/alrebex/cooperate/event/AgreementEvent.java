/*
 * Paged event whose item type is Agreement.DataBean.ItemsBean; it adds only int code constants.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.model.gson.Agreement;

public class AgreementEvent extends PagedEvent<Agreement.DataBean.ItemsBean> {

    /**
     * 100, 101 and 102 also appear with the same values in ContractEvent, so a code is unique only
     * together with its event class.
     */
    public static final int EVENT_CODE_100 = 100;

    public static final int EVENT_CODE_101 = 101;

    public static final int EVENT_CODE_102 = 102;

    /**
     * The same value, -10010, is ContractEvent.EVENT_CODE_MINUS_10010.
     */
    public static final int EVENT_CODE_MINUS_10010 = -10010;
}
