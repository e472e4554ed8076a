/*
 * Stand-in for the SwipeToLoadLayout library (not served): the swipe states a header or footer
 * view is told of: onPrepare, onMove(y, isComplete, automatic), onRelease, onComplete, onReset.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
