/*
 * Shows the registration notice and submits a pending registration once the user ticks the
 * agreement box. onCreate binds the views, reads registerId, the mobile number and the role from
 * the intent extras, then asks HttpMgr for templates. Whether that request fails or succeeds, the
 * text shown is read from SpMgr, and an empty text leaves the agreement box unclickable. The
 * checkbox listener keeps agreed in step with the box, and onClick submits through
 * sgRegisterSubmit only while agreed is true; a successful submit returns the user to the login
 * screen.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.LoadingDialogHelper;

import java.util.ArrayList;

public class RegistSgyNextActivity extends BaseActivity implements View.OnClickListener {

    private TextView useInstructionsText;
    private WebView instructionsWebView;
    /**
     * Its listener copies the checked state into agreed, which onClick reads before submitting.
     */
    CheckBox agreeCheckBox;

    /**
     * Stays false until the box is ticked, and while it is false onClick refuses to submit.
     */
    boolean agreed;
    /**
     * These are filled from the intent extras in onCreate and are null when an extra is absent;
     * role only picks which approval message follows a successful submit.
     */
    private String registerId,mobileNo,role;
    private String templateContent; //模版内容
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_sgy_next);
        // initView must run before loadTemplate so the callbacks find the text view, web view and
        // checkbox already bound.
        initView();
        registerId = getIntent().getStringExtra("registerId");
        mobileNo = getIntent().getStringExtra("zmobileNo");
        role = getIntent().getStringExtra("zrole");
        loadTemplate();
    }

    @Override
    protected void initView() {
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(getResources().getString(R.string.title_regist_user_instructions));
        useInstructionsText = (TextView)findViewById(R.id.tv_regist_use_instructions);
        instructionsWebView = (WebView)findViewById(R.id.wv_regist_use_instructions);
        agreeCheckBox = (CheckBox)findViewById(R.id.cb_agree_agreement);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
    }
    /**
     * Submits the registration rather than showing a dialog: it sends mobileNo, registerId, the
     * flag "1" and request code 1024, behind a cancelable loading dialog that both callbacks
     * dismiss.
     */
    private void showPermissionChangedDialog() {
        // Returns before the loading dialog is shown, so there is nothing left open to dismiss.
        if (!checkNetwork()) {
            return;
        }
        LoadingDialogHelper.showLoading(this,R.string.loading,true,null);
        HttpMgr.sgRegisterSubmit(mobileNo,registerId, "1",new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String reason, int requestCode) {
                LoadingDialogHelper.dismissLoading();
                ToastUtil.show(mContext,reason);
            }
            @Override
            public void httpSucc(String result, int requestCode) {
                LoadingDialogHelper.dismissLoading();
                // Role "900" gets the message naming the material company's planning officer, and
                // any other value, including null or empty, gets the project manager message; the
                // isEmpty test keeps a null role from reaching equals.
                if (!TextUtils.isEmpty(role) && role.equals("900")) {
                    ToastUtil.show(mContext, "注册信息已提交，等待材料公司计划专员审批");
                } else{
                    ToastUtil.show(mContext, "注册信息已提交，等待项目经理审批");
                }
                // Only a successful submit leaves the screen; on failure the user stays here with
                // the server's reason and can press the button again.
                AppManager.getInstance().exitToLogin(mContext);

            }
        }, 1024);
    }

    /**
     * Requests templates with an empty parameter list and request code 1043; neither callback
     * reads the response body, and both take the text from SpMgr.getTemplateZcxz().
     */
    private void loadTemplate() {
        if (!checkNetwork()) {
            return;
        }
        HttpMgr.getTemplate(new ArrayList<>(), new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String reason, int requestCode) {
                LoadingDialogHelper.dismissLoading();
                //获取本地存储模版。
                templateContent = SpMgr.getTemplateZcxz();
                // With no stored notice the box gets the plain choice icon and stops responding to
                // taps, so agreed cannot become true and registration cannot be submitted.
                if(TextUtils.isEmpty(templateContent)){
                    agreeCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice, 0, 0, 0);
                    agreeCheckBox.setClickable(false);
                }else{
                    // The same HTML goes to both views: Html.fromHtml turns it into styled text
                    // for the TextView, and the WebView loads it as a UTF-8 HTML page with no base
                    // URL.
                    useInstructionsText.setText(Html.fromHtml(templateContent));
                    instructionsWebView.loadDataWithBaseURL(null, templateContent, "text/html", "UTF-8", null);
                }
            }

            @Override
            public void httpSucc(String result, int requestCode) {
                LoadingDialogHelper.dismissLoading();
                //获取本地存储模版。
                templateContent = SpMgr.getTemplateZcxz();
                // Same handling as the failure path, so the stored copy is shown either way.
                if(TextUtils.isEmpty(templateContent)){
                    agreeCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice, 0, 0, 0);
                    agreeCheckBox.setClickable(false);
                }else{
                    useInstructionsText.setText(Html.fromHtml(templateContent));
                    instructionsWebView.loadDataWithBaseURL(null, templateContent, "text/html", "UTF-8", null);

                }
            }
        }, 1043);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_regist:
                // Without the ticked notice the click only shows a toast asking the user to agree
                // first.
                if(!agreed){
                    ToastUtil.show(mContext,"请先勾选同意用户须知");
                }else{
                    showPermissionChangedDialog();
                }
                break;
            default:
                break;
        }
    }
}
