/* Stand-in for the SwipeToLoadLayout library (not served): called when a refresh starts. */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
