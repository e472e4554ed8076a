/*
 * Raw-typed BaseEvent subclass adding nothing, so its data and data list hold plain Objects.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;

public class DefaultEvent2 extends BaseEvent {

    public DefaultEvent2() {
        super();
    }
}
