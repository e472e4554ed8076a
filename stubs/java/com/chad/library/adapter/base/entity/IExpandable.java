/* Stand-in for the BaseRecyclerViewAdapterHelper library (not served): an item that b_2's m/n can expand and collapse. */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
