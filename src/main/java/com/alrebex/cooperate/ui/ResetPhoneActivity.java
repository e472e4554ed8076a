/*
 * Opens the phone-number change flow: the user must tick the service agreement before the apply
 * button opens ResetPhoneNextActivity. The checkbox listener keeps agreed in step with the box,
 * and onClick reads it.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;

/**
 * 修改手机号
 */
public class ResetPhoneActivity extends BaseActivity implements View.OnClickListener {

    CheckBox agreeCheckBox;
    /**
     * Starts false, so the apply button only shows a toast until the box is ticked, and again
     * after it is unticked.
     */
    boolean agreed;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_phone);
        initView();
    }

    @Override
    protected void initView() {
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(getResources().getString(R.string.title_reset_phone));
        agreeCheckBox = (CheckBox)findViewById(R.id.cb_agree_agreement);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_reset_phone_apply:
                if(!agreed){
                    ToastUtil.show(mContext,"请先勾选同意服务协议");
                    return;
                }
                // The next screen is started with a bare intent that carries no extras.
                startActivity(new Intent(mContext, ResetPhoneNextActivity.class));
                break;
            default:
                break;
        }
    }
}
