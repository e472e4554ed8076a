/*
 * Arranges children in wrapping rows. rowEnd is the single row-breaking rule: onMeasure and
 * onLayout both walk the children row by row through it, so measured height and placed positions
 * agree when both get the same maxWidth. onMeasure measures every visible child first, because
 * rowEnd reads measured sizes and margins. onLayout then offsets each row by the horizontal
 * gravity and steps down by row height plus the vertical space. Children must carry
 * MarginLayoutParams, and the four layout-params overrides ensure that.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows from left to right (with their margins) and starts a new row when
 * the next child does not fit. Rows are aligned by the horizontal part of setGrivate (a Gravity
 * constant, default LEFT) and separated by the vertical space.
 */
public class WarpLinearLayout extends ViewGroup {

    /**
     * Only the horizontal bits are read, in onLayout. CENTER_HORIZONTAL and RIGHT shift rows; any
     * other value leaves them at the left padding.
     */
    private int grivate = Gravity.LEFT;
    /**
     * Pixels added between rows, not above the first. It is truncated to int where used, so 7.9
     * adds 7.
     */
    private float verticalSpace;

    public WarpLinearLayout(Context context) {
        super(context);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGrivate(int grivate) {
        this.grivate = grivate;
        requestLayout();
    }

    public void setVertical_Space(float verticalSpace) {
        this.verticalSpace = verticalSpace;
        requestLayout();
    }

    /**
     * Horizontal space a child takes in a row: measured width plus left and right margin. It is
     * only meaningful after the child has been measured.
     */
    private static int widthOf(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int heightOf(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    /** Index after the last child of the row that starts at start; fills rowSize with width, height. */
    private int rowEnd(int start, int maxWidth, int[] rowSize) {
        // Gone children are skipped but still fall inside start..end. The first visible child is
        // always taken, even if it is wider than maxWidth, because the break needs rowSize[0] > 0.
        // So each call advances past at least one visible child, and the callers' loops end.
        // Example: maxWidth 300 and widths 120, 120, 120 give a row ending after the second child
        // with rowSize {240, tallest height}, then a row of 120.
        rowSize[0] = 0;
        rowSize[1] = 0;
        int end = start;
        for (; end < getChildCount(); end++) {
            View child = getChildAt(end);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (rowSize[0] > 0 && rowSize[0] + widthOf(child) > maxWidth) {
                break;
            }
            rowSize[0] += widthOf(child);
            rowSize[1] = Math.max(rowSize[1], heightOf(child));
        }
        return end;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means no limit, so all children fit in one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Passing the parent's specs with zero used lets measureChildWithMargins subtract
                // padding and margins itself.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        int[] rowSize = new int[2];
        int usedWidth = 0;
        int totalHeight = 0;
        for (int start = 0; start < getChildCount(); ) {
            start = rowEnd(start, maxWidth, rowSize);
            // A call that only skipped gone children returns an empty row, which must add neither
            // height nor a vertical space.
            if (rowSize[1] > 0 || rowSize[0] > 0) {
                // The space goes before every row except the first: three rows of 40 with space 10
                // give 140.
                totalHeight += (totalHeight > 0 ? (int) verticalSpace : 0) + rowSize[1];
                usedWidth = Math.max(usedWidth, rowSize[0]);
            }
        }
        // EXACTLY keeps the given width, so gravity has the whole width to align in. Otherwise
        // resolveSize caps the widest row plus padding at an AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Row breaks are computed again here from the width actually assigned.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int[] rowSize = new int[2];
        int top = getPaddingTop();
        for (int start = 0; start < getChildCount(); ) {
            int end = rowEnd(start, maxWidth, rowSize);
            int horizontal = grivate & Gravity.HORIZONTAL_GRAVITY_MASK;
            int left = getPaddingLeft();
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                // Free space is split evenly: maxWidth 300 and a 240-wide row start the row 30 px
                // in. A row wider than maxWidth gets a negative offset.
                left += (maxWidth - rowSize[0]) / 2;
            } else if (horizontal == Gravity.RIGHT) {
                left += maxWidth - rowSize[0];
            }
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // Margins are added here because rowEnd's widths include them; left then moves by
                // the child's full margin box.
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left += widthOf(child);
            }
            // Row height is the tallest child including margins, so shorter children stay
            // top-aligned within the row.
            top += rowSize[1] + (int) verticalSpace;
            start = end;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Keeps margins when the source params carry them; otherwise only width and height are
        // carried over.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes the framework convert them through generateLayoutParams, so
        // the MarginLayoutParams casts above do not fail.
        return p instanceof MarginLayoutParams;
    }
}
