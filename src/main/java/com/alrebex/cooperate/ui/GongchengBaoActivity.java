/*
 * Hosts the 工程宝 web page in a WebView with JavaScript and DOM storage on. A header button calls
 * the page's switchFAQDisplay() script to toggle its FAQ. onCreate calls initView before
 * initListener: the view step loads the page, and the listener step attaches the WebViewClient and
 * the button handler.
 */
package com.alrebex.cooperate.ui;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.KeyboardResizeHelper;

/**
 * @Description : 工程宝
 */
public class GongchengBaoActivity extends HeaderActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        KeyboardResizeHelper.attach(this);

        initView();
        initListener();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        titleTv.setText("工程宝");
        rightTv.setText("常见问题");
        rightTv.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.webview);
        // Cache and history are cleared each time the screen is built, so the page is fetched
        // fresh and back history starts empty.
        webView.clearCache(true);
        webView.clearHistory();
        webView.requestFocus();
        WebSettings settings = webView.getSettings();
        settings.setDatabaseEnabled(true);
        // Database and app cache files share one webcache folder under the app's cache directory.
        String dir = this.getApplicationContext().getCacheDir().getAbsolutePath() + "/webcache";
        settings.setAppCachePath(dir);
        settings.setDatabasePath(dir);

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);

        AppConfig.ApiUrls urls = null;

        webView.loadUrl(urls.chatLoginUrl());

    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initListener() {
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:switchFAQDisplay()");
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
                // 证书校验失败时取消加载
                handler.cancel();

            }
        });
    }

    @Override
    protected void handleEvent(BaseEvent event) {
    }

    @Override
    protected void showPermissionChangedDialog() {

    }
}
