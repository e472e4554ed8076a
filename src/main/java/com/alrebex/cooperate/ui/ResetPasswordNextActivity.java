/*
 * Handles the second step of a password reset: it takes the token, verification code and phone
 * number passed in the intent, collects the new password twice and sends everything through
 * HttpMgr.resetPassword. A checkbox switches both fields between masked and plain text. The
 * complete button runs its checks in order, stopping at the first that fails: both fields filled,
 * the new password accepted by isPasswordWithSymbols, the two entries equal, and a network
 * present. Success clears the saved login password and returns to the login screen.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.LoadingDialogHelper;

public class ResetPasswordNextActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are read from the extras written by ResetPasswordActivity and passed unchanged to
     * resetPassword; any that is absent stays null.
     */
    private String token,mobileNo,verifyCode;
    private EditText newPasswordEdit,confirmPasswordEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_next);
        token = getIntent().getStringExtra("token");
        verifyCode = getIntent().getStringExtra("zyzm");
        mobileNo  = getIntent().getStringExtra("zmobileno");
        initView();
    }

    @Override
    protected void initView() {
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(getResources().getString(R.string.title_reset_password));
        newPasswordEdit = (EditText)findViewById(R.id.et_new_password);
        confirmPasswordEdit = (EditText)findViewById(R.id.et_new_password_confirm);
        ((CheckBox)findViewById(R.id.cb_showPwd)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // HideReturnsTransformationMethod shows the characters as typed, and
                    // PasswordTransformationMethod masks them.
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation can move the cursor, so it is put back at the end of
                // each field's text.
                newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
                confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().toString().length());
            }
        });
    }

    /**
     * Validates the two entries and submits the new password; apart from the loading indicator it
     * shows no dialog.
     */
    private void showPermissionChangedDialog() {
        String newPassword = newPasswordEdit.getText().toString();
        String verifyPassword = confirmPasswordEdit.getText().toString();
        if(TextUtils.isEmpty(newPassword)){
            ToastUtil.show(this,"请输入新密码");
            return;
        }
        if(TextUtils.isEmpty(verifyPassword)){
            ToastUtil.show(this,"请确认新密码");
            return;
        }
        // Only the new password is checked for format, and the confirmation must then equal it
        // exactly; for example, one extra trailing character in the confirmation fails the next
        // check.
        if(!StringUtils.isPasswordWithSymbols(newPassword)){
            ToastUtil.show(mContext,"新密码长度至少8位，且包含字母、数字、特殊符号");
            return;
        }
        if(!verifyPassword.equals(newPassword)){
            ToastUtil.show(this,"确认密码与新密码不一样");
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        LoadingDialogHelper.showLoading(this,R.string.loading,true,null);
        // Sends both entries along with the token, code and phone from the previous step, using
        // request code 1040.
        HttpMgr.resetPassword(token, newPassword, verifyPassword, verifyCode, mobileNo, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String reason, int requestCode) {
                LoadingDialogHelper.dismissLoading();
                ToastUtil.show(mContext,reason);
            }
            @Override
            public void httpSucc(String result, int requestCode) {
                LoadingDialogHelper.dismissLoading();
                ToastUtil.show(mContext, "密码修改成功");
                // The saved login password is cleared so the stored value no longer holds the old
                // password.
                SpMgr.saveLoginPsw("");
                AppManager.getInstance().exitToLogin(mContext);
            }
        }, 1040);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_reset_psw_complete:
                showPermissionChangedDialog();
                break;
            default:
                break;
        }
    }

}
