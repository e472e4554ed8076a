/*
 * A GridView that measures itself tall enough to hold all of its rows.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按内容展开全部高度的GridView
 */
public class GridViewChild extends GridView {

    public GridViewChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewChild(Context context) {
        super(context);
    }

    public GridViewChild(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
     * fit. With AT_MOST the grid reports its full content height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 对参数做调整，重新测量高度
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
