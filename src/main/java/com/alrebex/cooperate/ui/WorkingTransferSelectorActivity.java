/*
 * Shows two buttons that both open BuildingSelectActivity with module type 2, passing page type 1
 * for the submit button and 2 for the receive button.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.base.BaseActivity;

public class WorkingTransferSelectorActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_working_transfer_selector);
        // initView is called directly from onCreate, right after the layout is set, because the
        // buttons it looks up live in that layout.
        initView();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.problem_acceptance));
        TextView btnSubmit = (TextView) findViewById(R.id.btn_submit);
        TextView btnReceive = (TextView) findViewById(R.id.btn_receive);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSelector(2, 1);
            }
        });
        btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSelector(2, 2);
            }
        });
    }

    /**
     * The two numbers travel as the int extras "module_type" and "page_type" read by the building
     * selector.
     */
    private void startSelector(int moduleType, int pageType){
        Intent intent = new Intent(WorkingTransferSelectorActivity.this, BuildingSelectActivity.class);
        intent.putExtra("module_type",moduleType);
        intent.putExtra("page_type",pageType);
        startActivity(intent);
    }
}
