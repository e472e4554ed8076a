/*
 * Lets a reviewer approve or reject one role-change request passed in the launching Intent.
 * initView fills the applicant's name, phone, role and apply date and wires three buttons. The
 * permission button opens a building picker whose result replaces selectedBuildingNos and the
 * button label. Agreeing requires at least one selected building and sends "200"; disagreeing
 * sends "300" with whatever is selected. A successful submit flags the home and account screens
 * for refresh, posts an event and closes.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.fragment.HomeFragment;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.EtRyzc;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.RefreshNotifier;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;

import java.util.ArrayList;

public class AuditRoleChangeActivity extends BaseActivity implements View.OnClickListener {
    TextView nameView;
    TextView cellphoneView;
    TextView roleView;
    TextView applyDateView;
    Button permitButton;
    Button disagreeButton;
    Button agreeButton;

    private EtRyzc roleRecord;
    /**
     * Holds the building numbers chosen in the picker; it starts empty and is filled only by
     * onActivityResult.
     */
    ArrayList<String> selectedBuildingNos = new ArrayList<String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_role_change);
        // The request record is read under its class name as the key; if it is absent the screen
        // toasts and closes before initView runs.
        roleRecord = (EtRyzc)getIntent().getSerializableExtra(EtRyzc.class.getName());
        if (roleRecord == null) {
            ToastUtil.show(mContext, "数据有误，请重试");
            finish();
            return;
        }
        initView();
    }

    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.account_manage_audit_role_change));
        nameView = (TextView)findViewById(R.id.tv_account_manage_name);
        cellphoneView = (TextView)findViewById(R.id.tv_account_manage_cellphone);
        roleView = (TextView)findViewById(R.id.tv_account_manage_role);
        applyDateView = (TextView)findViewById(R.id.tv_account_manage_apply_date);
        permitButton = (Button)findViewById(R.id.btn_account_manage_permit);
        disagreeButton = (Button)findViewById(R.id.btn_disagree);
        agreeButton = (Button)findViewById(R.id.btn_agree);

        permitButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);

        nameView.setText(roleRecord.getZnameSgry());
        cellphoneView.setText(roleRecord.getZmobileno());
        // The role code is converted once per branch through UserUtil.roleFromCode; four roles get
        // labels, and every other code shows "-".
        if (Role.CONSTRUCTION_CREW == UserUtil.roleFromCode(roleRecord.getZrole())) {
            roleView.setText("施工员");
        } else if (Role.DOCUMENTER == UserUtil.roleFromCode(roleRecord.getZrole())) {
            roleView.setText("资料员");
        } else if(Role.MATERIAL_MAN == UserUtil.roleFromCode(roleRecord.getZrole())) {
            roleView.setText("材料员");
        } else if(Role.SERVICE_MANAGER == UserUtil.roleFromCode(roleRecord.getZrole())) {
            roleView.setText(Role.SERVICE_MANAGER.desc);
        } else {
            roleView.setText("-");
        }

        // An eight-digit value becomes yyyy-MM-dd via a 4-2-2 split; null or shorter values throw
        // inside the try and the raw value is kept.
        String applyDate = roleRecord.getZdateDb();
        try {
            applyDate = applyDate.substring(0, 4) + "-" + applyDate.substring(4, 6) + "-" + applyDate.substring(6, 8);
        } catch (Exception e) {
            // keep the raw value when it is not in yyyyMMdd form
        }
        applyDateView.setText(applyDate);
    }

    /**
     * Sends the decision code, the selected building numbers and the applicant's mobile number
     * under request id 1054; both callbacks dismiss the progress dialog shown after the request is
     * issued.
     */
    private void submitAudit(String result) {
        if (!checkNetwork()) {
            return ;
        }

        HttpMgr.shZcOfSgyNew(result, selectedBuildingNos, roleRecord.getZmobileno(), new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String errorMsg, int requestType) {
                disShowProgress();
                ToastUtil.show(mContext, errorMsg);
            }

            @Override
            public void httpSucc(String result, int requestType) {
                disShowProgress();
                ToastUtil.show(mContext, "操作成功");

                // Both screens are flagged by class name so they reload their lists the next time
                // they check the notifier.
                RefreshNotifier.markForRefresh(HomeFragment.class.getName());
                RefreshNotifier.markForRefresh(AccountManageActivity.class.getName());
                EventPoster.postBaseEvent();
                finish();
            }
        }, 1054);
        showProgress("加载中");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_account_manage_permit:
                // The picker is told whether the applicant's role is service manager; request code
                // 1 is used, although onActivityResult does not check it.
                boolean isContainsServiceManager = Role.SERVICE_MANAGER == UserUtil.roleFromCode(roleRecord.getZrole());
                Intent intent=new Intent (this, SelectBuildActivity.class);
                intent.putExtra("isContainsServiceManager", isContainsServiceManager);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
                break;
            case R.id.btn_agree:
                // Only approval needs a building selection, so a rejection can be sent with an
                // empty list.
                if (selectedBuildingNos.isEmpty()) {
                    ToastUtil.show(mContext, "请为施工员分配权限");
                    return;
                }
                submitAudit("200");
                break;
            case R.id.btn_disagree:
                submitAudit("300");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result carrying data is accepted; a missing building list keeps the previous
        // selection.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Building> buildings = data.getParcelableArrayListExtra(Building.class.getName());
            if (buildings != null) {
                // The old selection is cleared first so picking again replaces it rather than
                // appending.
                selectedBuildingNos.clear();
                String text = "";
                // Each name is prefixed with a comma and the leading comma is cut afterwards:
                // buildings X and Y give ",X,Y", shown as "X,Y"; an empty list clears both the
                // selection and the label.
                for (Building building : buildings) {
                    selectedBuildingNos.add(building.getZmansionNo());
                    text += "," + building.getZmansionName();
                }
                if (!TextUtils.isEmpty(text)) {
                    permitButton.setText(text.substring(1));
                } else {
                    permitButton.setText("");
                }
            }
        }
    }
}
