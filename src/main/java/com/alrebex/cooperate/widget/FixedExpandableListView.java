/*
 * An ExpandableListView with an optional header pinned at the top and an optional footer at the
 * bottom; neither is a child, so the list measures, lays out and draws them itself. An adapter
 * that also implements HeaderAdapter or FooterAdapter decides, from the first or last visible row,
 * whether each view is hidden, pinned or pushed up, and at what alpha. onLayout and onScroll
 * recompute these states, dispatchDraw paints the views above the rows, and the touch overrides
 * turn header taps into expand or collapse.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

/**
 * 可折叠且固定头部和尾部的ExpandableListView
 *
 */
public class FixedExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {

    /**
     * Values returned by getChildState and getFooterState: 0 hides the view, 1 pins it fully
     * opaque, and 2 fades it; a header in state 2 also slides up as the first visible row scrolls
     * out.
     */
    public final static int STATE_HIDDEN = 0;
    public final static int STATE_PINNED = 1;
    public final static int STATE_PUSHED_UP = 2;
    private final static String TAG = "FixedExpandableListView";
    private static final int MAX_ALPHA = 255;
    //滚动监听
    public OnFixedScrollListener scrollListener;
    private View headerView;
    private HeaderAdapter headerAdapter;
    /**
     * -1 matches none of the three states, so the first onLayout after a header is set always
     * positions it.
     */
    private int headerState = -1;
    /**
     * Set in onMeasure and used both for layout and as the touch area of the header.
     */
    private int headerWidth;
    private int headerHeight;
    /**
     * Set by updateHeader; decides whether dispatchDraw paints the header and whether touches on
     * it are taken.
     */
    private boolean headerVisible;

    private View footerView;
    private FooterAdapter footerAdapter;
    private int footerState = -1;
    private int footerWidth;
    private int footerHeight;
    private boolean footerVisible;

    /**
     * Position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a
     * drag.
     */
    private float touchDownX;
    private float touchDownY;
    //只展开一个分组
    private boolean onlyOneGroupExpand = false;

    public FixedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    public FixedExpandableListView(Context context) {
        this(context, null);
    }

    public FixedExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    /**
     * The same object must serve as the ExpandableListAdapter and as the header or footer adapter,
     * because updateHeader and updateFooter cast it back to read the group count.
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof HeaderAdapter) {
            this.headerAdapter = (HeaderAdapter) adapter;
        }
        if (adapter instanceof FooterAdapter) {
            this.footerAdapter = (FooterAdapter) adapter;
        }
    }

    /**
     * measureChild reads these layout params, so they must be set before the header is measured;
     * requestLayout makes onMeasure measure it.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        this.headerView.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (this.headerView != null) {
            this.setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        requestLayout();
    }

    private void initListeners() {
        // The list registers itself here. Replacing either listener through the inherited setters
        // stops header and footer updates and the group toggle, so outside code should use
        // setOnScrollListener(OnFixedScrollListener).
        this.setOnScrollListener(this);
        this.setOnGroupClickListener(this);
    }

    /**
     * Acts on the group of the first visible row: a group state of 1 collapses it and any other
     * state expands it, but only if onHeaderClick returns true. As its childPosition argument,
     * onHeaderClick gets 0 before a collapse and 1 before an expand. setSelectedGroup then brings
     * that group's row to the top.
     */
    private void handleHeaderClick(float x, float y) {
        long elp = getExpandableListPosition(getFirstVisiblePosition());
        int group = ExpandableListView.getPackedPositionGroup(elp);
        if (group == AdapterView.INVALID_POSITION) {
            return;
        }

        int groupState = headerAdapter.getGroupState(group);
        if (groupState == 1) {
            if (headerAdapter.onHeaderClick(group, 0,
                    headerView, x, y)) {
                collapseGroup(group);
                setSelectedGroup(group);
            }
        } else {
            if (headerAdapter.onHeaderClick(group, 1,
                    headerView, x, y)) {
                expandGroup(group);
                setSelectedGroup(group);
            }
        }
    }

    /**
     * Reports a footer tap for the group of the last visible row; no group is expanded or
     * collapsed here.
     */
    private void handleFooterClick(float x, float y) {
        long elp = getExpandableListPosition(getLastVisiblePosition());
        int group = ExpandableListView.getPackedPositionGroup(elp);
        if (group == AdapterView.INVALID_POSITION) {
            return;
        }

        footerAdapter.onFooterClick(group, 1,
                footerView, x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down within headerWidth × headerHeight of the list's top-left corner is
                // consumed, so the row underneath does not start a press.
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                if (headerView != null && headerVisible) {
                    if (touchDownX <= headerWidth && touchDownY <= headerHeight) {
                        return true;
                    }
                }
                if (footerView != null && footerVisible) {
                    float footerY = footerView.getY();
                    if (touchDownX <= footerWidth && touchDownY >= footerY && touchDownY <= footerY + footerHeight) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                // A tap counts when the up point lies in the header and the finger moved no more
                // than the header's size on each axis. With a 1080 × 120 header, a down at (500,
                // 50) and an up at (520, 60) give dx 20 and dy 10, so handleHeaderClick runs.
                float dx = Math.abs(upX - touchDownX);
                float dy = Math.abs(upY - touchDownY);
                if (headerView != null && headerVisible) {
                    if (upX <= headerWidth && upY <= headerHeight && dx <= headerWidth
                            && dy <= headerHeight) {
                        handleHeaderClick(upX, upY);
                        return true;
                    }
                }
                if (footerView != null && footerVisible) {
                    float headerX = footerView.getX();
                    float headerY = footerView.getY();
                    // Only the footer's top edge bounds the up point vertically.
                    if (upX <= footerWidth && upY >= headerY && dx <= footerWidth
                            && dy <= footerHeight) {
                        handleFooterClick(upX, upY);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Returning true on a down over the header or footer takes the rest of the gesture away from
     * the child rows, so the following up reaches onTouchEvent here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();

            if (headerView != null && headerVisible) {
                if (touchDownX <= headerWidth && touchDownY <= headerHeight) {
                    return true;
                }
            }
            if (footerView != null && footerVisible) {
                float footerY = footerView.getY();
                if (touchDownX <= footerWidth && touchDownY >= footerY && touchDownY <= footerY + footerHeight) {
                    return true;
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (headerView != null && headerVisible) {
                float upX = ev.getX();
                float upY = ev.getY();
                float dx = Math.abs(upX - touchDownX);
                float dy = Math.abs(upY - touchDownY);
                if (upX <= headerWidth && upY <= headerHeight && dx <= headerWidth
                        && dy <= headerHeight) {
                    handleHeaderClick(upX, upY);
                    return true;
                }
            }
            if (footerView != null && footerVisible) {
                float upX = ev.getX();
                float upY = ev.getY();
                float dx = Math.abs(upX - touchDownX);
                float dy = Math.abs(upY - touchDownY);
                float headerY = footerView.getY();
                if (upX <= footerWidth && upY >= headerY && dx <= footerWidth && dy <= footerHeight) {
                    handleFooterClick(upX, upY);
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Replaces the default group toggle: state 0 expands the group and state 1 collapses it, each
     * after calling onHeaderClick, and true is returned for every state, so ExpandableListView
     * does nothing more. Without a header adapter, false keeps the default toggle. Expanding goes
     * through this class's expandGroup, so the one-group rule applies.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (headerAdapter == null) {
            return false;
        }

        if (headerAdapter.getGroupState(groupPosition) == 0) {
            headerAdapter.onHeaderClick(groupPosition, 1,
                    headerView, 0, 0);
            expandGroup(groupPosition);
        } else if (headerAdapter.getGroupState(groupPosition) == 1) {
            headerAdapter.onHeaderClick(groupPosition, 0,
                    headerView, 0, 0);
            parent.collapseGroup(groupPosition);
        }

        return true;
    }

    /**
     * The header and footer are not children, so they are measured here with the list's own specs;
     * measureChild applies the list's padding and their MATCH_PARENT width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
        if (footerView != null) {
            measureChild(footerView, widthMeasureSpec, heightMeasureSpec);
            footerWidth = footerView.getMeasuredWidth();
            footerHeight = footerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Without a header adapter, neither the header nor the footer is positioned here.
        if (headerAdapter == null) {
            return;
        }

        //计算滑动状态
        if (headerView != null) {
            // child is -1 when the first visible row is a group row; a negative group ends the
            // whole method, footer part included.
            long elp = getExpandableListPosition(getFirstVisiblePosition());
            int group = ExpandableListView.getPackedPositionGroup(elp);
            int child = ExpandableListView.getPackedPositionChild(elp);
            if (group < 0) {
                return;
            }

            int state = headerAdapter.getChildState(group, child);
            // The header is put back at the top only when its state changes; updateHeader then
            // sets its current offset and alpha.
            if (headerView != null && headerAdapter != null && state != headerState) {
                headerState = state;
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
            //更新头部状态
            updateHeader(group, child);
        }
        if (footerView != null) {
            long elp = getExpandableListPosition(getLastVisiblePosition());
            int group = ExpandableListView.getPackedPositionGroup(elp);
            int child = ExpandableListView.getPackedPositionChild(elp);
            if (group < 0) {
                return;
            }

            int state = footerAdapter.getFooterState(group, child);
            if (footerView != null && footerAdapter != null && state != footerState) {
                footerState = state;
                // Coordinates are relative to the list: for a list 1600 pixels high and a
                // 120-pixel footer, the footer spans 1480 to 1600.
                footerView.layout(0, b - t - footerHeight, footerWidth, b - t);
            }
            //更新尾部状态
            updateFooter(group, child);
        }
    }

    /**
     * Reads the state of the given row and sets headerVisible, the alpha and the position; an
     * adapter with no groups leaves all three unchanged.
     */
    public void updateHeader(int group, int child) {
        if (headerView == null || headerAdapter == null
                || ((ExpandableListAdapter) headerAdapter).getGroupCount() == 0) {
            return;
        }

        int state = headerAdapter.getChildState(group, child);
        switch (state) {
            case FixedExpandableListView.STATE_HIDDEN:
                headerVisible = false;
                break;
            case FixedExpandableListView.STATE_PINNED:
                headerAdapter.setHeaderAlpha(headerView, group, child, MAX_ALPHA);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case FixedExpandableListView.STATE_PUSHED_UP:
                // Take a measured header height of 120 and the first row's bottom at 90: y = -30,
                // and integer division gives alpha = 255 × 90 / 120 = 191, so the header slides up
                // 30 pixels and partly fades. Once that bottom reaches 120 or more, the header
                // sits at 0, fully opaque.
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                // This local is the laid-out height and hides the field; the layout call below
                // uses the measured field.
                int headerHeight = headerView.getHeight();
                int y;
                int alpha;
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                headerAdapter.setHeaderAlpha(headerView, group, child, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, this.headerHeight + y);
                }
                headerVisible = true;
                break;
            default:
                break;
        }

    }

    public void updateFooter(int group, int child) {
        if (footerView == null || footerAdapter == null
                || ((ExpandableListAdapter) footerAdapter).getGroupCount() == 0) {
            return;
        }

        int state = footerAdapter.getFooterState(group, child);
        switch (state) {
            case FixedExpandableListView.STATE_HIDDEN:
                footerVisible = false;
                break;
            case FixedExpandableListView.STATE_PINNED:
                footerAdapter.setFooterAlpha(footerView, group, child, MAX_ALPHA);
                // Compares the footer's bottom in list coordinates with the list's bottom in
                // parent coordinates, and when they differ lays the footer along the list's lower
                // edge.
                if (footerView.getBottom() != getBottom()) {
                    footerView.layout(0, getBottom() - getTop() - footerHeight, footerWidth, getBottom() - getTop());
                }
                footerVisible = true;
                break;
            case FixedExpandableListView.STATE_PUSHED_UP:
                // For the footer, this state only computes an alpha from the first visible row and
                // the footer's height; the footer stays where the last layout put it.
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                int headerHeight = footerView.getHeight();
                int y;
                int alpha;
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    alpha = MAX_ALPHA;
                }
                footerAdapter.setFooterAlpha(footerView, group, child, alpha);
                footerView.getTop();
                footerVisible = true;
                break;
            default:
                break;
        }

    }

    /**
     * The header and footer are drawn after the rows so they appear on top; drawChild draws them
     * even though they were never added as children.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
        if (footerVisible) {
            drawChild(canvas, footerView, getDrawingTime());
        }
    }

    /**
     * The header follows the first visible item and the footer the last; both states are read
     * again on every scroll callback, before the outside listener is told.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (headerView != null) {
            long elp = getExpandableListPosition(firstVisibleItem);
            int group = ExpandableListView.getPackedPositionGroup(elp);
            int child = ExpandableListView.getPackedPositionChild(elp);
            updateHeader(group, child);
        }
        if (footerView != null) {
            long elp = getExpandableListPosition(getLastVisiblePosition());
            int group = ExpandableListView.getPackedPositionGroup(elp);
            int child = ExpandableListView.getPackedPositionChild(elp);
            updateFooter(group, child);
        }
        if (scrollListener != null) {
            scrollListener.onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged2(view, scrollState);
        }
    }

    /**
     * Takes effect on the next expandGroup call; groups that are already expanded stay expanded.
     */
    public void setOnlyOneGorupExpand(boolean isOnly) {
        this.onlyOneGroupExpand = isOnly;
    }

    /**
     * In one-group mode, when the wrapped list adapter's item count is above 1, collapseGroup is
     * called for every index below that count except groupPos; the group is then expanded by the
     * base class.
     */
    @Override
    public boolean expandGroup(int groupPos) {
        if (onlyOneGroupExpand && getAdapter() != null) {
            ListAdapter adapter = getAdapter();
            if (adapter.getCount() > 1) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (i != groupPos) {
                        collapseGroup(i);
                    }
                }
            }
        }
        Log.i(TAG,"expandGroup:"+groupPos);
        return super.expandGroup(groupPos);
    }

    /**
     * 设置滚动监听
     */
    public void setOnScrollListener(OnFixedScrollListener onScrollListener) {
        // Only stores the listener; the list stays its own AbsListView scroll listener and
        // forwards every event here.
        this.scrollListener = onScrollListener;
    }

    public interface OnFixedScrollListener {
        void onScrollStateChanged2(AbsListView view, int scrollState);

        void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * getGroupState returns 1 for a group that a header tap should collapse and 0 for one it
     * should expand; getChildState returns one of the STATE constants for a row.
     */
    public interface HeaderAdapter {
        int getGroupState(int groupPosition);

        int getChildState(int groupPosition, int childPosition);

        void setHeaderAlpha(View header, int groupPosition, int childPosition, int alpha);

        boolean onHeaderClick(int groupPosition, int childPosition, View header, float x, float y);
    }

    /**
     * Footer counterpart: getFooterState returns one of the STATE constants for the last visible
     * row.
     */
    public interface FooterAdapter {
        int getFooterState(int groupPosition, int childPosition);

        void setFooterAlpha(View footer, int groupPosition, int childPosition, int alpha);

        boolean onFooterClick(int groupPosition, int childPosition, View footer, float x, float y);
    }
}
