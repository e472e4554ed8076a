/*
 * Shows a phone-number change that has already been decided, read from a serialized ZtspsSjbgYb
 * extra. It displays the old and new numbers, the apply date and the result text. initView then
 * fetches approval data, stores it locally and shows a label for the latest ordered record. The
 * status button opens a popup with the phone, type and item keys.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.EtSgryspbzMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.ZtspsSpDataMgr;
import com.alrebex.cooperate.model.ZtspsSjbgYb;
import com.alrebex.cooperate.model.ZtspsSpData;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核类别：电话修改审核 审核状态：已审核
 */

public class AuditChangePhoneDetailActivity extends BaseActivity implements
		View.OnClickListener {

	TextView nameView;
	TextView roleView;
	TextView beforePhoneView;
	TextView afterPhoneView;
	TextView applyDateView;
	TextView resultView;
	TextView auditStatusView;

	private ZtspsSjbgYb change;
	private ZtspsSpDataMgr spDataMgr;
	private EtSgryspbzMgr sgryspbzMgr;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_change_phone_detail);
		// The extra is keyed by the model class name. A missing extra ends the activity before the
		// managers or views are touched.
		change = (ZtspsSjbgYb) getIntent().getSerializableExtra(
				ZtspsSjbgYb.class.getName());
		if (change == null) {
			ToastUtil.show(mContext, "数据有误，请重试");
			finish();
			return;
		}
		// Both managers must be created before initView, because its status request uses them in
		// the success callback.
		spDataMgr = new ZtspsSpDataMgr(mContext);
		sgryspbzMgr = new EtSgryspbzMgr(mContext);
		initView();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title)).setText(getResources().getString(
				R.string.account_manage_audit_phone));

		nameView = (TextView) findViewById(R.id.tv_account_manage_name);
		roleView = (TextView) findViewById(R.id.tv_account_manage_role);
		beforePhoneView = (TextView) findViewById(R.id.tv_account_manage_cellphone_befor);
		afterPhoneView = (TextView) findViewById(R.id.tv_account_manage_cellphone_after);

		applyDateView = (TextView) findViewById(R.id.tv_account_manage_apply_date);
		resultView = (TextView) findViewById(R.id.tv_account_manage_result);
		auditStatusView = (TextView) findViewById(R.id.tv_audit_status);

		nameView.setText(change.getZnameSgry());
		roleView.setText("施工员");
		beforePhoneView.setText(change.getZmobilenoOld());
		afterPhoneView.setText(change.getZmobileno());

		// This is the same 4-2-2 hyphen split used elsewhere. A value shorter than eight
		// characters, or null, is shown unchanged because the exception is swallowed.
		String date = change.getZdateDb();
		try {
			date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
					+ date.substring(6, 8);
		} catch (Exception e) {
			// keep the raw date if it is not in yyyyMMdd form
		}
		applyDateView.setText(date);
		resultView.setText(change.getZspjgStr());

		findViewById(R.id.bt_audit_status).setOnClickListener(this);
		// The status request runs on each initView call, after the static fields are filled.
		showPermissionChangedDialog();
	}

	/**
	 * Without network the method returns quietly and the status view keeps its layout text.
	 * Results arrive tagged 1046.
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
							// Each store is cleared before it is refilled from the response's
							// "data" object. After a successful response, the local tables
							// therefore mirror only this request's data.
							spDataMgr.deleteAll();
							spDataMgr.addOrUpdate(mContext,
									object.optJSONObject("data"));
							sgryspbzMgr.deleteAll();
							sgryspbzMgr.addOrUpdate(mContext,
									object.optJSONObject("data"));
							// The ordered list's last entry is described. An empty or null list
							// changes nothing, and malformed JSON is only printed to the log.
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
			// These three values are the same keys the status request used, so the popup can look
			// up the same records.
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
	 * "100" gives a label chosen by application type (A, B, C, or 未起草 otherwise). "200" through
	 * "500" give an approver-stage name followed by getZspjgStr. Unknown codes yield "-" and a
	 * null record yields "".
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
