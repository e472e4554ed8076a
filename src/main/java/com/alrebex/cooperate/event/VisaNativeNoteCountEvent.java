package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.PagedEvent;

/**
 * A page of native notes; its text is the count shown on the tab.
 */
public class VisaNativeNoteCountEvent extends PagedEvent {
}
