/*
 * Each constructor builds a PullLoadHelper, which adds the header and footer rows. The public
 * methods forward to it in one line each, and onTouchEvent feeds it every event before normal list
 * handling. XListViewListener is the callback the helper invokes for refresh and load more.
 */
package com.alrebex.cooperate.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView with pull-to-refresh and load-more (see PullLoadHelper).
 */
public class XListView extends ListView {

    private PullLoadHelper helper;

    public XListView(Context context) {
        super(context);
        helper = new PullLoadHelper(this);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new PullLoadHelper(this);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new PullLoadHelper(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        helper.setListener(listener);
    }

    public void setPullRefreshEnable(boolean enable) {
        helper.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        helper.setPullLoadEnable(enable);
    }

    public void stopRefresh() {
        helper.stopRefresh();
    }

    public void stopLoadMore() {
        helper.stopLoadMore();
    }

    public void showNoMoreData() {
        helper.showNoMoreData();
    }

    public void resetLoadMore() {
        helper.resetLoadMore();
    }

    /**
     * Has the same effect as resetLoadMore: clears the busy and no-more states and restores the
     * footer text.
     */
    public void resetFooter() {
        helper.resetLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The helper's work does not affect the return value; the list's own handling decides
        // whether the event is consumed.
        helper.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * onRefresh fires after an over-pull is released. onLoadMore fires after a long pull-up at the
     * end or a footer click. The caller answers with stopRefresh, stopLoadMore or showNoMoreData.
     */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
