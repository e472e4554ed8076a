/*
 * Stand-in for the SwipeToLoadLayout library (not served): the swipe states a header or footer
 * view is told of (renamed): b = prepare, a(y, isComplete, automatic) = move, a = release,
 * d = complete, e = reset.
 */
package com.aspsine.swipetoloadlayout;

public interface f {
    void b();

    void a(int y, boolean isComplete, boolean automatic);

    void a();

    void d();

    void e();
}
