/*
 * Shows a delivery-bill web page in a WebView after fetching a login token for the current user.
 * onPostInit reads the URL from the launching intent and calls syncUserGetToken. Only its success
 * callback loads the page, sending the token as a "token" request header. onDestroy tears the
 * WebView down and clears cookies, and onStop broadcasts the refresh action the bill list listens
 * for.
 */
package com.alrebex.cooperate.ui.deliverygoodsbill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.model.gson.request.SyncUserGetTokenRequest;
import com.alrebex.cooperate.model.gson.response.SyncUserGetTokenResponse;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description  发货单
 */

public class DeliveryGoodsBillWebActivity extends BaseActivity {

    /**
     * The intent extra key shared by the static launcher and onPostInit.
     */
    private static final String EXTRA_URL = "WEB_USRL_DATA";
    private TextView titleView;
    private String url;

    private WebView webView;

    /**
     * Starting the activity through this method puts the URL under EXTRA_URL; started without it,
     * url is null and no page is loaded.
     */
    public static void intentDeliveryGoodsBillWeb(Context context, String url) {
        Intent intent = new Intent(context, DeliveryGoodsBillWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_goods_bill_web);
        initView();
        onPostInit();
    }

    // initialize view from xml
    @Override
    protected void initView() {
        titleView = (TextView) findView(R.id.title);
        webView = (WebView) findView(R.id.webview);
    }

    @Override
    protected void onPostInit() {
        titleView.setText(R.string.title_delivery_goods_bill_web);
        url = getIntent().getStringExtra(EXTRA_URL);
        syncUserGetToken();
    }

    /**
     * 同步登陆信息
     */
    public void syncUserGetToken() {
        // Without a network nothing is requested, so the page stays blank.
        if (!checkNetwork()) return;
        HttpMgr.syncUserGetToken(new SyncUserGetTokenRequest(),
                new HttpCallbacks.HttpCallback() {
                    @Override
                    public void httpSucc(String msg, int requestCode) {
                        SyncUserGetTokenResponse response = JsonUtils.fromJson(msg, SyncUserGetTokenResponse.class);
                        // When the success flag is false, the server message is shown and no page
                        // is loaded.
                        if (response.isSuccess()) {
                            String token = response.getData();
                            // webView is null once onDestroy has run, so a token that arrives
                            // after the screen closed is dropped instead of touching a destroyed
                            // view.
                            if (!TextUtils.isEmpty(url) && webView != null) {
                                loadWebPage(url, token);
                            }

                        } else {
                            ToastUtil.show(DeliveryGoodsBillWebActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void httpfalse(String msg, int requestCode) {
                        ToastUtil.show(DeliveryGoodsBillWebActivity.this, msg);
                    }
                }, 1072);

    }


    private void loadWebPage(String url, String token) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(true);
        // LOAD_NO_CACHE makes each load go to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        webSettings.setDatabasePath(cacheDirPath);
        Log.d("cacheDirPath", cacheDirPath);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The token header is sent only with this first request; the link handler below calls
        // loadUrl without it.
        Map<String, String> extraHeaders = new HashMap();
        extraHeaders.put("token", token);
        webView.loadUrl(url, extraHeaders);

        // 监听
        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                                         webView.loadUrl(s);
                                         return false;
                                     }
                                 }
        );
    }


    @Override
    protected void onDestroy() {
        // Before destroy, all WebView cookies are removed, the clients are detached, JavaScript is
        // turned off, the cache is cleared and a blank page is loaded. The view is then detached
        // from its parent and the field nulled, which the token callback checks.
        if (webView != null) {
            CookieSyncManager.createInstance(BaseApplication.getInstance());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Sent every time the screen stops, including when it only goes to the background;
        // DeliveryGoodsBillActivity reloads its list when it receives this.
        sendBroadcast(new Intent("com.example.hdem.DELIVERYGOODSBILL_REFRESHDATA"));
        super.onStop();
    }
}
