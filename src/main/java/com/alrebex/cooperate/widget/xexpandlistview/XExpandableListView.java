/*
 * Adds pull-to-refresh and load-more to an ExpandableListView. It gives the list to a
 * PullLoadHelper, which adds its header and footer rows, then forwards touch events and state
 * calls to it. Its listener type is the XListView callback interface under another name.
 */
package com.alrebex.cooperate.widget.xexpandlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.alrebex.cooperate.widget.xlistview.PullLoadHelper;
import com.alrebex.cooperate.widget.xlistview.XListView;

/**
 * ExpandableListView with pull-to-refresh and load-more (see PullLoadHelper).
 */
public class XExpandableListView extends ExpandableListView {

    private PullLoadHelper helper;

    public XExpandableListView(Context context) {
        super(context);
        // Every constructor builds the helper, so the header and footer rows exist from
        // construction on.
        helper = new PullLoadHelper(this);
    }

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new PullLoadHelper(this);
    }

    public XExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new PullLoadHelper(this);
    }

    /**
     * Accepts only the expandable subtype, which declares no methods of its own.
     */
    public void setXListViewListener(OnXExpandableListViewListener listener) {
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

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The helper sees each event first; normal list scrolling and clicks still run afterwards.
        helper.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public interface OnXExpandableListViewListener extends XListView.XListViewListener {
    }
}
