/*
 * After the list draws its rows, dispatchDraw finds the nearest pinned-type row at or above the
 * first visible position. It keeps a measured copy of that row's view from the adapter and draws
 * the copy over the top of the list. pinnedView and pinnedPosition cache that copy between frames,
 * and handleDataChanged resets the position so the next draw asks the adapter again. An adapter
 * that does not implement PinnedViewTypeChecker gets plain ListView drawing.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header row of the current section drawn at the top while scrolling.
 * Header rows are those whose view type the adapter (a PinnedViewTypeChecker) reports as pinned.
 */
public class PinnedSectionListView extends ListView {

    private View pinnedView;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        pinnedPosition = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the pinned copy lies on top of the real rows.
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedViewTypeChecker) || getChildCount() == 0) {
            return;
        }
        PinnedViewTypeChecker checker = (PinnedViewTypeChecker) adapter;
        int first = getFirstVisiblePosition();
        int section = -1;
        // Walks back from the first visible position toward 0 and stops at the first pinned view
        // type.
        for (int i = first; i >= 0; i--) {
            if (checker.isItemViewTypePinned(adapter.getItemViewType(i))) {
                section = i;
                break;
            }
        }
        // Nothing to pin before the first header, or while the header itself is fully visible.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= 0)) {
            return;
        }
        // The previous view is passed as convertView, so the adapter can rebind it instead of
        // inflating a new one.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, pinnedView, this);
            pinnedPosition = section;
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            // An UNSPECIFIED height lets the header take its natural height; the layout at 0,0
            // gives draw its bounds, since this copy is never added to the list.
            pinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }
        // The next header pushes the pinned one up as it arrives.
        int offset = 0;
        // Starts at child 1, because child 0 is the row the pinned header covers.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < adapter.getCount() && checker.isItemViewTypePinned(adapter.getItemViewType(position))) {
                int top = getChildAt(i).getTop();
                if (top < pinnedView.getHeight()) {
                    // Example: a header 40 px high and a next header whose top is at 25 px give an
                    // offset of -15, so the pinned copy draws 15 px higher and the two meet at 25
                    // px.
                    offset = top - pinnedView.getHeight();
                }
                break;
            }
        }
        canvas.save();
        // Padding moves the copy into the list's content area; offset is zero or negative.
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }

    public interface PinnedViewTypeChecker {
        boolean isItemViewTypePinned(int viewType);
    }
}
