/*
 * Holds the item list, which is never null. setData refills that list in place and refreshes.
 * onBindViewHolder looks up the item and passes it to bindData. Subclasses still supply
 * onCreateViewHolder and can use layoutId and inflate to build rows.
 */
package com.alrebex.sdk.camera.utils.recyclerviewutils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list; subclasses create their holders and bind one item.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> data;
    protected int layoutId;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and setData never meet null.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Replaces the items (copied into the held list) and the item layout.
     */
    public void setData(List<T> data, int resId) {
        // The layout is stored even when the items are unchanged.
        this.layoutId = resId;
        // When the held list itself is passed in, clearing it first would empty the source before
        // addAll, so that case only refreshes.
        if (this.data != data) {
            this.data.clear();
            if (data != null) {
                this.data.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * RecyclerView attaches rows itself, so row views are normally inflated with attachToRoot
     * false.
     */
    protected View inflate(int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindData(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected abstract void bindData(VH holder, T item, int position);
}
