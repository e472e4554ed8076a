/*
 * Adds nothing to PagedEvent beyond giving these events a distinct type.
 */
package com.alrebex.cooperate.ui.finishapply.state;

import com.alrebex.cooperate.event.base.PagedEvent;

public class FinishApplyEvent extends PagedEvent {
}
