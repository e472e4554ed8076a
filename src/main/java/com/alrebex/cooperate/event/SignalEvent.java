/*
 * Untyped BaseEvent subclass with an empty body; all of its state is inherited.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;

public class SignalEvent extends BaseEvent {

}
