package com.alrebex.cooperate.adapter.recycleAdapter.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.alrebex.cooperate.R;

/**
 * HeaderView
 */
public class SimpleHeaderView extends RelativeLayout implements SwipeRefreshTrigger, SwipeTrigger {

    /**
     * Both views are looked up in onFinishInflate, so this header must be inflated from XML that
     * contains these ids. If it is built in code, the fields stay null and onPrepare, onRefresh and
     * onComplete throw.
     */
    private TextView textView;
    private ProgressBar progressBar;

    public SimpleHeaderView(Context context) {
        super(context);
    }

    public SimpleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        progressBar = (ProgressBar) findViewById(R.id.swipe_refresh_header_progressbar);
        textView = (TextView) findViewById(R.id.swipe_refresh_header_tv);
    }

    //松开开始刷新
    @Override
    public void onPrepare() {
        textView.setText("松开刷新数据");
        // The spinner stays hidden until refreshing starts in onRefresh.
        progressBar.setVisibility(INVISIBLE);


    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

    }

    @Override
    public void onRelease() {

    }

    //正在刷新
    @Override
    public void onRefresh() {
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在刷新...");

    }

    @Override
    public void onComplete() {
        // Only the text changes here; the progress bar keeps the visibility set by onRefresh.
        textView.setText("刷新完成");
    }

    @Override
    public void onReset() {

    }
}
