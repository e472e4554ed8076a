/* Stand-in for the BaseRecyclerViewAdapterHelper library (not served): an item with a type. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
