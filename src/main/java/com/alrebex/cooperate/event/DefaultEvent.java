/*
 * Untyped BaseEvent subclass whose only addition is the code constant 100.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;

public class DefaultEvent extends BaseEvent {

    public static final int EVENT_CODE_100 = 100;

}
