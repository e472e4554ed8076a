/*
 * Stand-in for the BaseRecyclerViewAdapterHelper library (not served): an item that the
 * adapter's expand/collapse can open and close.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
