/*
 * Lets an approver accept or reject a pending registration described by a serialized EtRyzc extra.
 * The permit button opens SelectBuildActivity, and its result fills buildingNos and the button
 * label. Agreeing is blocked until at least one building is chosen, while disagreeing is not.
 * Either choice posts the result code, the chosen building numbers and the phone number, then
 * refreshes the related screens and closes on success.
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

/**
 * 审核类别：注册审核 审核状态：待审核
 */

public class AuditRegistActivity extends BaseActivity implements View.OnClickListener {

	TextView nameView;
	TextView cellphoneView;
	TextView roleView;
	TextView applyDateView;
	Button permitButton;
	Button disagreeButton;
	Button agreeButton;

	private EtRyzc registData;
	/**
	 * Holds the mansion numbers from the latest selection. It is sent unchanged with either audit
	 * result, so a rejection may carry an empty list or a previous selection.
	 */
	ArrayList<String> buildingNos = new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_regist);
		registData = (EtRyzc) getIntent().getSerializableExtra(
				EtRyzc.class.getName());
		if (registData == null) {
			ToastUtil.show(mContext, "数据有误，请重试");
			finish();
			return;
		}
		initView();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title)).setText(getResources().getString(
				R.string.account_manage_audit_regist));

		nameView = (TextView) findViewById(R.id.tv_account_manage_name);
		cellphoneView = (TextView) findViewById(R.id.tv_account_manage_cellphone);
		roleView = (TextView) findViewById(R.id.tv_account_manage_role);
		applyDateView = (TextView) findViewById(R.id.tv_account_manage_apply_date);
		permitButton = (Button) findViewById(R.id.btn_account_manage_permit);
		disagreeButton = (Button) findViewById(R.id.btn_disagree);
		agreeButton = (Button) findViewById(R.id.btn_agree);
		permitButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		disagreeButton.setOnClickListener(this);

		nameView.setText(registData.getZnameSgry());
		cellphoneView.setText(registData.getZmobileno());
		// The role code is mapped once per comparison. Four known roles get a label, with the
		// service manager using its enum description, and any other code shows "-".
		if (Role.CONSTRUCTION_CREW == UserUtil.roleFromCode(registData
				.getZrole())) {
			roleView.setText("施工员");
		} else if (Role.DOCUMENTER == UserUtil.roleFromCode(registData
				.getZrole())) {
			roleView.setText("资料员");
		} else if (Role.MATERIAL_MAN == UserUtil.roleFromCode(registData
				.getZrole())) {
			roleView.setText("材料员");

		} else if (Role.SERVICE_MANAGER == UserUtil.roleFromCode(registData
				.getZrole())) {
			roleView.setText(Role.SERVICE_MANAGER.desc);

		} else {
			roleView.setText("-");
		}
		// The apply date is split 4-2-2 with hyphens. If the value is too short or null, the raw
		// value stays.
		String date = registData.getZdateDb();
		try {
			date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
					+ date.substring(6, 8);
		} catch (Exception e) {
			// keep the raw date if it is not in yyyyMMdd form
		}
		applyDateView.setText(date);
	}

	/**
	 * result is "200" for agree and "300" for disagree, as passed from onClick. The request is
	 * tagged 1054, and the progress indicator is dismissed in both callbacks.
	 */
	private void submitAudit(String result) {
		if (!checkNetwork()) {
			return;
		}
		HttpMgr.shZcOfSgyNew(result, buildingNos, registData.getZmobileno(),
				new HttpCallbacks.HttpCallback() {
					@Override
					public void httpfalse(String jsonstr, int requestCode) {
						disShowProgress();
						ToastUtil.show(mContext, jsonstr);
					}

					@Override
					public void httpSucc(String jsonstr, int requestCode) {
						disShowProgress();
						ToastUtil.show(mContext, "操作成功");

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
			// The flag tells the selection screen whether the applicant has the service-manager
			// role.
			boolean isContainsServiceManager = Role.SERVICE_MANAGER == UserUtil
					.roleFromCode(registData.getZrole()) ? true : false;
			Intent intentGetBuilding = new Intent(AuditRegistActivity.this,
					SelectBuildActivity.class);
			intentGetBuilding.putExtra("isContainsServiceManager",
					isContainsServiceManager);
			// Request code 1 is used here, but onActivityResult does not check the request code;
			// it acts on any OK result carrying data.
			startActivityForResult(intentGetBuilding, 1);
			overridePendingTransition(R.anim.pop_activity_show,
					R.anim.pop_activity_exit);
			break;
		case R.id.btn_agree:
			// Agreeing needs at least one building from the selection screen. Otherwise only a
			// toast is shown.
			if (buildingNos.isEmpty()) {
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

	/**
	 * Each OK result with a building list replaces the earlier selection. For buildings named N1
	 * and N2, result becomes ",N1,N2" and then "N1,N2" after dropping the leading comma. An empty
	 * list clears buildingNos and blanks the button label, and a null list keeps the previous
	 * selection.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			ArrayList<Building> buildings = data
					.getParcelableArrayListExtra(Building.class.getName());
			if (buildings != null) {
				// a new selection replaces the previous one
				buildingNos.clear();
				String result = "";
				for (Building b : buildings) {
					buildingNos.add(b.getZmansionNo());
					result += "," + b.getZmansionName();
				}
				if (!TextUtils.isEmpty(result)) {
					result = result.substring(1);
					permitButton.setText(result);
				} else {
					permitButton.setText("");

				}
			}
		}
	}
}
