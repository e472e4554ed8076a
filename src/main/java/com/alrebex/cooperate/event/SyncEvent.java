/*
 * Untyped BaseEvent subclass that adds nothing to BaseEvent.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;

public class SyncEvent extends BaseEvent {

}
