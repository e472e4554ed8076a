/*
 * Adds a pull-to-refresh header row and a load-more footer row to a ListView and drives both from
 * the list's touch events. A downward drag while the first row is visible grows the header by the
 * drag divided by OFFSET_RATIO. Releasing past headerHeight enters refreshing and calls onRefresh;
 * a shorter pull collapses the header. An upward drag at the last row accumulates distance, and
 * releasing after more than headerHeight, or a footer click, starts a load unless it is disabled,
 * busy or out of data. The caller ends each phase with stopRefresh, stopLoadMore or
 * showNoMoreData.
 */
package com.alrebex.cooperate.widget.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh header and load-more footer of XListView and XExpandableListView. Pulling the
 * first row down past the header height refreshes; pulling up at the last row or clicking the
 * footer loads more.
 */
public class PullLoadHelper implements View.OnClickListener {

    /**
     * Damping factor: a 90 px finger drag grows the header by 90 / 1.8 = 50 px.
     */
    private static final float OFFSET_RATIO = 1.8f;

    private final ListView listView;
    private final LinearLayout headerView;
    private final ProgressBar headerProgress;
    private final TextView headerHint;
    private final TextView footerHint;
    /**
     * Sixty dp in px. It is both the header height that triggers a refresh and the pull-up
     * distance that triggers loading.
     */
    private final int headerHeight;
    private XListView.XListViewListener listener;
    /**
     * A value of -1 means no drag is being tracked; every release resets it.
     */
    private float lastY = -1;
    /**
     * Upward finger travel in px while the last row is visible; it is cleared on down and on
     * release.
     */
    private float pullUpDistance;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean pullLoadEnabled;
    private boolean loading;
    private boolean noMoreData;

    public PullLoadHelper(ListView listView) {
        this.listView = listView;
        Context context = listView.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        headerHint = new TextView(context);
        headerHint.setTextColor(Color.GRAY);
        headerHint.setText("下拉刷新");
        headerView.addView(headerProgress);
        headerView.addView(headerHint);
        // The header starts at height 0, hidden until pulled. Its current height is the pull
        // state.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        listView.addHeaderView(headerView, null, false);

        LinearLayout footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerHint = new TextView(context);
        footerHint.setTextColor(Color.GRAY);
        footerHint.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        footerHint.setPadding(pad, pad, pad, pad);
        // The footer hint stays hidden until setPullLoadEnable(true).
        footerHint.setVisibility(View.GONE);
        footerHint.setOnClickListener(this);
        footerView.addView(footerHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footerView, null, false);
    }

    public void setListener(XListView.XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            // Disabling collapses a partly pulled header; the refreshing flag is left as it is.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // Both enabling and disabling clear the busy and no-more states and reset the footer text.
        loading = false;
        noMoreData = false;
        footerHint.setText("查看更多");
        footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        // Does nothing unless refreshing, so a stray call cannot collapse a header the user is
        // still pulling.
        if (refreshing) {
            refreshing = false;
            headerProgress.setVisibility(View.GONE);
            headerHint.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        // Acts only while a load is running.
        if (loading) {
            loading = false;
            footerHint.setText(noMoreData ? "没有更多数据了" : "查看更多");
        }
    }

    public void showNoMoreData() {
        loading = false;
        noMoreData = true;
        footerHint.setText("没有更多数据了");
    }

    public void resetLoadMore() {
        loading = false;
        noMoreData = false;
        footerHint.setText("查看更多");
    }

    /** Call from the list's onTouchEvent before passing the event on. */
    public void onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullUpDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no tracked DOWN starts tracking at this point, with a zero delta.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerView.getLayoutParams().height;
                // The header moves only when refresh is on, no refresh is running, and the first
                // row is visible. It also needs the header already open or the finger moving down,
                // so upward moves shrink an open header but never start one.
                if (pullRefreshEnabled && !refreshing && listView.getFirstVisiblePosition() == 0
                        && (height > 0 || deltaY > 0)) {
                    // For example, a header at 40 px with the finger 36 px lower becomes 40 + 36 /
                    // 1.8 = 60 px. setHeaderHeight stops it shrinking below 0.
                    setHeaderHeight(height + (int) (deltaY / OFFSET_RATIO));
                    // Shows the release prompt only above headerHeight, the same test the release
                    // uses.
                    headerHint.setText(headerView.getLayoutParams().height > headerHeight ? "松开刷新数据" : "下拉刷新");
                } else if (deltaY < 0 && listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    pullUpDistance -= deltaY;
                }
                break;
            // Every action other than DOWN and MOVE ends the gesture.
            default:
                lastY = -1;
                if (!refreshing) {
                    // A release beyond headerHeight starts a refresh and snaps the header to
                    // exactly headerHeight so the progress shows. A shorter pull collapses the
                    // header. While a refresh runs, the header is left alone.
                    if (pullRefreshEnabled && headerView.getLayoutParams().height > headerHeight) {
                        refreshing = true;
                        setHeaderHeight(headerHeight);
                        headerProgress.setVisibility(View.VISIBLE);
                        headerHint.setText("正在刷新...");
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // Runs after the refresh branch; startLoadMore refuses if that branch has just set
                // refreshing.
                if (pullUpDistance > headerHeight) {
                    startLoadMore();
                }
                pullUpDistance = 0;
                break;
        }
    }

    private void startLoadMore() {
        // Prevents a second load and prevents loading during a refresh. A refused call leaves the
        // footer text unchanged.
        if (!pullLoadEnabled || loading || noMoreData || refreshing) {
            return;
        }
        loading = true;
        footerHint.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
        // Negative heights clamp to 0, so the header stays hidden.
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // A footer click loads more under the same conditions as a pull-up.
        startLoadMore();
    }
}
