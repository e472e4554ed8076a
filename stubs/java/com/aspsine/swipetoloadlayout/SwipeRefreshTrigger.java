/*
 * Stand-in for the SwipeToLoadLayout library (not served): a refresh header; onRefresh is called
 * when refreshing starts.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
