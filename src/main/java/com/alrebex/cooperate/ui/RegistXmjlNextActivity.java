/*
 * Shows an authorization agreement filled in with the user's registration details and submits the
 * registration once the agreement is ticked. onCreate binds the views, reads six extras and
 * immediately loads the agreement template. Whichever way the template request ends, the text
 * comes from SpMgr.getTemplateZcxy(), its placeholders are replaced with those extras, and the
 * result goes to both a TextView and a WebView; an empty template makes the agreement box
 * unclickable. onClick calls submitRegister only while agreed is true, and success returns the
 * user to the login screen.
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
import java.util.regex.Matcher;

public class RegistXmjlNextActivity extends BaseActivity implements View.OnClickListener {

    private TextView agreementText;
    private WebView agreementWebView;
    /**
     * Its listener mirrors the checked state into agreed, which onClick reads before submitting.
     */
    CheckBox agreeCheckBox;

    boolean agreed;
    /**
     * These are read from extras in onCreate: regist_name lands in projectName and fills ${xmjl},
     * regist_id lands in idNumber and fills ${sfzhm}, and phone fills two placeholders.
     */
    private String registerId,mobileNo,companyName,projectName,idNumber,phone;
    private String templateContent; //模版内容
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_xmjl_next);
        // The views must be bound before the template request starts, since its callbacks write to
        // agreementText, agreementWebView and agreeCheckBox.
        initView();
        registerId = getIntent().getStringExtra("registerId");
        mobileNo = getIntent().getStringExtra("zmobileNo");
        companyName = getIntent().getStringExtra("company_name");
        projectName = getIntent().getStringExtra("regist_name");
        idNumber = getIntent().getStringExtra("regist_id");
        phone = getIntent().getStringExtra("regist_phone");
        // The extras are read first, so the values are in place by the time either callback fills
        // the template.
        showPermissionChangedDialog();
    }

    @Override
    protected void initView() {
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(getResources().getString(R.string.title_regist_use_agreement));
        agreementText = (TextView)findViewById(R.id.tv_regist_use_agreement);
        agreementWebView = (WebView)findViewById(R.id.wv_regist_use_agreement);
        agreeCheckBox = (CheckBox)findViewById(R.id.cb_agree_agreement);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
    }
    /**
     * Loads and fills the agreement text and shows no dialog. It uses request code 1043 with an
     * empty parameter list, and neither callback reads the response body.
     */
    private void showPermissionChangedDialog() {
        if (!checkNetwork()) {
            return;
        }
        HttpMgr.getTemplate(new ArrayList<>(), new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String reason, int requestCode) {
                LoadingDialogHelper.dismissLoading();
                //获取本地存储模版。
                templateContent = SpMgr.getTemplateZcxy();
                // An empty template leaves nothing to agree to: the checkbox shows the plain
                // choice icon and no longer toggles, so submitRegister cannot be reached.
                if(TextUtils.isEmpty(templateContent)){
                    agreeCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice, 0, 0, 0);
                    agreeCheckBox.setClickable(false);
                }else{
                    // Each pattern escapes $ and { for the regex, so every "${yifang}" becomes
                    // companyName; ${ptzh} and ${lxdh} both take phone. Each value is quoted so it
                    // is copied literally, and a missing value becomes empty text.
                    templateContent = templateContent.replaceAll("\\$\\{yifang\\}",quote(companyName)).replaceAll("\\$\\{sfzhm\\}",quote(idNumber))
                            .replaceAll("\\$\\{ptzh\\}",quote(phone)).replaceAll("\\$\\{xmjl\\}",quote(projectName)).replaceAll("\\$\\{lxdh\\}",quote(phone));
                    // Substitution finishes before either view is set, so both show the same
                    // filled text; fromHtml renders tags as styled text, while the WebView loads
                    // the full HTML as UTF-8.
                    agreementText.setText(Html.fromHtml(templateContent));
                    agreementWebView.loadDataWithBaseURL(null, templateContent, "text/html", "UTF-8", null);
                }
            }

            @Override
            public void httpSucc(String result, int requestCode) {
                LoadingDialogHelper.dismissLoading();
                //获取本地存储模版。
                templateContent = SpMgr.getTemplateZcxy();
                if(TextUtils.isEmpty(templateContent)){
                    agreeCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice, 0, 0, 0);
                    agreeCheckBox.setClickable(false);
                }else{
                    // templateContent is re-read from SpMgr just before this, so placeholders are
                    // always filled from the raw stored copy rather than from an earlier filled
                    // result.
                    templateContent = templateContent.replaceAll("\\$\\{yifang\\}",quote(companyName)).replaceAll("\\$\\{sfzhm\\}",quote(idNumber))
                            .replaceAll("\\$\\{ptzh\\}",quote(phone)).replaceAll("\\$\\{xmjl\\}",quote(projectName)).replaceAll("\\$\\{lxdh\\}",quote(phone));
                    agreementText.setText(Html.fromHtml(templateContent));
                    agreementWebView.loadDataWithBaseURL(null, templateContent, "text/html", "UTF-8", null);
                }
            }
        }, 1043);
    }

    /**
     * Example: a company name of "A$1\B" comes out as "A\$1\\B", so replaceAll writes it back as
     * "A$1\B" instead of reading $1 as a group reference.
     */
    private static String quote(String value) {
        return Matcher.quoteReplacement(value == null ? "" : value);
    }
    /**
     * Sends mobileNo, registerId, the flag "1" and request code 1024, behind a cancelable loading
     * dialog that both callbacks dismiss.
     */
    private void submitRegister() {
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
                // The success message says approval now waits on the engineering department
                // manager; on failure the user stays here with the server's reason.
                ToastUtil.show(mContext, "注册信息已提交，等待工程部经理审批");
                AppManager.getInstance().exitToLogin(mContext);
            }
        }, 1024);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_regist:
                // Without the ticked agreement the click only shows a toast asking the user to
                // agree first.
                if(!agreed){
                    ToastUtil.show(mContext,"请先勾选同意授权使用协议");
                }else{
                    submitRegister();
                }
                break;
            default:
                break;
        }
    }
}
