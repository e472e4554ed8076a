/*
 * GridView that measures its height as large as its content, so every row shows inside a scrolling
 * parent; the XML-attribute constructor also makes the selector transparent.
 */
package com.alrebex.cooperate.widget.stretchview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 解决GridView在ScrollView中不能完全显示的问题
 */
public class StretchGridView extends GridView {
    public StretchGridView(Context context) {
        super(context);
    }

    public StretchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 去掉默认的
        setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 lets the grid take its full content height while
        // staying out of MeasureSpec's mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
