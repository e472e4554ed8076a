/*
 * Stand-in for the base-adapter library (not served): one item type of a multi-type adapter:
 * getItemViewLayoutId() = its layout, isForViewType(item, position) = whether the item is of this
 * type, convert(holder, item, position) = binds the item.
 */
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
