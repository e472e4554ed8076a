/*
 * Event that carries a Count.DataBean payload and defines code 602.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.Count;

public class CountSyncEvent extends BaseEvent<Count.DataBean> {
    public static final int EVENT_CODE_602 = 602;
}
