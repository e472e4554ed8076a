package com.alrebex.cooperate.adapter.recycleAdapter.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.alrebex.cooperate.R;

/**
 * Footer View
 */

public class SimpleFooterView extends RelativeLayout implements SwipeLoadMoreTrigger, SwipeTrigger {

    /**
     * Both views are looked up in onFinishInflate, so this footer must be inflated from XML that
     * contains these ids. If it is built in code, the fields stay null and onPrepare, onLoadMore
     * and onComplete throw.
     */
    private TextView textView;
    private ProgressBar progressBar;

    public SimpleFooterView(Context context) {
        super(context);
    }

    public SimpleFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        progressBar = (ProgressBar) findViewById(R.id.swipe_load_more_footer_progressbar);
        textView = (TextView) findViewById(R.id.swipe_load_more_footer_tv);
    }

    @Override
    public void onPrepare() {
        textView.setText("加载更多数据");
        // The progress bar is hidden while the prompt text is shown.
        progressBar.setVisibility(INVISIBLE);


    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onLoadMore() {
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在加载...");

    }

    @Override
    public void onComplete() {
        // Only the text changes here; the progress bar keeps the visibility set by onLoadMore.
        textView.setText("加载完成");
    }

    @Override
    public void onReset() {

    }
}
