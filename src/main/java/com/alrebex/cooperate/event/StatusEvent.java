/*
 * Raw BaseEvent subclass defining only the codes 1, 2, 3 and -1, the last computed at compile
 * time.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;

public class StatusEvent extends BaseEvent {

    public static final int EVENT_CODE_1 = 1;
    public static final int EVENT_CODE_MINUS_1 = 1*(-1);
    public static final int EVENT_CODE_2 = 2;
    public static final int EVENT_CODE_3 = 3;
}
