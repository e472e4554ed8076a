/* Stand-in for the BaseRecyclerViewAdapterHelper library (not served): an item with a type (renamed); a() = item type. */
package com.chad.library.adapter.base.entity;

public interface c {
    int a();
}
