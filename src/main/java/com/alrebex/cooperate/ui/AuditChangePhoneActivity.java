/*
 * Lets an approver accept or reject a pending phone-number change described by a serialized EtSjbg
 * extra. initView shows the name, the old and new numbers and the apply date. Both buttons go
 * through submitAudit. On success the activity flags the home fragment and the account management
 * screen for refresh, posts a base event and closes.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.fragment.HomeFragment;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.model.EtSjbg;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.RefreshNotifier;
import com.alrebex.cooperate.util.ToastUtil;

/**
 * 审核类别：电话修改审核 审核状态：待审核
 */

public class AuditChangePhoneActivity extends BaseActivity implements
		View.OnClickListener {

	TextView nameView;
	TextView roleView;
	TextView beforePhoneView;
	TextView afterPhoneView;
	TextView applyDateView;
	Button disagreeButton;
	Button agreeButton;

	private EtSjbg change;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_change_phone);
		change = (EtSjbg) getIntent().getSerializableExtra(
				EtSjbg.class.getName());
		// Finishing and returning here keeps initView and submitAudit from reading a null change.
		if (change == null) {
			ToastUtil.show(mContext, "数据有误，请重试");
			finish();
			return;
		}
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
		disagreeButton = (Button) findViewById(R.id.btn_disagree);
		agreeButton = (Button) findViewById(R.id.btn_agree);

		agreeButton.setOnClickListener(this);
		disagreeButton.setOnClickListener(this);

		nameView.setText(change.getZnameSgry());
		roleView.setText("施工员");
		beforePhoneView.setText(change.getZmobilenoOld());
		afterPhoneView.setText(change.getZmobileno());

		// The eight-character value is split 4-2-2 with hyphens. A shorter or null value throws,
		// and the raw value is kept.
		String date = change.getZdateDb();
		try {
			date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
					+ date.substring(6, 8);
		} catch (Exception e) {
			// keep the raw date if it is not in yyyyMMdd form
		}
		applyDateView.setText(date);

	}

	/**
	 * resultType is 1 from the agree button and 0 from the disagree button. Only the new phone
	 * number identifies the request on the server, and the call is tagged 1032.
	 */
	private void submitAudit(final int resultType) {
		if (!checkNetwork()) {
			return;
		}
		HttpMgr.checkMobileChange(resultType, change.getZmobileno(),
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

						// Screens are flagged by class name, so these strings must match what
						// those screens check.
						RefreshNotifier.markForRefresh(HomeFragment.class.getName());
						RefreshNotifier.markForRefresh(AccountManageActivity.class.getName());
						EventPoster.postBaseEvent();
						finish();

					}

				}, 1032);
		// The progress indicator is shown after the request is queued. Both callbacks dismiss it
		// before showing their toast.
		showProgress("加载中");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_agree:
			submitAudit(1);
			break;
		case R.id.btn_disagree:
			submitAudit(0);
			break;
		}
	}

}
