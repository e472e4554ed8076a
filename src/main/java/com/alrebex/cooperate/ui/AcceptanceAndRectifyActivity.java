/*
 * Entry page of 整改验收 that offers two choices: tapping one text view opens
 * ProblemAcceptanceActivity, and tapping the other opens ProblemRectifyActivity. The activity is
 * the click listener of both views, and registers itself in initListener, which HeaderActivity
 * runs after the layout is inflated.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.ui.base.HeaderActivity;

/**
 * 整改验收：进入问题验收或问题整改
 */
public class AcceptanceAndRectifyActivity extends HeaderActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceptance_rectify);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        titleTv.setText("整改验收");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_problem_acceptance).setOnClickListener(this);
        findViewById(R.id.tv_problem_rectify).setOnClickListener(this);
    }

    @Override
    protected void showPermissionChangedDialog() {
    }

    @Override
    protected void handleEvent(BaseEvent event) {
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; a view with any other id that got this listener
        // would do nothing, since the switch has no default.
        switch (v.getId()) {
            case R.id.tv_problem_acceptance:
                startActivity(new Intent(this, ProblemAcceptanceActivity.class));
                break;
            case R.id.tv_problem_rectify:
                startActivity(new Intent(this, ProblemRectifyActivity.class));
                break;
        }
    }
}
