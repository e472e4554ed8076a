/*
 * ExpandableListView that measures its height as large as its content, so all rows show inside a
 * scrolling parent; the XML-attribute constructor also removes the group indicator.
 */
package com.alrebex.cooperate.widget.stretchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 解决ExpandableListView在ScrollView中不能完全显示的问题
 */
public class StretchExpandableListView extends ExpandableListView {
    public StretchExpandableListView(Context context) {
        super(context);
    }

    public StretchExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 这里去掉默认的开关
        setGroupIndicator(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The >> 2 keeps the size clear of the two mode bits MeasureSpec packs beside it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
