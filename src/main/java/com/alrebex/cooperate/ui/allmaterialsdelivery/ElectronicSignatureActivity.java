/*
 * Shows an electronic signature page in a WebView, loaded through two HTTP steps that report back
 * as events. showPermissionChangedDialog asks for a sign token. Event 102 carries the token JSON
 * and, when it succeeds, starts the request for the page at electronicUrl. Event 100 then loads
 * the returned HTML into the WebView against the ESS server base URL. The error events -100 and
 * -102 close the progress dialog and show a toast, and -102 also prints the escaped body in the
 * page. Link clicks stay inside the WebView, and stored cookies are added first when the link
 * points at the ESS host.
 */
package com.alrebex.cooperate.ui.allmaterialsdelivery;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.http.manager.impl.AllMaterialHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.allmaterial.SignBean;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ToastUtil;

/**
 * description:The ElectronicSignatureActivity
 */

public class ElectronicSignatureActivity extends HeaderActivity {

    private WebView webView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronicsignture);
        // onPostInit uses titleView and webView, which initView looks up, so initView has to run
        // first.
        initView();
        onPostInit();

    }


    @Override
    protected void showPermissionChangedDialog() {
        // Without a network connection no request is sent and no progress dialog is shown.
        if (!checkNetwork()) {
            return;
        }
        showProgress("加载中，请稍后");
        AllMaterialHttp.INSTANCE.getSignToken(ElectronicSignatureActivity.this);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // The event count works as a result code that picks the step: 102 is the token reply, 100
        // the page HTML, and negative values are failures.
        switch (event.getCount()) {
            case 102:
                // An empty token reply is ignored here.
                if (event == null || TextUtils.isEmpty(event.getText())) {
                    break;
                }
                // If the token JSON cannot be parsed, or reports failure, the raw reply text is
                // shown as the toast.
                SignBean signBean = JsonUtils.fromJson(event.getText(), SignBean.class);
                if (signBean != null && signBean.isSuccess()) {
                    // The 100 passed here is the same code that the case 100 branch handles when
                    // it loads the page.
                    AllMaterialHttp.INSTANCE.getELectronic(AppConfig.SignConfig.electronicUrl, signBean.getData(), 100);
                } else {
                    disShowProgress();
                    ToastUtil.show(this, event.getText());
                }
                break;
            case -100:
                disShowProgress();
                ToastUtil.show(this, event.getText());
                break;
            case -102:
                disShowProgress();
                ToastUtil.show(this, event.getText());
                // the response body is still shown in the page
                String errorText = event.getText();
                // The error body is HTML-escaped so it shows as plain text instead of being
                // rendered as markup; a null body is passed through unchanged.
                webView.loadDataWithBaseURL(AppConfig.ServerConfig.currentEssUrl, errorText == null ? null : TextUtils.htmlEncode(errorText), "text/html", "utf-8", null);
                break;
            case 100:
                // Using the ESS URL as the base lets relative links and resources in the returned
                // HTML resolve against that server.
                webView.loadDataWithBaseURL(AppConfig.ServerConfig.currentEssUrl, event.getText(), "text/html", "utf-8", null);
                break;
        }
    }

    /**
     * Shows JavaScript alerts as toasts and confirms them at once, so the page's alert() returns
     * without a native dialog; returning true marks the alert as handled.
     */
    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            ToastUtil.show(ElectronicSignatureActivity.this, message);
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The progress dialog closes when the load reaches 100, and this also covers pages
            // opened through shouldOverrideUrlLoading.
            if (newProgress == 100) {
                disShowProgress();
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.common_header_title_tv);
        webView = (WebView) findViewById(R.id.wv_content);
        findViewById(R.id.common_header_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onPostInit() {
        titleView.setText("电子签章");
        // The signature page needs JavaScript; its alerts go to chromeClient.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Stored cookies from SpMgr are added only when the link's host matches the ESS
                // host, so other hosts never get them from this method.
                String host = Uri.parse(url).getHost();
                if (host != null && TextUtils.equals(host, Uri.parse(AppConfig.ServerConfig.currentEssUrl).getHost())) {
                    synCookies(ElectronicSignatureActivity.this, url, SpMgr.getCookies(ElectronicSignatureActivity.this));
                }
                // The value returned by getCookie is discarded.
                CookieManager.getInstance().getCookie(url);
                // Every URL is loaded in this same WebView, and returning true stops the system
                // from handling it in another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(chromeClient);
    }

    public void synCookies(Context context, String url, String cookies) {
        // CookieSyncManager.getInstance throws unless createInstance has been called, so it is
        // created here first; sync then pushes the new cookie to the WebView's store.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookies);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
