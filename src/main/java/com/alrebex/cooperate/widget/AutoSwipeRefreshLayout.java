/*
 * Holds back refresh-indicator requests until the layout has been measured once. Calls to
 * setRefreshing before the first onMeasure only store the latest value, and that first measure
 * pass replays it to the base class; later calls go straight through.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean measured = false;
    private boolean pendingRefreshing = false;

    public AutoSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!measured) {
            measured = true;
            // This passes through the override to super, because measured is already true at this
            // point.
            setRefreshing(pendingRefreshing);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if(measured){
            super.setRefreshing(refreshing);
        }else{
            pendingRefreshing = refreshing;
        }
    }
}
