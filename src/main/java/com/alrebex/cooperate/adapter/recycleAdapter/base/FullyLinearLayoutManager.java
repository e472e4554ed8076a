/*
 * LinearLayoutManager that measures every item so the RecyclerView is sized to its content.
 * onMeasure asks measureItem for each position's size, margins included. It sums those sizes along
 * the orientation and takes the cross-axis size from the first item. Any EXACTLY spec then
 * overrides the result in its dimension. measureItem writes into a shared two-element array, which
 * onMeasure reads right after each call.
 */
package com.alrebex.cooperate.adapter.recycleAdapter.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自适应高度的LinearLayoutManager
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "FullyLinearLayoutManager";
    /**
     * Reused scratch buffer: index 0 holds the width and index 1 the height of the item measured
     * last.
     */
    private final int[] measuredSize = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Example: a vertical list whose three rows measure 40, 50 and 60 px high gets height 150,
        // and its width is row 0's width.
        for (int i = 0; i < getItemCount(); i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), this.measuredSize);
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                width += this.measuredSize[0];
                if (i == 0) {
                    height = this.measuredSize[1];
                }
            } else {
                height += this.measuredSize[1];
                if (i == 0) {
                    width = this.measuredSize[0];
                }
            }
        }
        // An EXACTLY spec replaces the content-based value only in its own dimension.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    private void measureItem(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] measuredDimension) {
        try {
            View view = recycler.getViewForPosition(i);
            if(view!=null){
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Padding is taken out through getChildMeasureSpec, and the item's own layout
                // width and height shape the child spec.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // The measured view goes back to the recycler so the later layout pass can reuse
                // it.
                recycler.recycleView(view);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
