/*
 * Base ListView adapter that inflates one row layout and recycles rows through a holder stored in
 * the row's tag. createHolder builds the holder, and getView dispatches on the holder's type to an
 * ItemViewHolder overload or a plain ViewHolder overload, both ending in bindView. Subclasses
 * extend it by overriding createHolder and one of these steps; the default bindView returns the
 * row unchanged.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter that inflates one row layout and keeps a holder per row.
 * items, data and dataList refer to the same list.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected List<T> data;
    protected List<T> dataList;
    /**
     * A separate list that setItems does not touch, so a selection survives new data unless a
     * subclass clears it.
     */
    protected List<T> selectedItems = new ArrayList<>();
    private final int resourceId;

    public AbstractAdapter(Context context, List<T> items, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
        this.items = this.data = this.dataList = items;
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list object itself, not a copy, then tells the ListView to redraw.
        this.items = this.data = this.dataList = items;
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        setItems(data);
    }

    public void setPhotos(List<T> photos) {
        setData(photos);
    }

    public List<T> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return items == null ? 0 : items.size();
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
        ViewHolder holder;
        // A recycled row is reused only if its tag is a ViewHolder; a row without one is replaced
        // by a freshly inflated layout.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            // attachToRoot is false: the parent supplies the layout params, but the ListView adds
            // the row itself.
            convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getView(position, convertView, holder);
    }

    public ViewHolder createViewHolder(View itemView) {
        return createHolder(itemView);
    }

    public ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public View getView(int position, View convertView, ViewHolder holder) {
        // The holder arrives typed as ViewHolder, so this instanceof check is what sends
        // ItemViewHolder rows to the more specific overload.
        if (holder instanceof ItemViewHolder) {
            return getView(position, convertView, (ItemViewHolder) holder);
        }
        return bindView(position, convertView, holder);
    }

    public View getView(int position, View convertView, ItemViewHolder holder) {
        return bindView(position, convertView, holder);
    }

    public View bindView(int position, View convertView, ViewHolder holder) {
        // The default does no binding and returns the row as it is.
        return convertView;
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
