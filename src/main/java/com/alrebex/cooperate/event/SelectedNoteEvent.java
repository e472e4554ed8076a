/*
 * Paged event over work letter items selected for native notes. Codes 1008 and 1009 have the same
 * values as VisaEvent's codes of those names.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.model.gson.SelectedWrokLetterForNativeNote;

public class SelectedNoteEvent extends PagedEvent<SelectedWrokLetterForNativeNote.DataBean.ItemsBean> {

    public static final int EVENT_CODE_1008 = 1008;

    public static final int EVENT_CODE_1009 = 1009;

    public static final int EVENT_CODE_MINUS_1008 = -1008;

    /**
     * Returns the inherited getData() under a work letter name, typed as the selected item.
     */
    public SelectedWrokLetterForNativeNote.DataBean.ItemsBean getWorkLetter() {
        return getData();
    }
}
