package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;

public class SimpleCodeEvent extends BaseEvent {

    /**
     * 0x0064 is 100 and 0x0065 is 101, matching the names.
     */
    public static final int EVENT_CODE_100 = 0x0064;
    public static final int EVENT_CODE_101 = 0x0065;

    /**
     * The request code is the count that subscribers switch on.
     */
    public void setCode(int code) {
        setCount(code);
    }
}
