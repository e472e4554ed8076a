/*
 * Shows the About page: HeaderActivity's title bar titled 关于我们 and one text line built from
 * AppInfo's version label followed by the app's version name.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.AppInfo;
import com.alrebex.cooperate.util.AppUtils;

/**
 * 关于我们：显示应用版本
 */
public class AboutUsActivity extends HeaderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HeaderActivity's setContentView override inflates this layout under the title bar and
        // then runs initView, so the version view already exists when initView looks it up.
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        titleTv.setText("关于我们");
        TextView versionTv = (TextView) findViewById(R.id.activity_aboutus_version_tv);
        versionTv.setText(AppInfo.getVersionLabel() + AppUtils.getVersionName(this));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void showPermissionChangedDialog() {
    }

    @Override
    protected void handleEvent(BaseEvent event) {
    }
}
