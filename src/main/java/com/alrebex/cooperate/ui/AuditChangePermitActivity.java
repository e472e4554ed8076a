/*
 * Shows one construction worker's permission change request for review and sends the reviewer's
 * decision. The request arrives as an intent extra keyed by the EtSgryqxbgzh class name. The
 * worker's individual changes are read from the local EtSgrybgqxMgr store by the request's user id
 * and split into added entries (modify "1") and removed entries (modify "2"). Agree and disagree
 * both call HttpMgr.checkQxbg, with 1 or 0 and request code 1033. On success, refresh notices are
 * posted for HomeFragment and AccountManageActivity, a base event follows, and the screen closes.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.fragment.HomeFragment;
import com.alrebex.cooperate.mgr.EtSgrybgqxMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.model.EtSgrybgqx;
import com.alrebex.cooperate.model.EtSgryqxbgzh;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.RefreshNotifier;
import com.alrebex.cooperate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AuditChangePermitActivity extends BaseActivity implements View.OnClickListener {

    TextView nameView, phoneView, roleView, permitBeforeView, permitAfterView,
            applyDateView;
    Button disagreeButton, agreeButton;

    EtSgrybgqxMgr permitChangeMgr;
    private EtSgryqxbgzh permitChange;

    /**
     * Filled once in initView from the local store and not reloaded afterwards.
     */
    List<EtSgrybgqx> permitChanges = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_change_permit);
        permitChange = (EtSgryqxbgzh) getIntent().getSerializableExtra(EtSgryqxbgzh.class.getName());
        permitChangeMgr = new EtSgrybgqxMgr(mContext);
        // Without the request extra the screen toasts and finishes; the return keeps initView from
        // reading the null request.
        if (permitChange == null) {
            ToastUtil.show(mContext, "数据有误，请重试");
            finish();
            return;
        }
        initView();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.account_manage_audit_permit));
        nameView = (TextView) findViewById(R.id.tv_account_manage_name);
        phoneView = (TextView) findViewById(R.id.tv_account_manage_cellphone);
        roleView = (TextView) findViewById(R.id.tv_account_manage_role);
        permitBeforeView = (TextView) findViewById(R.id.tv_account_manage_permit_befor);
        permitAfterView = (TextView) findViewById(R.id.tv_account_manage_permit_after);
        applyDateView = (TextView) findViewById(R.id.tv_account_manage_apply_date);
        disagreeButton = (Button) findViewById(R.id.btn_disagree);
        agreeButton = (Button) findViewById(R.id.btn_agree);
        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
        nameView.setText(permitChange.getZnameSgry());
        phoneView.setText(permitChange.getZmobileno());
        // The role label is a fixed string here, not read from the request.
        roleView.setText("施工员");

        // An eight-digit date gets hyphens after its 4th and 6th characters. A shorter or null
        // value throws, the exception is ignored, and the value is shown as it came.
        String date = permitChange.getZdateDb();
        try {
            date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        } catch (Exception e) {
        }
        applyDateView.setText(date);
        permitChanges.addAll(permitChangeMgr.findAllByUser(permitChange.getZuserSgy()));
        String addPermit = "";
        String removePermit = "";
        for (EtSgrybgqx change : permitChanges) {
            if ("1".equals(change.getModify())) {
                if (TextUtils.isEmpty(addPermit)) {
                    addPermit += change.getZprojName() + change.getZinstalName() + "-" + change.getZmansionName() + getString(R.string.division);
                } else {
                    addPermit += change.getZmansionName() + getString(R.string.division);
                }

            } else if ("2".equals(change.getModify())) {
                if (TextUtils.isEmpty(removePermit)) {
                    removePermit += change.getZprojName() + change.getZinstalName() + "-" + change.getZmansionName() + getString(R.string.division);
                } else {
                    removePermit += change.getZmansionName() + getString(R.string.division);
                }

            }
        }

        // The last character is cut off to drop the trailing separator; with no added entries a
        // fixed placeholder is shown.
        if (!TextUtils.isEmpty(addPermit)) {
            permitBeforeView.setText(addPermit.substring(0, addPermit.length() - 1));

        } else {
            permitBeforeView.setText("无");
        }

        // Same trimming and placeholder for the removed entries.
        if (!TextUtils.isEmpty(removePermit)) {
            permitAfterView.setText(removePermit.substring(0, removePermit.length() - 1));

        } else {
            permitAfterView.setText("无");
        }

    }

    /**
     * type is 1 for agree and 0 for disagree; the worker is identified by the request's mobile
     * number and name, not its user id.
     */
    private void submitAudit(int type) {
        if (!checkNetwork()) {
            return;
        }
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String result, int requestCode) {
                disShowProgress();
                ToastUtil.show(mContext, result);
            }

            @Override
            public void httpSucc(String result, int requestCode) {
                disShowProgress();
                ToastUtil.show(mContext, "操作成功");
                // Notifies listeners keyed by the HomeFragment and AccountManageActivity class
                // names, then posts a base event, all before the screen closes.
                RefreshNotifier.post(HomeFragment.class.getName());
                RefreshNotifier.post(AccountManageActivity.class.getName());
                EventPoster.postBaseEvent();
                finish();
            }
        };
        HttpMgr.checkQxbg(type, permitChange.getZmobileno(), permitChange.getZnameSgry(), httpCallback, 1033);
        showProgress("加载中");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_disagree:
                submitAudit(0);
                break;
            case R.id.btn_agree:
                submitAudit(1);
                break;
            default:
                break;
        }

    }
}
