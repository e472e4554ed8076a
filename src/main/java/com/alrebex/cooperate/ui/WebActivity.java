/*
 * Hosts a WebView that loads the url passed in the launching Intent's "url" extra and exposes a
 * JsInterface bridge to its pages. The activity builds the view and its settings in initView, then
 * loads the url in onPostInit. Links with the start url's host and scheme stay inside the WebView,
 * and others go to an external ACTION_VIEW handler. The same host-and-scheme test, isTrustedPage,
 * also decides whether getToken hands the stored token to the page. On destroy the view, cookies
 * and web storage are wiped, so nothing the page stored outlives the activity.
 */
package com.alrebex.cooperate.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Webview
 */
public class WebActivity extends BaseActivity {

    private ConstraintLayout rootLayout;
    private ProgressBar progressBar;
    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);


        initPage();
    }


    private void initPage() {
        initView();
        onPostInit();
    }


    @Override
    protected void initView() {
        rootLayout = (ConstraintLayout) findView(R.id.root);
        webView = (WebView) findView(R.id.webview);
        progressBar = (ProgressBar) findView(R.id.progressBar);


        // The page is always fetched fresh (LOAD_NO_CACHE, app cache off) and file access is off,
        // while JavaScript and DOM storage stay on for the bridge and the pages.
        final WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of web contents is turned on only when the app is built
            // debuggable; the static setter needs KitKat or later.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // Software rendering applies to this WebView only, not to the rest of the activity.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        // Ten names are registered and each gets its own JsInterface instance, so a page script
        // reaches the same bridge methods through any of these window objects.
        webView.addJavascriptInterface(new JsInterface(), "openAndroidLocalAlbum");
        webView.addJavascriptInterface(new JsInterface(), "openCamera");
        webView.addJavascriptInterface(new JsInterface(), "webViewWindow");
        webView.addJavascriptInterface(new JsInterface(), "showAndroidDialog");
        webView.addJavascriptInterface(new JsInterface(), "showAndroidToast");
        webView.addJavascriptInterface(new JsInterface(), "showAndroidPopWindow");
        webView.addJavascriptInterface(new JsInterface(), "openDocumentFile");
        webView.addJavascriptInterface(new JsInterface(), "refreash");
        webView.addJavascriptInterface(new JsInterface(), "imgShow");
        webView.addJavascriptInterface(new JsInterface(), "showAndroidCoustomFileSelector");


    }


    @Override
    protected void onPostInit() {
        // The start url is read from the Intent again in isTrustedPage, so this extra also sets
        // which host and scheme the bridge serves.
        String url = getIntent().getStringExtra("url");
        Logger.debug("url地址", url);
        // With an empty or missing extra nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }


    /**
     * 返回键：可后退时通知H5 onKeyDown(false) 并消耗事件，
     * 否则通知H5 onKeyDown(true) 并关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The WebView's own history is never walked back here; the page itself is told through its
        // onKeyDown function and must handle back navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                // Returning true consumes the key, so the activity stays open while the page has
                // history.
                webView.loadUrl("javascript:onKeyDown(false)");
                return true;
            } else {
                // With no history the page gets onKeyDown(true) and the activity finishes; the key
                // still goes on to the base class.
                webView.loadUrl("javascript:onKeyDown(true)");
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }


    @Override
    protected void onDestroy() {
        // Cleanup order matters: the view is detached from rootLayout before destroy(), and the
        // field is nulled so the bridge's UI-thread callback and the lifecycle methods skip it
        // afterwards.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearFormData();
            // Cookies and web storage are shared by every WebView in the process, so this wipe
            // reaches beyond this page.
            clearCookies(this);
            rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            ToastUtil.show(WebActivity.this, message);
            // Confirming the JsResult lets the page's alert() call return; returning true keeps
            // the WebView from showing its own dialog, so the alert appears only as a toast.
            result.confirm();
            return true;
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                // The bar hides only at exactly 100; any lower value, such as 40, shows it again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    };


    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page load makes the WebView and the progress bar visible; onProgressChanged
            // hides the bar again at 100.
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A url with the start url's host and scheme loads in this WebView, so the JavaScript
            // bridge stays available to it.
            if (isTrustedPage(url)) {
                view.loadUrl(url);
            } else {
                // a page of another site opens in the browser, away from the bridge
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // True is returned for every url, so the WebView never loads one by itself; each load
            // goes through the branch above.
            return true;
        }


        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
        }


        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            request.isForMainFrame();
        }
    };


    public static void clearCookies(Context context) {
        // CookieSyncManager is still created here because the pre-Lollipop-MR1 branch below syncs
        // through it.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        // From Lollipop MR1 on, the cookies are removed and flushed to storage; older versions use
        // removeAllCookie and a sync instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            cookieManager.removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        // deleteAllData also clears DOM storage, which initView enabled.
        WebStorage.getInstance().deleteAllData();

    }

    /**
     * Compares a page url with the Intent's "url" extra by host and scheme only; path, port and
     * query are ignored.
     */
    private boolean isTrustedPage(String pageUrl) {
        String startUrl = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(startUrl) || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri start = Uri.parse(startUrl);
        Uri page = Uri.parse(pageUrl);
        // The host is compared ignoring case and the scheme exactly, so a start url on https and a
        // page on http with the same host give false; an empty url or a start url without a host
        // also gives false.
        return start.getHost() != null && start.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(start.getScheme(), page.getScheme());
    }

    /**
     * 供web页面调用的接口
     */
    public class JsInterface {

        @JavascriptInterface
        public void openDocumentFile(String filePath, String fileType) {
            Logger.info("=============================== openDocumentFile() " + filePath);
            FileDisplayActivity.show(WebActivity.this, filePath, fileType);
        }


        @JavascriptInterface
        public void displayImg(String[] images, String position) {
            Logger.info("=============================== displayImg() " + Arrays.toString(images));
            // Both arguments come from page script: a position that is not an integer makes
            // parseInt throw NumberFormatException, and the image array is copied into a new
            // ArrayList for the image browser.
            RouteHelper.INSTANCE.gotoHttpBrowseImageActivity(WebActivity.this, Integer.parseInt(position), new ArrayList<String>(Arrays.asList(images)));
        }


        @JavascriptInterface
        public void closeWebViewWindow() {
            // The isFinishing check stops a second finish() call when the page closes the window
            // twice.
            if (!WebActivity.this.isFinishing()) {
                WebActivity.this.finish();
            }
        }


        @JavascriptInterface
        public void showToast(String message) {
            // A null message from the page is replaced with a fixed placeholder text rather than
            // passed on.
            showMessage(message == null ? "空指针" : message);
        }


        @JavascriptInterface
        public void getToken() {
            // The token is read on the bridge's calling thread; touching the WebView has to happen
            // on the UI thread, so the load is posted there.
            final String token = SpMgr.getToken();
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check runs against the page showing when the Runnable executes; a
                    // destroyed view or a page of another host or scheme gets no callback.
                    if (webView == null || !isTrustedPage(webView.getUrl())) {
                        return;
                    }
                    // The token is placed inside single quotes in a javascript: url and handed to
                    // the page's callbackUserToken function.
                    webView.loadUrl("javascript:callbackUserToken('" + token + "')");
                }
            });
        }


    }


}
