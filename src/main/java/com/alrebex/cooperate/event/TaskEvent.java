/*
 * Event that carries a TaskBean payload, with two setters that both write the inherited count.
 * Codes 119 and 120 have negative partners; 121, 122, 124, 125 and 126 do not.
 */
package com.alrebex.cooperate.event;

import com.alrebex.common.database.greendao.bean.TaskBean;
import com.alrebex.cooperate.event.base.BaseEvent;

public class TaskEvent extends BaseEvent<TaskBean> {
    public static final int EVENT_CODE_MINUS_119 = -119;
    public static final int EVENT_CODE_119 = 119;
    public static final int EVENT_CODE_120 = 120;
    public static final int EVENT_CODE_121 = 121;
    public static final int EVENT_CODE_124 = 124;
    public static final int EVENT_CODE_122 = 122;

    public static final int EVENT_CODE_MINUS_120 = -120;
    public static final int EVENT_CODE_125 = 125;
    public static final int EVENT_CODE_126 = 126;

    /**
     * The request code is the count that subscribers switch on.
     */
    public void setCode(int code) {
        setCount(code);
    }

    /**
     * Does exactly what setCode does, so callers can use either name to set the same count.
     */
    public void setEventCode(int eventCode) {
        setCount(eventCode);
    }
}
