/*
 * Gives callers the base adapter's items list to read or empty; clearing does not refresh any
 * attached view by itself.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;

import java.util.List;

/**
 * 可以保存集合的adapter
 */
public abstract class ListBackedAdapter<T> extends AbstractAdapter<T> {

    public ListBackedAdapter(Context context, List<T> ts, int resourceId) {
        super(context, ts, resourceId);
    }

    public List<T> getItems() {
        return items;
    }

    public void clearItems() {
        items.clear();
    }
}
