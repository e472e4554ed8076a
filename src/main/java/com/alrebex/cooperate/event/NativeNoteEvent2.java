package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.NativeNoteItem;

public class NativeNoteEvent2 extends BaseEvent<NativeNoteItem.DataBean> {
    public static final int EVENT_CODE_119 = 119;
    public static final int EVENT_CODE_MINUS_119 = 119 * (-1);
    public static final int EVENT_CODE_210 = 210;
    /**
     * Defaults to -1, which the comment lists as deleted. An event posted without setState
     * therefore reads as deleted.
     */
    private int state = -1; // -1删除 0未发起 1发起中 2已发布

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The request code is the count that subscribers switch on.
     */
    public void setCode(int code) {
        setCount(code);
    }
}
