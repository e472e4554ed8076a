/* Stand-in for the SwipeToLoadLayout library (not served): a load-more footer (renamed); c = loading. */
package com.aspsine.swipetoloadlayout;

public interface d {
    void c();
}
