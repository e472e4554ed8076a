package com.alrebex.cooperate.adapter.recycleAdapter.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.e;
import com.aspsine.swipetoloadlayout.f;
import com.alrebex.cooperate.R;

/**
 * HeaderView
 */
public class SimpleHeaderView extends RelativeLayout implements e, f {

    /**
     * Both views are looked up in onFinishInflate, so this header must be inflated from XML that
     * contains these ids. If it is built in code, the fields stay null and b, c and d throw.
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
    public void b() {
        textView.setText("松开刷新数据");
        // The spinner stays hidden until refreshing starts in c.
        progressBar.setVisibility(INVISIBLE);


    }

    @Override
    public void a(int headerHeight, boolean swipeToHeader, boolean swipeToFooter) {

    }

    @Override
    public void a() {

    }

    //正在刷新
    @Override
    public void c() {
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在刷新...");

    }

    @Override
    public void d() {
        // Only the text changes here; the progress bar keeps the visibility set by c.
        textView.setText("刷新完成");
    }

    @Override
    public void e() {

    }
}
