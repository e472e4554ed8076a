/*
 * Paged event over contract list items, with codes 100 to 103 and -10010.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.model.gson.Contract;

public class ContractEvent extends PagedEvent<Contract.DataBean.ItemsBean> {

    public static final int EVENT_CODE_100 = 100;

    public static final int EVENT_CODE_MINUS_10010 = -10010;

    public static final int EVENT_CODE_101 = 101;

    public static final int EVENT_CODE_102 = 102;

    public static final int EVENT_CODE_103 = 103;

    /**
     * Typed alias for the inherited getData(), returning the stored payload as a contract item.
     */
    public Contract.DataBean.ItemsBean getContract() {
        return getData();
    }
}
