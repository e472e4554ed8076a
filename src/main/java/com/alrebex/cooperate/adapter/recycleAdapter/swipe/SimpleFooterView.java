package com.alrebex.cooperate.adapter.recycleAdapter.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.d;
import com.aspsine.swipetoloadlayout.f;
import com.alrebex.cooperate.R;

/**
 * Footer View
 */

public class SimpleFooterView extends RelativeLayout implements d, f {

    /**
     * Both views are looked up in onFinishInflate, so this footer must be inflated from XML that
     * contains these ids. If it is built in code, the fields stay null and b, c and d throw.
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
    public void b() {
        textView.setText("加载更多数据");
        // The progress bar is hidden while the prompt text is shown.
        progressBar.setVisibility(INVISIBLE);


    }

    @Override
    public void a(int headerHeight, boolean swipeToHeader, boolean swipeToFooter) {

    }

    @Override
    public void a() {

    }

    @Override
    public void c() {
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在加载...");

    }

    @Override
    public void d() {
        // Only the text changes here; the progress bar keeps the visibility set by c.
        textView.setText("加载完成");
    }

    @Override
    public void e() {

    }
}
