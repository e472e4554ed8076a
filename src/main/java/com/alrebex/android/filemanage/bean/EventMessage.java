package com.alrebex.android.filemanage.bean;

/**
 * Event of the file selector: code 1 = tab selected (data: index), 2 = selection changed (data:
 * whether it came from a photo list).
 */
public class EventMessage {
    private final int code;
    private final Object data;

    public EventMessage(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
