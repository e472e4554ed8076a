/*
 * Stand-in for the SwipeToLoadLayout library (not served): a pull-to-refresh / load-more layout.
 * Its children are a header (a SwipeRefreshTrigger), the scrolling target and a footer (a
 * SwipeLoadMoreTrigger).
 * Pulling the target down past the header's height refreshes, pushing it up past the footer's
 * height loads more; setRefreshing(true)/setLoadingMore(true) start the same from code.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Picks the header, target and footer by the interfaces they implement, the first other child
 * being the target, whereas the library finds them by the ids swipe_refresh_header, swipe_target
 * and swipe_load_more_footer; offsets jump straight to their end value with a relayout, where the
 * library scrolls the views there with an animation.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING_MORE = 2;

    private View headerView;
    private View targetView;
    private View footerView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private int state = STATE_DEFAULT;
    private int offset;
    private float initY;
    private float lastY;
    private boolean dragging;
    private boolean dragDown;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshTrigger) {
                headerView = child;
            } else if (child instanceof SwipeLoadMoreTrigger) {
                footerView = child;
            } else if (targetView == null) {
                targetView = child;
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (state == STATE_DEFAULT && refreshEnabled) {
                trigger(headerView).onPrepare();
                startRefresh();
            }
        } else if (state == STATE_REFRESHING) {
            trigger(headerView).onComplete();
            reset();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (state == STATE_DEFAULT && loadMoreEnabled) {
                trigger(footerView).onPrepare();
                startLoadMore();
            }
        } else if (state == STATE_LOADING_MORE) {
            trigger(footerView).onComplete();
            reset();
        }
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        offset = headerView == null ? 0 : headerView.getMeasuredHeight();
        trigger(headerView).onRelease();
        if (headerView instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) headerView).onRefresh();
        }
        requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_REFRESHING && refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    private void startLoadMore() {
        state = STATE_LOADING_MORE;
        offset = footerView == null ? 0 : -footerView.getMeasuredHeight();
        trigger(footerView).onRelease();
        if (footerView instanceof SwipeLoadMoreTrigger) {
            ((SwipeLoadMoreTrigger) footerView).onLoadMore();
        }
        requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_LOADING_MORE && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    private void reset() {
        state = STATE_DEFAULT;
        offset = 0;
        trigger(headerView).onReset();
        trigger(footerView).onReset();
        requestLayout();
    }

    private static final SwipeTrigger NO_TRIGGER = new SwipeTrigger() {
        public void onPrepare() {
        }

        public void onMove(int y, boolean isComplete, boolean automatic) {
        }

        public void onRelease() {
        }

        public void onComplete() {
        }

        public void onReset() {
        }
    };

    private static SwipeTrigger trigger(View view) {
        return view instanceof SwipeTrigger ? (SwipeTrigger) view : NO_TRIGGER;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (targetView != null) {
            targetView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
        if (footerView != null) {
            measureChild(footerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        if (targetView != null) {
            targetView.layout(left, top, left + targetView.getMeasuredWidth(), top + targetView.getMeasuredHeight());
        }
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        }
        if (footerView != null) {
            int bottom = getPaddingTop() + offset + (b - t - getPaddingTop() - getPaddingBottom());
            footerView.layout(left, bottom, left + footerView.getMeasuredWidth(), bottom + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initY;
                if (!dragging && state == STATE_DEFAULT && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && refreshEnabled && headerView != null
                            && (targetView == null || !targetView.canScrollVertically(-1))) {
                        dragging = dragDown = true;
                        trigger(headerView).onPrepare();
                    } else if (dy < 0 && loadMoreEnabled && footerView != null
                            && (targetView == null || !targetView.canScrollVertically(1))) {
                        dragging = true;
                        dragDown = false;
                        trigger(footerView).onPrepare();
                    }
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return onInterceptTouchEvent(ev);
                }
                offset += (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                offset = dragDown ? Math.max(0, offset) : Math.min(0, offset);
                // Moves are reported only while the finger drags, always with isComplete and
                // automatic false; the library also reports them during its own animated scrolls
                // and sets those flags there.
                trigger(dragDown ? headerView : footerView).onMove(offset, false, false);
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (dragDown && offset > 0 && offset >= headerView.getMeasuredHeight()) {
                        startRefresh();
                    } else if (!dragDown && offset < 0 && -offset >= footerView.getMeasuredHeight()) {
                        startLoadMore();
                    } else {
                        trigger(dragDown ? headerView : footerView).onRelease();
                        reset();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
