/*
 * Offers two recovery routes for a user who cannot log in, resetting the password or changing the
 * phone number, and each tapped option starts its activity.
 */
package com.alrebex.cooperate.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.base.BaseActivity;

public class CannotLoginActivity extends BaseActivity implements View.OnClickListener {
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity keeps a reference to itself so the click handler can build Intents without
        // qualifying this.
        context = this;
        setContentView(R.layout.activity_cannot_login);
        initView();
    }

    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.title_cannot_login));
        // Both options share this activity as the click listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.tv_reset_password).setOnClickListener(this);
        findViewById(R.id.tv_change_phone_number).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset_password:
                startActivity(new Intent(context, ResetPasswordActivity.class));
                break;
            case R.id.tv_change_phone_number:
                startActivity(new Intent(context, ResetPhoneActivity.class));
                break;
        }

    }
}
