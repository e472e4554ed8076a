/*
 * Defines an untyped event (raw BaseEvent) that holds int code constants and one extra int, type.
 * Most codes come in pairs of the same size and opposite sign, such as 100 and -100; 101 has no
 * negative partner.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;

public class ActionEvent extends BaseEvent {

    public static final int EVENT_CODE_100 = 100;

    public static final int EVENT_CODE_MINUS_100 = -100;

    public static final int EVENT_CODE_102 = 102;

    public static final int EVENT_CODE_MINUS_102 = -102;

    public static final int EVENT_CODE_201 = 201;

    public static final int EVENT_CODE_MINUS_201 = -201;

    public static final int EVENT_CODE_101 = 101;
    public static final int EVENT_CODE_200 = 200;
    public static final int EVENT_CODE_MINUS_200 = -200;
    public static final int EVENT_CODE_203 = 203;
    public static final int EVENT_CODE_MINUS_203 = -203;
    public static final int EVENT_CODE_204 = 204;
    public static final int EVENT_CODE_MINUS_204 = -204;
    public static final int EVENT_CODE_205 = 205;
    public static final int EVENT_CODE_MINUS_205 = -205;
    public static final int EVENT_CODE_206 = 206;
    public static final int EVENT_CODE_MINUS_206 = -206;
    public static final int EVENT_CODE_207 = 207;
    public static final int EVENT_CODE_MINUS_207 = -207;

    /**
     * Kept apart from the code constants. It starts at 0, which matches none of the codes declared
     * here, until setType is called.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
