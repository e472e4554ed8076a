/*
 * Untyped BaseEvent subclass with no members of its own; everything it holds comes from BaseEvent.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;

public class RefreshEvent extends BaseEvent {

}
