/*
 * Subclass of EditVisaNativeNoteEvent that adds only four public int codes, 3 to 6, and inherits
 * all other state and behaviour.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.EditVisaNativeNote;

public class VisaNoteEvent extends EditVisaNativeNoteEvent {
    public static final int EVENT_CODE_3 = 3;
    public static final int EVENT_CODE_4 = 4;
    public static final int EVENT_CODE_5 = 5;
    public static final int EVENT_CODE_6 = 6;

}
