/*
 * Paged event over work letter list items that adds codes 11 to 18 and one extra int, index2.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.model.gson.WorkLetter;

/**
 * 作用：工作函
 */

public class WorkLetterEvent extends PagedEvent<WorkLetter.DataBean.ItemsBean> {

    public static final int EVENT_CODE_11 = 11;

    public static final int EVENT_CODE_12 = 12;

    public static final int EVENT_CODE_13 = 13;

    public static final int EVENT_CODE_14 = 14;

    public static final int EVENT_CODE_15 = 15;

    public static final int EVENT_CODE_16 = 16;

    public static final int EVENT_CODE_17 = 17;

    public static final int EVENT_CODE_18 = 18;

    /**
     * Starts at 0 and changes only through setIndex2. It is separate from anything PagedEvent
     * stores.
     */
    private int index2;

    public int getIndex2() {
        return index2;
    }

    public void setIndex2(int index2) {
        this.index2 = index2;
    }
}
