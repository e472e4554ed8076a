/*
 * Stand-in for the BaseRecyclerViewAdapterHelper library (not served): the multi-type adapter
 * under its renamed name: a(type, layout) = addItemType, a(holder, item) = convert, p = context,
 * m(pos)/n(pos) = expand/collapse an IExpandable item.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.c;

import java.util.ArrayList;
import java.util.List;

public abstract class b_2<T extends c, K extends d_2> extends RecyclerView.Adapter<K> {
    protected Context p;
    private final List<T> data;
    private final SparseIntArray layouts = new SparseIntArray();

    public b_2(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected void a(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected abstract void a(K holder, T item);

    @Override
    public int getItemViewType(int position) {
        return data.get(position).a();
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        p = parent.getContext();
        return (K) new d_2(LayoutInflater.from(p).inflate(layouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        a(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** expand */
    @SuppressWarnings("unchecked")
    public int m(int position) {
        T item = data.get(position);
        if (!(item instanceof IExpandable) || ((IExpandable<T>) item).isExpanded()) {
            return 0;
        }
        IExpandable<T> expandable = (IExpandable<T>) item;
        expandable.setExpanded(true);
        List<T> subItems = expandable.getSubItems();
        int count = subItems == null ? 0 : subItems.size();
        if (count > 0) {
            data.addAll(position + 1, subItems);
            notifyItemRangeInserted(position + 1, count);
        }
        notifyItemChanged(position);
        return count;
    }

    /** collapse */
    @SuppressWarnings("unchecked")
    public int n(int position) {
        T item = data.get(position);
        if (!(item instanceof IExpandable) || !((IExpandable<T>) item).isExpanded()) {
            return 0;
        }
        IExpandable<T> expandable = (IExpandable<T>) item;
        expandable.setExpanded(false);
        List<T> subItems = expandable.getSubItems();
        int count = subItems == null ? 0 : subItems.size();
        for (int i = 0; i < count; i++) {
            data.remove(position + 1);
        }
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        notifyItemChanged(position);
        return count;
    }
}
