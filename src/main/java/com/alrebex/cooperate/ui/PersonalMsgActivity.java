/*
 * Shows the logged-in user's unit description and name, the phone number stored in SpMgr, and a
 * link to ChangePwdActivity. onCreate loads the user through UserMgr and then calls initView and
 * onPostInit itself, in that order. onPostInit writes into the views that initView looks up and
 * reads currentUser, so it must run last.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.ui.base.BaseActivity;

public class PersonalMsgActivity extends BaseActivity implements View.OnClickListener {

    private User currentUser;

    private TextView nameTv;
    private TextView phoneTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_msg);

        UserMgr mgr = new UserMgr(this);
        currentUser = mgr.getCurrentLoginUser();

        initView();
        onPostInit();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_changePwd).setOnClickListener(this);
        nameTv = (TextView) findView(R.id.tv_name);
        phoneTv = (TextView) findView(R.id.tv_phone);
    }


    @Override
    protected void onPostInit() {
        // The unit description and name are joined with a hyphen; a unit "X" and a name "Y" show
        // as "X-Y".
        nameTv.setText(currentUser.getZsgdwdesc() + "-" + currentUser.getZname());
        phoneTv.setText(SpMgr.getPhone());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_changePwd:
                openActivity(ChangePwdActivity.class);
                break;
        }
    }
}
