/*
 * Untyped BaseEvent subclass with no fields or methods of its own.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;

public class ToggleEvent extends BaseEvent {

}
