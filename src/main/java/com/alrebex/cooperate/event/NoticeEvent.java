/*
 * Untyped BaseEvent subclass that defines one pair of codes, 1 and -1.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;

public class NoticeEvent extends BaseEvent {

    public static final int EVENT_CODE_MINUS_1 = -1;

    public static final int EVENT_CODE_1 = 1;

}
