/*
 * Runs a banner pager whose pages come from a LoopAdapter. With more than one real item it starts
 * near the middle of the int range, so the user can swipe both ways, and it maps each page index
 * back to a real item by taking the remainder by getRealCount. A self-posting Runnable moves one
 * page every INTERVAL ms. A touch pauses it; lifting the finger, attaching, or setting an adapter
 * restarts the countdown, and detaching stops it. The LoopViewListener gets selection events and
 * is also handed to the adapter.
 */
package com.alrebex.cooperate.widget.loopview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager that cycles through a LoopAdapter's images endlessly and moves on by itself every
 * few seconds while shown and not touched.
 */
public class LoopView extends ViewPager {

    /**
     * Delay in milliseconds between automatic moves, and also before the first move after each
     * restart.
     */
    private static final long INTERVAL = 4000;

    private LoopAdapter loopAdapter;
    private LoopViewListener listener;
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // The Runnable reposts itself whether or not it moved, so it keeps ticking until
            // removeCallbacks. With one or no real item it only waits.
            if (loopAdapter != null && loopAdapter.getRealCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null && loopAdapter != null && loopAdapter.getRealCount() > 0) {
                    // Maps the page index to a real item. With 5 real items, page 1073741820 gives
                    // 1073741820 % 5 = 0.
                    listener.onItemSelected(position % loopAdapter.getRealCount());
                }
            }
        });
    }

    public void setAdapter(LoopAdapter adapter) {
        this.loopAdapter = adapter;
        // Passes on the current listener, which may still be null; setILoopViewListener forwards
        // later changes.
        adapter.setListener(listener);
        super.setAdapter(adapter);
        int count = adapter.getRealCount();
        if (count > 1) {
            int middle = Integer.MAX_VALUE / 2;
            // Picks a multiple of count so the first page shown is real item 0. For count 5:
            // 1073741823 - 1073741823 % 5 = 1073741823 - 3 = 1073741820. With 0 or 1 item the
            // pager stays where it is.
            setCurrentItem(middle - middle % count, false);
        }
        restartAutoScroll();
    }

    public void setILoopViewListener(LoopViewListener listener) {
        this.listener = listener;
        if (loopAdapter != null) {
            loopAdapter.setListener(listener);
        }
    }

    private void restartAutoScroll() {
        // Removing first keeps at most one pending Runnable; otherwise each call would add another
        // timer and pages would advance faster.
        removeCallbacks(autoScroll);
        postDelayed(autoScroll, INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto scroll pauses while a finger is down; up or cancel starts a full INTERVAL countdown
        // again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoScroll);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            restartAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the repost loop while the view is out of the window.
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    public interface LoopViewListener {
        void onItemClick(int position);

        void onItemSelected(int position);
    }
}
