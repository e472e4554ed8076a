/* Stand-in for the SwipeToLoadLayout library (not served): a refresh header (renamed); c = refreshing. */
package com.aspsine.swipetoloadlayout;

public interface e {
    void c();
}
