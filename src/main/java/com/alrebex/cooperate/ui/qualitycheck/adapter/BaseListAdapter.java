/*
 * A generic ListView adapter base that holds the item list and reuses row views through a holder
 * kept in each view's tag. getView asks the subclass for a new holder only when no recycled view
 * is given; otherwise it reads the holder back from the recycled view's tag. In both cases it then
 * calls bindViewHolder, so a subclass only implements createViewHolder and bindViewHolder.
 * CachedViewHolder stores itself as its item view's tag in its constructor, which is what lets
 * getView recover it later.
 */
package com.alrebex.cooperate.ui.qualitycheck.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected Context context;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty one, so getItem and getCount work before any data arrives;
        // a non-null list is kept by reference, not copied.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public BaseListAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // The null check is needed because setItems stores its argument as given, including null.
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CachedViewHolder viewHolder;
        // The view type only reaches createViewHolder; a recycled view's holder is reused as it
        // is.
        final int itemViewType = getItemViewType(position);
        if (convertView == null) {
            viewHolder = createViewHolder(parent, itemViewType);
            view = viewHolder.getItemView();
        } else {
            // This cast relies on the CachedViewHolder constructor having set the holder as the
            // view's tag.
            viewHolder = (CachedViewHolder) convertView.getTag();
            view = convertView;
        }
        bindViewHolder(viewHolder, position);

        return view;
    }

    /**
     * Unlike the constructors, this keeps the argument as is, so items can become null here.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public abstract CachedViewHolder createViewHolder(ViewGroup parent, int itemViewType);

    public abstract void bindViewHolder(CachedViewHolder viewHolder, int position);

    /**
     * 避免多次findViewById方法调用带来的性能损耗
     */
    public static class CachedViewHolder {
        private final SparseArray<View> viewCache = new SparseArray<>();
        private final View itemView;

        public CachedViewHolder(View itemView) {
            this.itemView = itemView;
            this.itemView.setTag(this);
        }

        /**
         * Looks up a view once and serves it from the cache afterwards; the result is cast
         * unchecked to whatever type the caller assigns it to. A stored null reads back the same
         * as a miss, so an id that is absent from the view is searched again on every call.
         */
        public <V extends View> V findView(int id) {
            View vw = viewCache.get(id);
            if (vw == null) {
                vw = itemView.findViewById(id);
                viewCache.put(id, vw);
            }
            return (V) vw;
        }

        public void setTextById(int id, String text) {
            TextView tv = findView(id);
            if (tv != null) {
                tv.setText(text);
            }
        }

        public View getItemView() {
            return itemView;
        }
    }
}
