/*
 * Handles the first step of a password reset: the user enters a phone number, requests a
 * verification code, types the code and moves on to ResetPasswordNextActivity. requestVerifyCode
 * checks the number format, clears token, then calls resetPasswordQrcode; the "data" field of a
 * successful response becomes the token and starts a countdown on the get-code button. The next
 * button checks the phone again and requires a code, then passes phone, code and token on as the
 * extras zmobileno, zyzm and token.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.ButtonCountdown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    EditText phoneEdit;
    EditText verifyCodeEdit;
    /**
     * Holds the server token from the latest code request. It is cleared before each new request,
     * and it may still be empty when next is pressed; it is forwarded as it is.
     */
    private String token;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initView();
    }

    @Override
    protected void initView() {
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(getResources().getString(R.string.title_reset_password));
        phoneEdit = (EditText)findViewById(R.id.et_reset_psw_phone);
        verifyCodeEdit = (EditText)findViewById(R.id.et_reset_psw_verifycode);
    }
    private void requestVerifyCode(String phone) {
        if(!StringUtils.isMobilePhone(phone)){
            ToastUtil.show(mContext,"手机号码格式不正确");
            return;
        }
        // It is cleared before the network check, so a request that never goes out still leaves
        // token empty.
        token = "";
        if (!checkNetwork()) {
            return;
        }
        HttpMgr.resetPasswordQrcode(phone,new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String reason, int requestCode) {
                ToastUtil.show(mContext,reason);
            }
            @Override
            public void httpSucc(String result, int requestCode) {
                // optString returns an empty string when "data" is missing, and a body that is not
                // JSON is only logged; both leave token empty and end in the failure toast.
                try {
                    JSONObject json = new JSONObject(result);
                    token = json.optString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(TextUtils.isEmpty(token)){
                    ToastUtil.show(mContext,"获取验证码失败");
                }else{
                    ToastUtil.show(mContext, "成功获取验证码");
                    // 60 * 1000 ms in total with a 1000 ms tick gives a 60-second countdown bound
                    // to the get-code button, using the retry label as its text.
                    new ButtonCountdown(60 * 1000, 1000).bindButton((Button) findViewById(R.id.btn_get_regist_verifycode),
                            "重新获取").start();
                }
            }
        }, 1039);
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_get_regist_verifycode:
                // An empty field stops here with a prompt; the format check happens inside
                // requestVerifyCode.
                if(phoneEdit == null || TextUtils.isEmpty(phoneEdit.getText())){
                    ToastUtil.show(mContext,"请输入手机号码");
                    return;
                }
                requestVerifyCode(phoneEdit.getText().toString());
                break;
            case R.id.btn_reset_psw_next:
                // The phone checks are repeated because the number can be edited after the code
                // was requested. The code is only checked for being non-empty; whether it is
                // correct is left to the reset request on the next screen.
                if(TextUtils.isEmpty(phoneEdit.getText())){
                    ToastUtil.show(mContext,"请输入手机号码");
                    return;
                }
                if(!StringUtils.isMobilePhone(phoneEdit.getText().toString())){
                    ToastUtil.show(mContext,"手机号码格式不正确");
                    return;
                }
                if(TextUtils.isEmpty(verifyCodeEdit.getText())){
                    ToastUtil.show(mContext,"请输入验证码");
                    return;
                }
                // The extra keys must match what ResetPasswordNextActivity reads: zmobileno, zyzm
                // and token.
                Intent intent = new Intent(mContext, ResetPasswordNextActivity.class);
                intent.putExtra("zmobileno",phoneEdit.getText().toString());
                intent.putExtra("zyzm",verifyCodeEdit.getText().toString());
                intent.putExtra("token",token);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
