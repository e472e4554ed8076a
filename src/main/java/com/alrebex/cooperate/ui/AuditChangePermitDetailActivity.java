/*
 * Shows a permission-change request that has already been decided, for a construction crew member,
 * taken from a serialized ZtspsqxbgYb intent extra. onCreate rejects a missing extra before
 * initView fills the fields. The before and after permission texts are built from local EtYbLd
 * rows that match the request. initView then starts a network request. Its success callback
 * replaces the locally stored approval data and shows a label for the last ordered record. The
 * status button opens a popup activity keyed by the same phone, type and item values.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.EtSgryspbzMgr;
import com.alrebex.cooperate.mgr.EtYbLdMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.ZtspsSpDataMgr;
import com.alrebex.cooperate.model.EtYbLd;
import com.alrebex.cooperate.model.ZtspsSpData;
import com.alrebex.cooperate.model.ZtspsqxbgYb;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核类别：权限修改审核 审核状态：已审核
 */

public class AuditChangePermitDetailActivity extends BaseActivity implements
		View.OnClickListener {

	TextView nameView;
	TextView cellphoneView;
	TextView roleView;
	TextView permitBeforeView;
	TextView permitAfterView;
	TextView applyDateView;
	TextView resultView;
	TextView auditStatusView;
	LinearLayout sgyLayout;
	LinearLayout xmjlLayout;

	private ZtspsqxbgYb change;
	private ZtspsSpDataMgr spDataMgr;
	private EtYbLdMgr ybLdMgr;
	private EtSgryspbzMgr sgryspbzMgr;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_change_permit_detail);
		// The extra is keyed by the model's class name. When it is absent the activity finishes
		// and returns, so initView never reads a null change.
		change = (ZtspsqxbgYb) getIntent().getSerializableExtra(
				ZtspsqxbgYb.class.getName());
		if (change == null) {
			ToastUtil.show(mContext, "数据有误，请重试");
			finish();
			return;
		}
		// These managers must exist before initView, because the status request that initView
		// starts uses spDataMgr and sgryspbzMgr in its callback.
		spDataMgr = new ZtspsSpDataMgr(mContext);
		ybLdMgr = new EtYbLdMgr(mContext);
		sgryspbzMgr = new EtSgryspbzMgr(mContext);
		initView();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title)).setText(getResources().getString(
				R.string.account_manage_audit_permit));

		nameView = (TextView) findViewById(R.id.tv_account_manage_name);
		cellphoneView = (TextView) findViewById(R.id.tv_account_manage_cellphone);
		roleView = (TextView) findViewById(R.id.tv_account_manage_role);
		permitBeforeView = (TextView) findViewById(R.id.tv_account_manage_permit_befor);
		permitAfterView = (TextView) findViewById(R.id.tv_account_manage_permit_after);
		applyDateView = (TextView) findViewById(R.id.tv_account_manage_apply_date);
		resultView = (TextView) findViewById(R.id.tv_account_manage_result);
		auditStatusView = (TextView) findViewById(R.id.tv_audit_status);
		sgyLayout = (LinearLayout) findViewById(R.id.ll_account_manage_sgy);
		xmjlLayout = (LinearLayout) findViewById(R.id.ll_account_manage_xmjl);

		nameView.setText(change.getZnameSgry());
		cellphoneView.setText(change.getZmobileno());
		// The role label is fixed rather than read from the request, and only the crew-member
		// layout is shown.
		roleView.setText("施工员");
		sgyLayout.setVisibility(View.VISIBLE);
		xmjlLayout.setVisibility(View.GONE);

		// An eight-character value becomes its first four, next two and last two characters joined
		// by hyphens. A shorter value makes substring throw, and the catch keeps the raw string.
		String date = change.getZdateDb();
		try {
			date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
					+ date.substring(6, 8);

		} catch (Exception e) {
			// keep the raw date if it is not in yyyyMMdd form
		}
		applyDateView.setText(date);

		// Both queries use the same phone, item, item-flow and type "1" filters. Rows marked "Q"
		// go to the before list and rows marked "H" to the after list.
		List<EtYbLd> listBefore = ybLdMgr.findListByKeyValue("zmobileno",
				change.getZmobileno(), "zitem", change.getZitem(), "zitemFlow",
				change.getZitemFlow(), "type", "1", "zqxbgqh", "Q");

		List<EtYbLd> listAfter = ybLdMgr.findListByKeyValue("zmobileno",
				change.getZmobileno(), "zitem", change.getZitem(), "zitemFlow",
				change.getZitemFlow(), "type", "1", "zqxbgqh", "H");

		// The first row contributes project-installation-mansion, and each later row appends only
		// its mansion name. For example, rows with mansions M1 and M2 give "P-I-M1,M2".
		String before = "";
		String after = "";
		for (EtYbLd ybld : listBefore) {
			if (TextUtils.isEmpty(before)) {
				before = ybld.getZprojName() + "-" + ybld.getZinstalName()
						+ "-" + ybld.getZmansionName();
			} else {
				before += "," + ybld.getZmansionName();
			}
		}

		for (EtYbLd ybld : listAfter) {
			if (TextUtils.isEmpty(after)) {
				after = ybld.getZprojName() + "-" + ybld.getZinstalName() + "-"
						+ ybld.getZmansionName();
			} else {
				after += "," + ybld.getZmansionName();
			}
		}

		// An empty result list leaves the string empty, which is shown as "无".
		if (!TextUtils.isEmpty(before)) {
			permitBeforeView.setText(before);
		} else {
			permitBeforeView.setText("无");
		}

		if (!TextUtils.isEmpty(after)) {
			permitAfterView.setText(after);
		} else {
			permitAfterView.setText("无");
		}
		resultView.setText(change.getZspjgStr());

		findViewById(R.id.bt_audit_status).setOnClickListener(this);
		showPermissionChangedDialog();
	}

	/**
	 * Returns without a request or a message of its own when change is null or checkNetwork fails.
	 * The response is tagged with request code 1046.
	 */
	private void showPermissionChangedDialog() {
		if (change == null) {
			return;
		}
		if (!checkNetwork()) {
			return;
		}
		HttpMgr.getSpData(change.getZmobileno(), change.getZsqlx(),
				change.getZitem(), new HttpCallbacks.HttpCallback() {
					@Override
					public void httpfalse(String jsonstr, int requestCode) {
						ToastUtil.show(mContext, jsonstr);
					}

					@Override
					public void httpSucc(String jsonstr, int requestCode) {
						try {
							JSONObject object = new JSONObject(jsonstr);
							// Both local stores are wiped and then refilled from the same "data"
							// object, so they hold only this response. A missing "data" key passes
							// null to addOrUpdate.
							spDataMgr.deleteAll();
							spDataMgr.addOrUpdate(mContext,
									object.optJSONObject("data"));
							sgryspbzMgr.deleteAll();
							sgryspbzMgr.addOrUpdate(mContext,
									object.optJSONObject("data"));
							// The last element of the ordered list is taken as the current stage.
							// A null or empty list leaves the status view unchanged. A JSON parse
							// failure is only logged.
							List<ZtspsSpData> list = spDataMgr
									.getOrderedZtspsSpData(
											change.getZmobileno(),
											change.getZsqlx(), change.getZitem());
							if (list != null && list.size() > 0) {
								auditStatusView.setText(describeStatus(list
										.get(list.size() - 1)));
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
			// The popup receives the same three keys that the status request used.
			startActivity(new Intent(this, ShowSpybStatusPopActivity.class)
					.putExtra("zmobileno", change.getZmobileno())
					.putExtra("zsqlx", change.getZsqlx())
					.putExtra("zitem", change.getZitem()));
			overridePendingTransition(R.anim.pop_activity_show,
					R.anim.pop_activity_exit);
			break;

		}
	}

	/**
	 * Status "100" maps by application type: A, B and C each get a label, and anything else gets
	 * 未起草. Statuses 200 to 500 prefix a stage name to the record's result string. Any other code
	 * gives "-", and a null record gives "".
	 */
	private String describeStatus(ZtspsSpData data) {
		if (data == null) {
			return "";
		}
		String result = "-";
		if ("100".equals(data.getZspzt())) {
			if ("A".equals(data.getZsqlx())) {
				result = "注册";
			} else if ("B".equals(data.getZsqlx())) {
				result = "修改手机号";
			} else if ("C".equals(data.getZsqlx())) {
				result = "权限变更";
			} else {
				result = "未起草";
			}
		} else if ("200".equals(data.getZspzt())) {
			result = "施工单位项目经理" + data.getZspjgStr();
		} else if ("300".equals(data.getZspzt())) {
			result = "工程部关键用户" + data.getZspjgStr();
		} else if ("400".equals(data.getZspzt())) {
			result = "工程部项目经理" + data.getZspjgStr();
		} else if ("500".equals(data.getZspzt())) {
			result = "工程部经理" + data.getZspjgStr();
		}
		return result;
	}

}
