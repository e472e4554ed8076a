/*
 * Event that carries the same Count.DataBean payload type as CountSyncEvent and defines code 601.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.Count;

public class CountUpdateEvent extends BaseEvent<Count.DataBean> {

    public static final int EVENT_CODE_601 = 601;
}
