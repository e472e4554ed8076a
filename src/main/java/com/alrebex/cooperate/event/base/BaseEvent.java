/*
 * Generic event holder posted on EventBus, with a result, a flag, an int count, a text, one T
 * payload, a list of T and an index, each behind a plain setter. The count can also be read as the
 * api type or the request code, and the text as the message or the error message. postFailure
 * fills in the text and count, marks the result FAILED and posts the event itself.
 */
package com.alrebex.cooperate.event.base;

import com.alrebex.cooperate.util.EventBus;

import java.util.List;

public abstract class BaseEvent<T> {
    /**
     * result is null until setResult or postFailure runs; flag, count and index start at false and
     * 0.
     */
    private EventResult result;
    private boolean flag;
    private int count;
    private String text;
    private T data;
    private List<T> dataList;
    private int index;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setResult(EventResult result) {
        this.result = result;
    }

    public EventResult getResult() {
        return result;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> list) {
        this.dataList = list;
    }

    public int getCount() {
        return count;
    }

    /**
     * The count under the names some subscribers read it by.
     */
    public int getApiType() {
        return count;
    }

    public int getRequestCode() {
        return count;
    }

    /**
     * The text under the names some subscribers read it by.
     */
    public String getMessage() {
        return text;
    }

    public String getErrorMessage() {
        return text;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * All three fields are set before EventBus.post, so subscribers see them. In a PagedEvent,
     * getMessage still prefers a non-null message over this text.
     */
    public void postFailure(String text, int count) {
        setText(text);
        setCount(count);
        setResult(EventResult.FAILED);
        EventBus.post(this);
    }

}
