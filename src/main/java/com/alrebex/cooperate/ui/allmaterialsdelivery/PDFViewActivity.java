/*
 * Hosts DisplayPDFFragment under a "文件预览" header. startActivity stores the URL and the cache flag
 * in the intent extras under the fragment's own keys. onPostInit then passes the whole extras
 * bundle to the fragment as its arguments, so the key names on both sides have to match.
 */
package com.alrebex.cooperate.ui.allmaterialsdelivery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.ui.base.HeaderActivity;

/**
 * description:文件预览
 */
public class PDFViewActivity extends HeaderActivity {
    /**
     * Entry point for opening a PDF; passing true for cache lets the fragment reuse a copy it
     * downloaded earlier.
     */
    public static void startActivity(Context context, String url, boolean cache) {
        Intent intent = new Intent(context, PDFViewActivity.class);
        intent.putExtra(DisplayPDFFragment.KEY_URL, url);
        intent.putExtra(DisplayPDFFragment.KEY_CACHE, cache);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_pdf);
    }

    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.common_header_title_tv);
        title.setText("文件预览");
    }

    @Override
    protected void onPostInit() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        DisplayPDFFragment displayPDFFragment = new DisplayPDFFragment();
        // The whole extras bundle becomes the fragment's arguments; the fragment reads KEY_URL and
        // KEY_CACHE from it in onActivityCreated.
        displayPDFFragment.setArguments(getIntent().getExtras());
        // replace keeps a single viewer in the container even if onPostInit runs more than once.
        transaction.replace(R.id.fragment, displayPDFFragment);
        transaction.commit();
    }

    @Override
    protected void handleEvent(BaseEvent event) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void showPermissionChangedDialog() {

    }
}
