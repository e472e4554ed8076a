package com.alrebex.cooperate.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以保存集合的adapter
 */
public abstract class ListBackedAdapter<T> extends AbstractAdapter<T> {

    /**
     * This list starts empty and is separate from the list passed to the constructor; clearItems
     * empties only this list.
     */
    protected List<T> items = new ArrayList<>();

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
