package com.alrebex.cooperate.ui.base;

import android.os.Bundle;
import android.widget.ImageView;

import com.alrebex.cooperate.R;

/**
 * HeaderActivity whose title bar has two right icons; its first load is loadData.
 */
public abstract class HeaderActivity2 extends HeaderActivity {

    protected ImageView leftIv;
    protected ImageView rightIv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIv = (ImageView) leftFrame;
        rightIv2 = (ImageView) findViewById(R.id.common_header_right2_iv);
    }

    /** 页面初始化完成后加载数据 */
    protected abstract void loadData();

    @Override
    protected void showPermissionChangedDialog() {
        loadData();
    }
}
