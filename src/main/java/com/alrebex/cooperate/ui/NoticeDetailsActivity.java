/*
 * Notice detail screen that only runs the base onCreate and sets no layout of its own.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;

import com.alrebex.cooperate.ui.base.BaseActivity;

public class NoticeDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
