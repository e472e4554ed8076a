/*
 * A ListView whose measured height covers all of its rows; its constructors only pass through to
 * ListView.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 以最大高度测量、展开全部条目的ListView
 */
public class FixListView extends ListView {

    public FixListView(Context context) {
        super(context);
    }

    public FixListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)

    {
        // AT_MOST with Integer.MAX_VALUE >> 2, which is 536870911 pixels, keeps the size inside a
        // MeasureSpec's 30-bit field while putting no practical cap on the height.
        int expandSpec =View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
