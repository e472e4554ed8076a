/*
 * Shows the HTML description of one version log in a WebView, with the version name in the title
 * and a back button that finishes the screen; the log arrives as an intent extra keyed by the
 * ApkLogs class name.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.ApkLogs;
import com.alrebex.cooperate.ui.base.BaseActivity;

public class ApkLogDetailActivity extends BaseActivity {

    private ApkLogs apkLog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_log_detail);
        apkLog = (ApkLogs) getIntent().getExtras().get(ApkLogs.class.getName());
        initView();
    }

    @Override
    protected void initView() {
        WebView wb_log_detail = (WebView) findViewById(R.id.wb_log_detail);
        // The UTF-8 default encoding, together with the encoding passed to loadDataWithBaseURL
        // below, keeps non-ASCII HTML text readable.
        wb_log_detail.getSettings().setDefaultTextEncodingName("UTF-8");
        TextView title = (TextView) findViewById(R.id.title);

        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a log extra, the title and page are left as the layout sets them.
        if (apkLog != null) {
            title.setText(apkLog.getApkName() + "版本主要更新");
            // A null base URL means the HTML is rendered from the string itself.
            wb_log_detail.loadDataWithBaseURL(null, apkLog.getApkDesc(), "text/html", "UTF-8", null);
        }
    }
}
