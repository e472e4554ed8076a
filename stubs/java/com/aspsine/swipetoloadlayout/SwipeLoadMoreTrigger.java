/*
 * Stand-in for the SwipeToLoadLayout library (not served): a load-more footer; onLoadMore is
 * called when loading starts.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
