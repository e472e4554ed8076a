/*
 * Shows the details of one problem from a list. onCreate inflates the layout and then calls
 * onPostInit and initView itself, in that order. initView looks up the gallery grid, the no-image
 * placeholder, the status, part, check item and description fields, the before and after images
 * and the three time fields. Any click handled by onClick closes the screen.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.widget.GridViewChild;

/**
 * 问题列表详细信息
 */
public class QuestionInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_info);
        // These run after setContentView so that findViewById in initView can find the inflated
        // views.
        onPostInit();
        initView();
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
    }

    @Override
    protected void initView() {
        super.initView();
        GridViewChild gridImgs = (GridViewChild) findViewById(R.id.gv_imgs);
        View ivNoImgs = findViewById(R.id.tv_no_imgs);
        TextView tvStatus = (TextView) findViewById(R.id.tv_status);
        View ivStatus = findViewById(R.id.iv_status);
        TextView tvPart = (TextView) findViewById(R.id.tv_part);
        TextView tvCheckItem = (TextView) findViewById(R.id.tv_check_item);
        TextView tvDescription = (TextView) findViewById(R.id.tv_description);
        ImageView ivBeforeChange = (ImageView) findViewById(R.id.iv_before_change);
        ImageView ivAfterChange = (ImageView) findViewById(R.id.iv_after_change);
        TextView tvLogTime = (TextView) findViewById(R.id.tv_log_time);
        TextView tvDeadTime = (TextView) findViewById(R.id.tv_dead_time);
        TextView tvRectifyTime = (TextView) findViewById(R.id.tv_rectify_time);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not checked, so every click routed here ends the activity.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
