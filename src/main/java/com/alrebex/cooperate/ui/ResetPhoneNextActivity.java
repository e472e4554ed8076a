/*
 * Lets the user replace the account's phone number by entering the old and the new number, which
 * are checked on the device and then sent to the server. onCreate binds the two input fields
 * through initView, and the submit button's click reaches showPermissionChangedDialog, which
 * validates the input, shows a loading dialog and starts the request. Both request callbacks close
 * that dialog, and on success the app logs the user out.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.LoadingDialogHelper;

/**
 * 更换手机号码
 */
public class ResetPhoneNextActivity extends BaseActivity implements View.OnClickListener {

    //新手机
    private EditText newPhoneEdit;
    //原手机
    private EditText oldPhoneEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_phone_next);
        initView();
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.title_reset_phone));
        // The fields must be bound before any click, because showPermissionChangedDialog reads
        // them without a null check.
        oldPhoneEdit = (EditText) findViewById(R.id.et_reset_phone_old);
        newPhoneEdit = (EditText) findViewById(R.id.et_reset_phone_new);
    }

    /**
     * Each check shows a toast and returns at once, so only the first failing rule is reported.
     * For example, an empty old number stops the method before the new number is looked at.
     */
    private void showPermissionChangedDialog() {
        final String oldPhone = oldPhoneEdit.getText().toString();
        final String newPhone = newPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(oldPhone)) {
            ToastUtil.showToast(this, "请输入曾用手机号码");
            return;
        }
        if (!StringUtils.isMobileNo(oldPhone)) {
            ToastUtil.showToast(mContext, "曾用手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(newPhone)) {
            ToastUtil.showToast(this, "请输入新可用手机号码");
            return;
        }

        if (!StringUtils.isMobileNo(newPhone)) {
            ToastUtil.showToast(mContext, "新手机号码格式不正确");
            return;
        }
        // The two inputs are compared as exact strings, after both have already passed the format
        // check.
        if (oldPhone.equals(newPhone)) {
            ToastUtil.showToast(this, "新号码与曾用手机号码一样");
            return;
        }
        // The network is checked only after all input rules pass, so bad input never opens the
        // loading dialog.
        if (!checkNetwork()) {
            return;
        }
        LoadingDialogHelper.showLoading(this, R.string.loading, true, null);

        // The request is tagged 1042, and the tag comes back as tagId, which neither callback
        // reads.
        HttpMgr.newMobile(oldPhone, newPhone, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String msg, int tagId) {
                LoadingDialogHelper.dismissLoading();
                ToastUtil.showToast(mContext, msg);
            }

            @Override
            public void httpSucc(String msg, int tagId) {
                LoadingDialogHelper.dismissLoading();
                ToastUtil.showToast(mContext, "手机号码变更成功");
                // The session ends right after the success toast, with no further work on this
                // screen.
                AppManager.getInstance().logout(mContext);
            }

        }, 1042);

    }

    @Override
    public void onClick(View v) {
        // Only the submit button starts the change; clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.btn_reset_phone_submit:
                showPermissionChangedDialog();
                break;

        }

    }
}
