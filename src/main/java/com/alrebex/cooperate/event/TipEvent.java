/*
 * Event that carries tip data as its payload and defines codes 501 and 502.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.common.Tip;

public class TipEvent extends BaseEvent<Tip.DataBean> {

    public static final int EVENT_CODE_501 = 501;

    public static final int EVENT_CODE_502 = 502;

    /**
     * Typed alias of the inherited getData().
     */
    public Tip.DataBean getTipData() {
        return getData();
    }
}
