/*
 * Lets the logged-in user change their password through three inputs for the old, new and
 * confirmed password. A checkbox shows or hides all three, and each input has a clear icon that is
 * visible only while the input holds text. Submitting validates locally, then calls
 * HttpMgr.changePwd with a loading dialog that both callbacks dismiss. On success the saved login
 * password is cleared and the screen closes.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.LoadingDialogHelper;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        initView();
    }

    @Override
    protected void initView() {
        oldPwdInput = (EditText) findViewById(R.id.et_currPwd);
        newPwdInput = (EditText) findViewById(R.id.et_newPwd);
        confirmPwdInput = (EditText) findViewById(R.id.et_confirmePwd);
        // Each watcher gets its field's id so one class can pick the matching clear icon.
        oldPwdInput.addTextChangedListener(new ClearIconWatcher(oldPwdInput.getId()));
        newPwdInput.addTextChangedListener(new ClearIconWatcher(newPwdInput.getId()));
        confirmPwdInput.addTextChangedListener(new ClearIconWatcher(confirmPwdInput.getId()));
        CheckBox showPwdCheckBox = (CheckBox) findViewById(R.id.cb_showPwd);
        // Switches all three fields together between plain text and masked characters.
        showPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    oldPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                } else {
                    oldPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
                //将光标移至文字末尾，防止输入需要查看时的密码字符时，反复查看，光标就会跑最前面。
                oldPwdInput.setSelection(oldPwdInput.getText().toString().length());
                newPwdInput.setSelection(newPwdInput.getText().toString().length());
                confirmPwdInput.setSelection(confirmPwdInput.getText().toString().length());
            }
        });
        // Only the commit button is registered in this method; onClick also handles the three
        // clear-icon ids.
        findViewById(R.id.commit).setOnClickListener(this);
    }

    /**
     * Returns early with a toast on the first failed check, in this order: empty old, empty new,
     * empty confirmation, password rule, mismatch, no network; only then does it show the loading
     * dialog and send the request.
     */
    private void showPermissionChangedDialog() {
        String oldPwd = oldPwdInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();
        String confirmedPwd = confirmPwdInput.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.show(this, "请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.show(this, "请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(confirmedPwd)) {
            ToastUtil.show(this, "请确认新密码");
            return;
        }
        //校验密码规则
        boolean isPassword = StringUtils.isPasswordWithSymbols(newPwd);
        // The toast states the rule as at least 8 characters with letters, digits and special
        // symbols; the check itself is StringUtils.isPasswordWithSymbols.
        if (!isPassword) {
            ToastUtil.show(mContext, "新密码长度至少8位，且包含字母、数字、特殊符号");
            return;
        }
        // The rule is tested on the new password before the match, so a weak new password reports
        // the rule even when the confirmation differs.
        if (!confirmedPwd.equals(newPwd)) {
            ToastUtil.show(this, "确认密码与新密码不一样");
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        // Both callbacks dismiss this dialog before showing their toast, so every reply clears it.
        LoadingDialogHelper.showLoading(this, R.string.loading, true, null);
        // Arguments go new password first, then old.
        HttpMgr.changePwd(newPwd, oldPwd, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String msg, int errorCode) {
                LoadingDialogHelper.dismissLoading();
                ToastUtil.show(ChangePwdActivity.this, msg);

            }

            @Override
            public void httpSucc(String bean, int type) {
                //修改成功后把本地保存的旧密码清除掉
                SpMgr.saveLoginPsw("");
                LoadingDialogHelper.dismissLoading();
                ToastUtil.show(ChangePwdActivity.this, "修改成功");
                finish();
            }
        }, 1);

    }

    @Override
    public void onClick(View v) {
        // Clear cases empty the matching field; its watcher then hides that icon because the text
        // is now empty.
        switch (v.getId()) {
            case R.id.commit:
                showPermissionChangedDialog();
                break;
            case R.id.iv_clearPwd1:
                oldPwdInput.getEditableText().clear();
                break;
            case R.id.iv_clearPwd2:
                newPwdInput.getEditableText().clear();
                break;
            case R.id.iv_clearPwd3:
                confirmPwdInput.getEditableText().clear();
                break;
        }
    }

    /**
     * Shows a field's clear icon while the field holds text and hides it with GONE when empty; the
     * switch uses the id given at construction, and any other id changes nothing.
     */
    private class ClearIconWatcher implements TextWatcher {
        private final int viewId;

        public ClearIconWatcher(int editTextId) {
            this.viewId = editTextId;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (viewId) {
                case R.id.et_currPwd:
                    findViewById(R.id.iv_clearPwd1).setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                    break;
                case R.id.et_newPwd:
                    findViewById(R.id.iv_clearPwd2).setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                    break;
                case R.id.et_confirmePwd:
                    findViewById(R.id.iv_clearPwd3).setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);

                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
