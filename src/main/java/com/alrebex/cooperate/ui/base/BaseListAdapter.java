/*
 * Adapter base that gives every row the same layout: createViewHolder inflates layoutId into a
 * ViewHolder, and bindViewHolder passes that holder, the item at the position, the position and
 * the whole list to bindView.
 */
package com.alrebex.cooperate.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter with one row layout: rows are filled in bindView, which by default hands over to
 * convert; subclasses override one of the two.
 */
public abstract class BaseListAdapter<T> extends com.alrebex.cooperate.ui.qualitycheck.adapter.BaseListAdapter<T> {

    private final int layoutId;
    /**
     * Stays 0 when the three-argument constructor is used.
     */
    protected int emptyResId;

    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        super(context, items);
        this.layoutId = layoutId;
    }

    public BaseListAdapter(Context context, List<T> items, int layoutId, int emptyResId) {
        this(context, items, layoutId);
        this.emptyResId = emptyResId;
    }

    @Override
    public CachedViewHolder createViewHolder(ViewGroup parent, int itemViewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params without adding it to the parent yet.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void bindViewHolder(CachedViewHolder viewHolder, int position) {
        // The cast holds as long as createViewHolder keeps returning ViewHolder.
        bindView((ViewHolder) viewHolder, getItem(position), position, items);
    }

    public void bindView(ViewHolder holder, T item, int position, List<T> items) {
        convert(holder, item, position, items);
    }

    public void convert(ViewHolder holder, T item, int position, List<T> items) {
    }
}
