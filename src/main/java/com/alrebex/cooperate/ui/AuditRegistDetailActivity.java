/*
 * Shows the read-only detail of one registration audit record passed in the launching Intent, then
 * refreshes its approval status from the server. onCreate rejects a missing record, creates the
 * three local-data managers and calls initView, which fills the fields from the record and from
 * locally stored building rows. loadAuditStatus then replaces the local approval tables with the
 * server's "data" object and shows the status of the last ordered approval step. The status button
 * opens a popup activity keyed by the same mobile number, application type and item values used
 * for the request.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.EtSgryspbzMgr;
import com.alrebex.cooperate.mgr.EtYbLdMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.ZtspsSpDataMgr;
import com.alrebex.cooperate.model.EtYbLd;
import com.alrebex.cooperate.model.ZtspsRyzcYb;
import com.alrebex.cooperate.model.ZtspsSpData;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditRegistDetailActivity extends BaseActivity implements View.OnClickListener {

    private ZtspsRyzcYb auditRecord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_regist_detail);

        // The record is stored under its own class name as the extra key; without it the screen
        // has nothing to show, so it toasts and closes before any manager is built.
        auditRecord = (ZtspsRyzcYb)getIntent().getSerializableExtra(ZtspsRyzcYb.class.getName());
        if (auditRecord == null) {
            ToastUtil.show(mContext, "数据有误，请重试");
            finish();
            return;
        }
        // The managers are created only after the null check and before initView, because initView
        // and the request callback both use them.
        spDataMgr = new ZtspsSpDataMgr(mContext);
        ybLdMgr = new EtYbLdMgr(mContext);
        sgryspbzMgr = new EtSgryspbzMgr(mContext);
        initView();
    }

    private ZtspsSpDataMgr spDataMgr;
    private EtYbLdMgr ybLdMgr;
    private EtSgryspbzMgr sgryspbzMgr;

    TextView nameView;
    TextView cellphoneView;
    TextView roleView;
    TextView applyDateView;
    TextView permitView;
    TextView resultView;
    TextView auditStatusView;

    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.account_manage_audit_regist));
        nameView = (TextView)findViewById(R.id.tv_account_manage_name);
        cellphoneView = (TextView)findViewById(R.id.tv_account_manage_cellphone);
        roleView = (TextView)findViewById(R.id.tv_account_manage_role);
        applyDateView = (TextView)findViewById(R.id.tv_account_manage_apply_date);
        permitView = (TextView)findViewById(R.id.tv_account_manage_permit);
        resultView = (TextView)findViewById(R.id.tv_account_manage_result);
        auditStatusView = (TextView)findViewById(R.id.tv_audit_status);

        nameView.setText(auditRecord.getZnameSgry());
        cellphoneView.setText(auditRecord.getZmobileno());
        // Only three Role codes have labels here; any other code, including a null role, falls
        // through to the "-" text.
        if (Role.CONSTRUCTION_CREW.code.equals(auditRecord.getZrole())) {
            roleView.setText(Role.CONSTRUCTION_CREW.desc);
        } else if (Role.DOCUMENTER.code.equals(auditRecord.getZrole())) {
            roleView.setText(Role.DOCUMENTER.desc);
        } else if(Role.MATERIAL_MAN.code.equals(auditRecord.getZrole())){
            roleView.setText(Role.MATERIAL_MAN.desc);
        } else {
            roleView.setText("-");
        }

        // Local building rows are matched on mobile number, item, item flow and the fixed type
        // "3"; the result is iterated directly, so the manager must return a list rather than
        // null.
        List<EtYbLd> buildingList = ybLdMgr.findListByKeyValue("zmobileno", auditRecord.getZmobileno(), "zitem", auditRecord.getZitem(), "zitemFlow", auditRecord.getZitemFlow(), "type", "3");
        String permitText = "";
        // The first building contributes "project-phase-building" and each later one adds only its
        // building name, so two rows give "P-I-A,B"; no rows leaves the text empty.
        for (EtYbLd building : buildingList) {
            if (TextUtils.isEmpty(permitText)) {
                permitText = building.getZprojName() + "-" + building.getZinstalName() + "-" + building.getZmansionName();
            } else {
                permitText += "," + building.getZmansionName();
            }
        }
        if (TextUtils.isEmpty(permitText)) {
            permitView.setText("无");
        } else {
            permitView.setText(permitText);
        }

        String applyDate = auditRecord.getZdateDb();
        // An eight-digit value is split 4-2-2 and joined with dashes; a shorter or null value
        // throws inside the try, and the raw value is shown instead.
        try {
            applyDate = applyDate.substring(0, 4) + "-" + applyDate.substring(4, 6) + "-" + applyDate.substring(6, 8);
        } catch (Exception e) {
            // keep the raw value when it is not in yyyyMMdd form
        }
        applyDateView.setText(applyDate);

        resultView.setText(auditRecord.getZspjgStr());

        findViewById(R.id.bt_audit_status).setOnClickListener(this);

        loadAuditStatus();
    }

    /**
     * Stops silently when there is no record or no network; failures from the server are only
     * shown as a toast, and 1046 is the request id handed back to the callback.
     */
    private void loadAuditStatus() {
        if (auditRecord == null) {
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        HttpMgr.getSpData(auditRecord.getZmobileno(), auditRecord.getZsqlx(), auditRecord.getZitem(), new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String errorMsg, int requestType) {
                ToastUtil.show(mContext, errorMsg);
            }

            @Override
            public void httpSucc(String result, int requestType) {
                try {
                    JSONObject object =  new JSONObject(result);
                    // Both tables are cleared before the same "data" object is written to each, so
                    // rows from a previously viewed record do not mix into the ordered list read
                    // next.
                    spDataMgr.deleteAll();
                    spDataMgr.addOrUpdate(mContext, object.optJSONObject("data"));

                    sgryspbzMgr.deleteAll();
                    sgryspbzMgr.addOrUpdate(mContext, object.optJSONObject("data"));

                    List<ZtspsSpData> spDataList = spDataMgr.getOrderedZtspsSpData(auditRecord.getZmobileno(), auditRecord.getZsqlx(), auditRecord.getZitem());
                    // The last entry of the ordered list is taken as the current status; an empty
                    // or null list leaves the status text untouched, and a JSON parse error is
                    // only printed.
                    if (spDataList != null && spDataList.size() > 0) {
                        auditStatusView.setText(statusText(spDataList.get(spDataList.size() - 1)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 1046);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_audit_status:
                // The popup receives the three lookup values under the same names the status
                // request uses, plus a custom enter and exit animation.
                startActivity(new Intent(AuditRegistDetailActivity.this, ShowSpybStatusPopActivity.class).putExtra("zmobileno", auditRecord.getZmobileno()).putExtra("zsqlx", auditRecord.getZsqlx()).putExtra("zitem", auditRecord.getZitem()));
                overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
                break;
        }
    }

    /**
     * Maps a status code to display text: null gives an empty string, "100" picks a label from the
     * application type A, B or C with a fallback, codes "200" to "500" prefix a fixed approver
     * title to the record's result text, and any other code gives "-".
     */
    private String statusText(ZtspsSpData spData) {
        if (spData == null) {
            return "";
        }
        if ("100".equals(spData.getZspzt())) {
            if ("A".equals(spData.getZsqlx())) {
                return "注册";
            } else if ("B".equals(spData.getZsqlx())) {
                return "修改手机号";
            } else if ("C".equals(spData.getZsqlx())) {
                return "权限变更";
            } else {
                return "未起草";
            }
        } else if ("200".equals(spData.getZspzt())) {
            // For example a step with status "200" and result text R shows the first approver
            // title followed directly by R, with no separator.
            return "施工单位项目经理" + spData.getZspjgStr();
        } else if ("300".equals(spData.getZspzt())) {
            return "工程部关键用户" + spData.getZspjgStr();
        } else if ("400".equals(spData.getZspzt())) {
            return "工程部项目经理" + spData.getZspjgStr();
        } else if ("500".equals(spData.getZspzt())) {
            return "工程部经理" + spData.getZspjgStr();
        }

        return "-";
    }
}
