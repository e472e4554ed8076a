/*
 * Generic BaseAdapter that shows a list of T, inflating a single layout resource for every row.
 * getView obtains a holder from BaseViewHolder.get and then hands it to the subclass's
 * bindViewHolder, which fills in the row.
 */
package com.alrebex.sdk.camera.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected int viewType;
    private int layoutResId;

    public BaseListAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
    }

    /**
     * Copies the elements into the adapter's own list instead of keeping the caller's list.
     * Because the list is cleared first, passing the adapter's own list leaves it empty. Null or
     * empty input also leaves an empty list.
     */
    public void setItems(List<T> items) {
        if (this.items != null) {
            this.items.clear();
        }else{
            this.items = new ArrayList<>();
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items must be non-null here. A null list passed to the constructor is replaced only by
        // setItems.
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = createViewHolder(position, convertView, parent);
        bindViewHolder(holder, position);
        return holder.getConvertView();
    }

    private BaseViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return BaseViewHolder.get(context, convertView, parent, layoutResId, position);
    }

    public abstract void bindViewHolder(BaseViewHolder holder, int position);
}
