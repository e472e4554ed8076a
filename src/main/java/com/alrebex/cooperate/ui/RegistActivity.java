/*
 * Registration screen that collects personal details, a role picked from a popup, the fields that
 * role needs and an SMS code, then sends them to the server and opens the next registration step.
 * Focus and keyboard-hide listeners give early toasts, and submitRegistration repeats every check
 * before it builds a User. requestVerifyCode stores verifyToken from the server, and the
 * registration call sends it back, so a code must be requested before submitting. selectedRole
 * decides both which layouts RoleSelectListener shows and which fields submitRegistration
 * requires. Index 4 uploads the attachment chosen through onActivityResult before registering; the
 * other roles register directly.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrebex.android.filemanage.activity.FileSelectorActivity;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.ApiUrls;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.model.Major;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.model.gson.response.UploadFileResponse;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.network.UploadCallback;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.ButtonCountdown;
import com.alrebex.cooperate.widget.LoadingDialogHelper;
import com.alrebex.sdk.hdkeyboard.SafeKeyboard;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText nameEdit;
    private EditText idEdit;
    private EditText emailEdit;
    private EditText passwordEdit;
    private EditText companyNameEdit;
    private EditText engineeringManagerEdit;
    private EditText engineeringManagerPhoneEdit;
    private EditText projectManagerEdit;
    private EditText projectManagerPhoneEdit;
    private EditText verifyCodeEdit;
    private Button roleButton;
    private Button majorButton;
    private LinearLayout xmjlLayout;
    private LinearLayout sgyLayout;
    private LinearLayout majorLayout;
    private PopupWindow rolePopup;
    /**
     * -1 means no role chosen yet; otherwise it is an index into roleNames, parsed from the tag of
     * the clicked popup item.
     */
    private int selectedRole = -1;
    /**
     * The order matters: submitRegistration and RoleSelectListener branch on these indexes (0 uses
     * the company fields, 4 uses the attachment path, 1, 2, 3 and 5 use the project manager
     * fields), and the last label comes from Role.SERVICE_MANAGER.
     */
    private final String[] roleNames = {"项目经理", "施工员", "资料员", "材料员", "财务员", Role.SERVICE_MANAGER.desc};
    /**
     * Empty until SelectMajorPopActivity returns a selection; it is sent for roles 1, 2, 3 and 5
     * but is only required for role 1.
     */
    private String majorId = "";
    private SafeKeyboard keyboard;
    /**
     * Cleared on each code request and filled from the "data" field of the response; sent with the
     * registration check along with the typed code.
     */
    private String verifyToken;
    private Button enclosureButton;
    private LinearLayout enclosureLayout;
    private EditText financeCompanyNameEdit;
    /**
     * Absolute path of the one file picked in the file selector; only role 4 requires it, and it
     * is passed to uploadEnclosureAndRegister.
     */
    private String enclosurePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView, since initView looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initView();
    }

    @Override
    protected void initView() {
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(getResources().getString(R.string.regist));
        phoneEdit= (EditText) findViewById(R.id.et_regist_phone);
        // Checking on focus loss only shows a toast and does not keep the user in the field, so
        // submitRegistration runs the same checks again.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (phoneEdit != null) {
                        if (TextUtils.isEmpty(phoneEdit.getText())) {
                            ToastUtil.show(mContext, "请输入手机号码");
                            return;
                        } else if (!StringUtils.isMobilePhone(phoneEdit.getText().toString())) {
                            ToastUtil.show(mContext, "手机号码格式不正确");
                            return;
                        }
                    }
                }
            }
        });
        nameEdit= (EditText) findViewById(R.id.et_regist_name);
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (nameEdit != null) {
                        if (TextUtils.isEmpty(nameEdit.getText())) {
                            ToastUtil.show(mContext, "请输入用户姓名");
                            return;
                        }
                    }
                }
            }
        });
        idEdit= (EditText) findViewById(R.id.et_regist_id);
        idEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (idEdit != null) {
                        if (TextUtils.isEmpty(idEdit.getText())) {
                            ToastUtil.show(mContext, "请输入身份证号码");
                            return;
                        } else if (!StringUtils.isIdCardStrict(idEdit.getText().toString())) {
                            ToastUtil.show(mContext, "身份证号码格式不正确");
                            return;
                        }
                    }
                }
            }
        });
        emailEdit= (EditText) findViewById(R.id.et_regist_email);
        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (emailEdit != null) {
                        if (TextUtils.isEmpty(emailEdit.getText())) {
                            ToastUtil.show(mContext, "请输入电子邮箱");
                            return;
                        } else if (!StringUtils.isEmail(emailEdit.getText().toString())) {
                            ToastUtil.show(mContext, "邮箱格式不正确");
                            return;
                        }
                    }
                }
            }
        });
        passwordEdit= (EditText) findViewById(R.id.et_regist_password);
        // The secure keyboard is bound to passwordEdit, which must already be assigned above;
        // validation runs when the keyboard hides rather than on focus change.
        keyboard = new SafeKeyboard(this, passwordEdit, new SafeKeyboard.KeyboardListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {
                // The toast gives the rule the StringUtils check enforces: at least 8 characters
                // with letters, digits and symbols.
                if (TextUtils.isEmpty(passwordEdit.getText())) {
                    ToastUtil.show(mContext, "请输入密码");
                    return;
                } else if (!StringUtils.isPasswordWithSymbols(passwordEdit.getText().toString())) {
                    ToastUtil.show(mContext, "密码长度至少8位，且包含字母、数字、特殊符号");
                    return;
                }
            }
        });

        companyNameEdit= (EditText) findViewById(R.id.et_company_name);
        engineeringManagerEdit= (EditText) findViewById(R.id.et_regist_engineering_department_manager);
        engineeringManagerPhoneEdit= (EditText) findViewById(R.id.et_regist_engineering_department_manager_phone);
        projectManagerEdit= (EditText) findViewById(R.id.et_regist_project_manager);
        projectManagerPhoneEdit= (EditText) findViewById(R.id.et_regist_project_manager_phone);
        verifyCodeEdit= (EditText) findViewById(R.id.et_regist_verify_code);
        roleButton= (Button) findViewById(R.id.btn_regist_role);
        majorButton= (Button) findViewById(R.id.btn_regist_major);
        xmjlLayout= (LinearLayout) findViewById(R.id.ll_regist_detail_xmjl);
        sgyLayout= (LinearLayout) findViewById(R.id.ll_regist_detail_sgy);
        majorLayout= (LinearLayout) findViewById(R.id.ll_regist_major);
        enclosureButton= (Button) findViewById(R.id.btn_regist_enclosure);
        enclosureLayout= (LinearLayout) findViewById(R.id.ll_regist_enclosure);
        financeCompanyNameEdit= (EditText) findViewById(R.id.et_finance_company_name);
        // Rejects spaces as they are typed instead of waiting for submit.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole new text and start is where the change began. Typing a space
                // after "ab" gives s = "ab " and start = 2, so the text becomes "ab" with the
                // cursor at 2. Text after start is dropped too: inserting a space into "abcd" at 2
                // leaves "ab". setText fires this watcher again, but the new text has no space, so
                // it stops there.
                if (s.toString().contains(" ")) {
                    ToastUtil.show(mContext,"名字不能包含空格");
                    nameEdit.setText(s.toString().substring(0, start));
                    nameEdit.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * index marks the current selection in the menu, and listener (a RoleSelectListener) gets the
     * item clicks.
     */
    private void showRolePopup(View parent, String[] data, int index, final View.OnClickListener listener) {
        // Kept in a final local so the dismiss listener can reach the window.
        final Window window = getWindow();
        rolePopup = LoadingDialogHelper.showPopupWithBackground(LoadingDialogHelper.buildTabMenu(2, R.layout.page_unitlist_linear, getLayoutInflater(), data, index, listener), getWindow());
        // Dismissing the popup sets the window alpha back to 1, giving the screen full opacity
        // again after the popup is shown over it.
        rolePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });
        // Anchors the menu just below the role button.
        rolePopup.showAsDropDown(parent);
    }

    private void requestVerifyCode(String phone) {
        // Invalid numbers are rejected before any network call.
        if (!StringUtils.isMobilePhone(phone)) {
            ToastUtil.show(mContext, "手机号码格式不正确");
            return;
        }
        // Cleared before the network check, so a request that fails or is skipped leaves no token
        // from an earlier request.
        verifyToken = "";
        if (!checkNetwork()) {
            return;
        }
        HttpMgr.getQrcode(phone, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String responseResult, int code) {
                try {
                    // A parse failure or a missing "data" field leaves verifyToken empty, which
                    // the check below reports as a failure.
                    final JSONObject jsonObject = new JSONObject(responseResult);
                    verifyToken = jsonObject.optString("data");
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(verifyToken)) {
                    ToastUtil.show(mContext, "获取验证码失败");
                }else {
                    //获取验证码按钮倒计时
                    new ButtonCountdown(60*1000, 1000).bindButton((Button)findViewById(R.id.btn_get_regist_verifycode), "重新获取").start();
                    ToastUtil.show(mContext, "成功获取验证码");
                }
            }

            @Override
            public void httpfalse(String responseStr, int code) {
                // Server failures show the response text as it came back.
                ToastUtil.show(mContext, responseStr);
            }
        }, 1022);
    }

    /**
     * 提交注册
     */
    private void submitRegistration() {
        // Fields are checked top to bottom; the first failure shows one toast and returns, so the
        // user sees one problem at a time and nothing is sent.
        final User user = new User();
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            ToastUtil.show(mContext, "请输入手机号码");
            return;
        } else if (!StringUtils.isMobilePhone(phoneEdit.getText().toString())) {
            ToastUtil.show(mContext, "手机号码格式不正确");
            return;
        }
        // Emptiness and format are tested on the raw text, but the value is stored trimmed.
        user.setZmobileno(phoneEdit.getText().toString().trim());

        if (TextUtils.isEmpty(nameEdit.getText())) {
            ToastUtil.show(mContext, "请输入用户姓名");
            return;
        }
        user.setZname(nameEdit.getText().toString().trim());

        if (TextUtils.isEmpty(idEdit.getText())) {
            ToastUtil.show(mContext, "请输入身份证号码");
            return;
        } else if (!StringUtils.isIdCardStrict(idEdit.getText().toString())) {
            ToastUtil.show(mContext, "身份证号码格式不正确");
            return;
        }
        user.setZsfzhm(idEdit.getText().toString().trim());

        if (TextUtils.isEmpty(emailEdit.getText())) {
            ToastUtil.show(mContext, "请输入电子邮箱");
            return;
        } else if (!StringUtils.isEmail(emailEdit.getText().toString())) {
            ToastUtil.show(mContext, "邮箱格式不正确");
            return;
        }
        user.setZemail(emailEdit.getText().toString().trim());

        if (TextUtils.isEmpty(passwordEdit.getText())) {
            ToastUtil.show(mContext, "请输入密码");
            return;
        } else if (!StringUtils.isPasswordWithSymbols(passwordEdit.getText().toString())) {
            ToastUtil.show(mContext, "密码长度至少8位，且包含字母、数字、特殊符号");
            return;
        }
        user.setZpassword(passwordEdit.getText().toString().trim());

        // Branches on the popup index: 0 sends role "200" and needs company and engineering
        // manager details; 1, 2, 3 and 5 send "100", "300", "400" and "500" and need project
        // manager details; 4 sends "900" and needs a company name and an attachment.
        if (selectedRole == -1) {
            ToastUtil.show(mContext, "请选择本人角色");
            return;
        } else if (selectedRole == 0) {
            //项目经理
            user.setZrole("200");
            if (TextUtils.isEmpty(companyNameEdit.getText())) {
                ToastUtil.show(mContext, "请输入公司名称");
                return;
            }
            user.setZsgdwdesc(companyNameEdit.getText().toString().trim());
            if (TextUtils.isEmpty(engineeringManagerEdit.getText())) {
                ToastUtil.show(mContext, "请输入工程部经理姓名");
                return;
            }
            user.setZnameGcbjl(engineeringManagerEdit.getText().toString().trim());
            if (TextUtils.isEmpty(engineeringManagerPhoneEdit.getText())) {
                ToastUtil.show(mContext, "请输入工程部经理手机号码");
                return;
            } else if (!StringUtils.isMobilePhone(engineeringManagerPhoneEdit.getText().toString())) {
                ToastUtil.show(mContext, "工程部经理手机号码格式不正确");
                return;
            }
            user.setZmobilenoGcbjl(engineeringManagerPhoneEdit.getText().toString().trim());
        } else if (selectedRole == 1 || selectedRole == 2 || selectedRole == 3 || selectedRole == 5) {
            if (selectedRole == 1) {
                user.setZrole("100");
                // Only role 1 must pick a major; the major row is hidden for roles 2, 3 and 5.
                if (TextUtils.isEmpty(majorId)) {
                    ToastUtil.show(mContext, "请选择专业");
                    return;
                }
            } else if (selectedRole == 2) {
                user.setZrole("300");
            } else if (selectedRole == 3) {
                user.setZrole("400");
            } else if (selectedRole == 5) {
                user.setZrole("500");
            }
            // Sent for all four roles in this branch, as an empty string when no major was picked.
            user.setZmajors(majorId);
            if (TextUtils.isEmpty(projectManagerEdit.getText())) {
                ToastUtil.show(mContext, "请输入项目经理姓名");
                return;
            }
            user.setZnameXmjl(projectManagerEdit.getText().toString().trim());
            if (TextUtils.isEmpty(projectManagerPhoneEdit.getText())) {
                ToastUtil.show(mContext, "请输入项目经理手机号码");
                return;
            } else if (!StringUtils.isMobilePhone(projectManagerPhoneEdit.getText().toString())) {
                ToastUtil.show(mContext, "项目经理手机号码格式不正确");
                return;
            }
            user.setZmobilenoXmjl(projectManagerPhoneEdit.getText().toString().trim());
        } else if (selectedRole == 4) {
            user.setZrole("900");
            if (TextUtils.isEmpty(financeCompanyNameEdit.getText())) {
                ToastUtil.show(mContext, "请输入公司名称");
                return;
            }
            user.setZsgdwdesc(financeCompanyNameEdit.getText().toString().trim());
            // The path is only checked here; the file is uploaded after the verification code
            // check below.
            if (TextUtils.isEmpty(enclosurePath)) {
                ToastUtil.show(mContext, "请选择附件");
                return;
            }
        }

        user.setZname(nameEdit.getText().toString().trim());

        // The code is checked last, after all role-specific fields pass.
        if (TextUtils.isEmpty(verifyCodeEdit.getText())) {
            ToastUtil.show(mContext, "请输入短信验证码");
            return;
        }

        // Role 4 first uploads the attachment and then registers with the uploaded file id; the
        // other roles register at once with an empty attachment id.
        if (selectedRole == 4) {//财务上传附件后注册
            uploadEnclosureAndRegister(user,enclosurePath);
        }else {
            if (!checkNetwork()) {
                return;
            }
            LoadingDialogHelper.showLoading(this, R.string.loading, true, null);
            // The third argument is the attachment id, empty here; verifyToken ties the typed code
            // to the earlier requestVerifyCode call.
            HttpMgr.sgyRegisterCheck(user, verifyCodeEdit.getText().toString().trim(), "",verifyToken,
                    new HttpCallbacks.HttpCallback() {
                        @Override
                        public void httpSucc(String responseResult, int code) {
                            // The loading dialog is dismissed on success and on failure, so it
                            // never stays open after a reply.
                            LoadingDialogHelper.dismissLoading();
                            try {
                                final JSONObject jsonObject = new JSONObject(responseResult);
                                // registerId is passed on so the next screen can continue the same
                                // registration.
                                final String registerId = jsonObject.optString("data");
                                final Intent intent = new Intent();
                                intent.putExtra("registerId", registerId);
                                intent.putExtra("zmobileNo", phoneEdit.getText().toString());
                                intent.putExtra("zrole", user.getZrole());
                                // Role 0 goes to RegistXmjlNextActivity with its company and
                                // identity fields added; every other role goes to
                                // RegistSgyNextActivity.
                                if (selectedRole == 0) {
                                    intent.putExtra("company_name", companyNameEdit.getText().toString());
                                    intent.putExtra("regist_name", nameEdit.getText().toString());
                                    intent.putExtra("regist_id", idEdit.getText().toString());
                                    intent.putExtra("regist_phone", phoneEdit.getText().toString());
                                    intent.setClass(mContext, RegistXmjlNextActivity.class);
                                } else {
                                    intent.setClass(mContext, RegistSgyNextActivity.class);
                                }
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void httpfalse(String responseStr, int code) {
                            LoadingDialogHelper.dismissLoading();
                            ToastUtil.show(mContext, responseStr);
                        }
                    }, 1023);
        }

    }

    @Override
    public void onClick(View v) {
        // The secure keyboard is hidden first so it does not cover the popup or activity this
        // click opens.
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.hide();
        }
        switch (v.getId()) {
            case R.id.btn_regist_role:
                showRolePopup(v, roleNames, selectedRole, new RoleSelectListener());
                break;
            case R.id.btn_regist_major:
                // A major can only be picked after a role is chosen.
                if (selectedRole == -1) {
                    ToastUtil.show(mContext,"请选择本人角色");
                    return;
                }
                Intent intent = new Intent(mContext, SelectMajorPopActivity.class);
                // Passes the current majorId so the picker can start from the existing choice;
                // request code 10002 is matched in onActivityResult.
                intent.putExtra(SelectMajorPopActivity.SELECT_FOR, 0);
                intent.putExtra(Major.class.getName(),majorId);
                startActivityForResult(intent, 10002);
                overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);

                break;
            case R.id.btn_regist_next_step:
                submitRegistration();
                break;
            case R.id.btn_get_regist_verifycode:
                // Only emptiness is checked here; requestVerifyCode checks the format.
                if (phoneEdit != null && !TextUtils.isEmpty(phoneEdit.getText())) {
                    requestVerifyCode(phoneEdit.getText().toString());
                }else {
                    ToastUtil.show(mContext, "请输入手机号码");
                }
                break;
            case R.id.btn_regist_enclosure:
                // Request code 10001 returns the picked files to onActivityResult.
                FileSelectorActivity.intentFileSelector(this, false, 10001);
                break;
            default:
                // Any other click id closes the role popup if it is open.
                if (rolePopup != null && rolePopup.isShowing()) {
                    rolePopup.dismiss();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the earlier major or attachment stays in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10002:
                    // Stores the id for submission and shows the picked text on the button.
                    majorId = data.getStringExtra(SelectMajorPopActivity.SELECT_ID);
                    majorButton.setText(data.getStringExtra(SelectMajorPopActivity.SELECT_TXT));
                    break;
                case 10001:
                    final ArrayList<String> fileList = data.getStringArrayListExtra("SELECT_FILES");
                    // More than one file is rejected and the earlier attachment is kept.
                    if (fileList.size() > 1) {
                        showMessage("只能选择一个文件");
                        return;
                    }
                    // After the size check this runs at most once; an empty list leaves
                    // enclosurePath as it was.
                    for (String path : fileList) {
                        final File file = new File(path);
                        enclosurePath = file.getAbsolutePath();
                        enclosureButton.setText(file.getName());
                    }
                    break;
            }
        }
    }

    /**
     * Uploads the attachment and, only if that succeeds, runs the same registration check as
     * submitRegistration with the returned file id in place of the empty attachment id.
     */
    private void uploadEnclosureAndRegister(final User user,String enclosurePath) {
        if (!checkNetwork()) {
            return;
        }
        String url = ((ApiUrls) null).dmsUploadUrl();
        // Upload parameters are built from the file path; "19" is passed as it stands.
        Map<String, String> params = HttpMgr.getDocumentUploadParmas(mContext, enclosurePath, "19");
        File file = new File(enclosurePath);
        // This progress dialog covers the upload only; the loading dialog below covers the
        // registration call.
        showProgress("正在上传附件,请稍候。。。");
        HttpMgr.uploadFile(url, file, params, new UploadCallback() {
            @Override
            public void onResult(String json) {
                // Closed before the result is read, so it closes on success and on failure alike.
                disShowProgress();
                Log.d(TAG, "callback: " + json);
                UploadFileResponse response = JsonUtils.fromJson(json, UploadFileResponse.class);
                // On an upload failure the raw JSON is shown and no registration is attempted.
                if (response.isSuccess()) {
                    LoadingDialogHelper.showLoading(mContext, R.string.loading, true, null);
                    // The returned file id links the upload to this registration.
                    HttpMgr.sgyRegisterCheck(user, verifyCodeEdit.getText().toString(), response.getData().getId(),verifyToken,
                            new HttpCallbacks.HttpCallback() {
                                @Override
                                public void httpSucc(String responseResult, int code) {
                                    LoadingDialogHelper.dismissLoading();
                                    try {
                                        final JSONObject jsonObject = new JSONObject(responseResult);
                                        // The success path matches the direct registration in
                                        // submitRegistration: registerId, phone and role go to the
                                        // next screen.
                                        String registerId = jsonObject.optString("data");
                                        Intent intent = new Intent();
                                        intent.putExtra("registerId", registerId);
                                        intent.putExtra("zmobileNo", phoneEdit.getText().toString());
                                        intent.putExtra("zrole", user.getZrole());
                                        if (selectedRole == 0) {
                                            intent.putExtra("company_name", companyNameEdit.getText().toString());
                                            intent.putExtra("regist_name", nameEdit.getText().toString());
                                            intent.putExtra("regist_id", idEdit.getText().toString());
                                            intent.putExtra("regist_phone", phoneEdit.getText().toString());
                                            intent.setClass(mContext, RegistXmjlNextActivity.class);
                                        } else {
                                            intent.setClass(mContext, RegistSgyNextActivity.class);
                                        }
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void httpfalse(String responseStr, int code) {
                                    LoadingDialogHelper.dismissLoading();
                                    ToastUtil.show(mContext, responseStr);
                                }
                            }, 1023);

                } else {
                    ToastUtil.show(mContext, json);
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The first back press only closes the secure keyboard; the next one leaves the screen.
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.hide();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Handles a click on a popup item: closes the popup, stores the tag as selectedRole and shows
     * the layouts that role needs.
     */
    private class RoleSelectListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (rolePopup != null && rolePopup.isShowing()) {
                rolePopup.dismiss();
            }
            // The tag must be an integer string within roleNames; for example tag "1" gives
            // selectedRole 1 and label roleNames[1].
            selectedRole = Integer.parseInt(v.getTag().toString());
            roleButton.setText(roleNames[selectedRole]);
            // Role 0 shows the company layout; its fields are the ones submitRegistration requires
            // for that role.
            if (selectedRole == 0) {
                xmjlLayout.setVisibility(View.VISIBLE);
                sgyLayout.setVisibility(View.GONE);
                enclosureLayout.setVisibility(View.GONE);
            } else if (selectedRole == 4) {
                sgyLayout.setVisibility(View.GONE);
                xmjlLayout.setVisibility(View.GONE);
                majorLayout.setVisibility(View.GONE);
                enclosureLayout.setVisibility(View.VISIBLE);
            } else {
                sgyLayout.setVisibility(View.VISIBLE);
                xmjlLayout.setVisibility(View.GONE);
                enclosureLayout.setVisibility(View.GONE);
                // Roles 2, 3 and 5 hide the major row; role 1 shows it, because submitRegistration
                // requires a major only for that role.
                if (selectedRole == 2 || selectedRole == 3 || selectedRole == 5) {
                    majorLayout.setVisibility(View.GONE);
                }else{
                    majorLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
