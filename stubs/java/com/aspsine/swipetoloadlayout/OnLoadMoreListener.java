/* Stand-in for the SwipeToLoadLayout library (not served): called when loading more starts. */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
