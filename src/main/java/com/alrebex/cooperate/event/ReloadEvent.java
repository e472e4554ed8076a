/*
 * Untyped BaseEvent subclass that declares nothing; its data and codes are only those it inherits.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;

public class ReloadEvent extends BaseEvent {
}
