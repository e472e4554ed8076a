/*
 * An ExpandableListView that measures its height large enough to hold all of its rows, whatever
 * height its parent offers.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

public class FixExpandableListView extends ExpandableListView {


    public FixExpandableListView(Context context) {
        super(context);

    }

    //以最大高度测量，展开全部条目
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)

    {

        // Integer.MAX_VALUE >> 2 fits within the 30-bit size field of a MeasureSpec.
        int expandSpec =View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
