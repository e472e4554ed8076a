/*
 * Loads an existing project business letter by its id, shows it in an editable form with its
 * attachments and approval timeline, and sends the edited letter back to the server. The detail
 * request in showPermissionChangedDialog answers through handleEvent as a WorkLetterDetailEvent,
 * which stores workLetterDetail and calls fillWorkLetterData. A contract picked in
 * SelectContractActivity comes back as a ContractEvent and replaces the project name and receiving
 * unit. Submitting uploads any pending attachments with ImageUploader before posting the form, and
 * a successful StatusEvent reply closes the screen.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonTimeLineVerticalAdapter;
import com.alrebex.cooperate.event.ContractEvent;
import com.alrebex.cooperate.event.StatusEvent;
import com.alrebex.cooperate.event.WorkLetterDetailEvent;
import com.alrebex.cooperate.event.WorkLetterEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.ImageUploader;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.Contract;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.model.photo.CommonAliCloudFile;
import com.alrebex.cooperate.ui.base.edit.CommonOssEditAttachmentActivity;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CommonExpandCheckBox;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoPassEditProjectBusinessLetterActivity extends
		CommonOssEditAttachmentActivity implements View.OnClickListener {


	// 从列表过来的需要记录这个字段
	private boolean isTodo;
	/**
	 * Taken from the "id" extra and sent as "id" in the detail request.
	 */
	private String workLetterId;

	private ListView timelineListView;
	private TextView projectNameView;
	private TextView receiveUnitView;

	private EditText mattersEditText;
	private EditText contentEditText;
	/**
	 * Set only when a ContractEvent succeeds. While it is null, submit and draft fall back to the
	 * project id and contract number stored on the loaded letter.
	 */
	private Contract.DataBean.ItemsBean contractItem;
	/**
	 * Null until the detail event succeeds. A failed load finishes the activity, so the form is
	 * never left in use without it.
	 */
	private WorkLetterDetail.DataBean workLetterDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editprojectbusinessletter);
	}

	@Override
	protected void initData() {
		isTodo = getIntent().getBooleanExtra("isTodoFragment", false);
		workLetterId = getIntent().getStringExtra("id");
	}

	@Override
	protected void initView() {
		titleTv.setText("起草工程业务联系单");
		// 右按钮默认隐藏
		rightIv.setImageDrawable(ContextCompat.getDrawable(this,
				R.drawable.nav_draft));
		// The right icon stays hidden until fillWorkLetterData decides that the transfer action
		// applies, so a click cannot reach gotoTurnTodo before workLetterDetail is set.
		rightIv.setVisibility(View.GONE);

		projectNameView = (TextView) findViewById(R.id.activity_editprojectbusinessletter_projectname_tv);
		receiveUnitView = (TextView) findViewById(R.id.activity_editprojectbusinessletter_receiverunit_spinner);
		mattersEditText = (EditText) findViewById(R.id.activity_editprojectbusinessletter_matter_et);
		contentEditText = (EditText) findViewById(R.id.activity_editprojectbusinessletter_content_et);

		photoGrid = (GridView) findViewById(R.id.activity_edit_projectbusinessletter_selectedphoto_gridview);
		otherListView = (ListView) findViewById(R.id.activity_editprojectbusinessletter_attachmentother_lv);
		timelineListView = (ListView) findViewById(R.id.activity_edit_projectbusinessletter_vertical_timeline_lv);
	}

	@Override
	protected EditText getEditText() {
		return mattersEditText;
	}

	private void fillWorkLetterData() {
		projectNameView.setText(workLetterDetail.getWorkLetter()
				.getProjectName());
		receiveUnitView
				.setText(workLetterDetail.getWorkLetter().getReceiveUnit());
		mattersEditText.setText(workLetterDetail.getWorkLetter().getMatters());
		contentEditText.setText(workLetterDetail.getWorkLetter().getContents());

		// The flow panel is shown only once there is timeline data to put in it.
		findViewById(R.id.common_flow_panel).setVisibility(View.VISIBLE);
		CommonTimeLineVerticalAdapter adapter = new CommonTimeLineVerticalAdapter(
				this);
		adapter.setWorkLetterItems(workLetterDetail);
		timelineListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Attachments from the letter are split into photos and other files. The photo list
		// replaces photoFiles outright, while other files pass through otherAdapter.mergeFiles and
		// its return value becomes otherFiles.
		photoFiles = OssHelper.INSTANCE.getOssPhotoAttachment(workLetterDetail
				.getAttList());
		photoAdapter.setData(photoFiles);
		photoAdapter.notifyDataSetChanged();

		otherFiles = OssHelper.INSTANCE
				.getOssOtherAttachment(workLetterDetail.getAttList());
		otherFiles = otherAdapter.mergeFiles(otherFiles);
		otherAdapter.notifyDataSetChanged();

		// The transfer icon appears only when all three checks hold: the screen was opened from
		// the to-do list, the user's roles lack DOCUMENTER, and the current user did not create
		// the letter. A creator who opens the letter from the to-do list still sees no icon.
		if (isTodo
				&& !roles.contains(Role.DOCUMENTER)
				&& !UserUtil.isCurrentUser(workLetterDetail.getWorkLetter()
						.getCreateUser())) {
			// 右边转办按钮显示
			rightIv.setVisibility(View.VISIBLE);
			rightIv.setImageDrawable(ContextCompat.getDrawable(this,
					R.drawable.zhuanban));
		}
	}

	@Override
	protected void onPostInit() {
		super.onPostInit();
	}

	@Override
	protected void initListener() {
		findViewById(R.id.activity_editprojectbusinessletter_takephoto_btn)
				.setOnClickListener(this);
		findViewById(R.id.activity_editprojectbusinessletter_submit_btn)
				.setOnClickListener(this);
		projectNameView.setOnClickListener(this);
		rightIv.setOnClickListener(this);

		// 照片点击查看大图
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes photoFiles, the same list handed to photoAdapter in
				// fillWorkLetterData, so grid cells line up with the list.
				RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view
						.getContext(), position, photoFiles);
			}
		});

		// 展开收缩
		CommonExpandCheckBox checkBox = (CommonExpandCheckBox) findViewById(R.id.common_flow_checkbox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Checked shows the timeline list. Unchecked uses GONE, which also removes the
				// list's space from the layout.
				if (isChecked) {
					timelineListView.setVisibility(View.VISIBLE);
				} else {
					timelineListView.setVisibility(View.GONE);
				}
			}
		});
	}

	// 加载联系单详情
	@Override
	protected void showPermissionChangedDialog() {
		// The progress stays up until handleEvent sees the matching detail event and calls
		// disShowProgress.
		showProgress("加载中...");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", workLetterId);
			// This request fills roleId from SpMgr.getUserId(), while the submit and draft
			// requests send SpMgr.getZrole() under the same key.
			jsonObject.put("roleId", SpMgr.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The last argument is the request code. handleEvent treats a WorkLetterDetailEvent as
		// this reply only when its count equals WorkLetterDetailEvent.EVENT_CODE_22.
		WorkLetterHttp.INSTANCE.requestWorkLetterDetail(this, jsonObject,
				22);
	}

	// 处理事件..
	@Override
	protected void handleEvent(BaseEvent baseEvent) {
		// super runs first. Each branch below then checks the event type itself, so events of
		// other types pass through untouched.
		super.handleEvent(baseEvent);

		// 加载详细信息..
		if (baseEvent instanceof WorkLetterDetailEvent
				&& baseEvent.getCount() == WorkLetterDetailEvent.EVENT_CODE_22) {
			disShowProgress();
			if (baseEvent.getResult() == EventResult.FAILED) {
				ToastUtil.showError(this, baseEvent.getText());
				// A failed load closes the screen, because every action here reads
				// workLetterDetail.
				finish();
				return;
			}

			workLetterDetail = ((WorkLetterDetailEvent) baseEvent).getData();

			// 填充数据.
			fillWorkLetterData();
		}

		// 选择合同完成..
		if (baseEvent instanceof ContractEvent) {
			if (baseEvent.getResult() != EventResult.FAILED) {

				// 选择合同回来..
				contractItem = ((ContractEvent) baseEvent).getData();
				String projName = contractItem.getZhtmc();
				// Keeps the contract name up to its first "工程" and adds "工程" back. For "滨江路工程施工合同"
				// the split gives "滨江路", so the view shows "滨江路工程". A name without "工程" keeps its
				// full text and gets "工程" appended.
				projName = projName.split("工程")[0] + "工程";
				projectNameView.setText(projName.trim());
				// The receiving unit is the trimmed getZprojName value followed by "工程部".
				receiveUnitView
						.setText(contractItem.getZprojName().trim() + "工程部");
			}
		} else if (baseEvent instanceof StatusEvent) {

			if (baseEvent.getResult() == EventResult.FAILED) {
				ToastUtil.showToast(this, baseEvent.getText());
				// Returning here ends handleEvent for a failed status event, so the
				// WorkLetterEvent check below is not reached.
				return;
			}

			// 保存草稿-1,提交1
			switch (baseEvent.getCount()) {
				case StatusEvent.EVENT_CODE_1:
					ToastUtil.showToast(this, "提交成功");
					// Posts both events through EventPoster before closing. A draft save posts
					// neither.
					EventPoster.postFirstEvent();
					EventPoster.postBaseEvent();
					finish();
					break;
				case StatusEvent.EVENT_CODE_MINUS_1:
					ToastUtil.showToast(this, "草稿保存成功");
					finish();
					break;
			}
		}

		// Any successful WorkLetterEvent with count EVENT_CODE_1005 also closes this screen.
		if (baseEvent instanceof WorkLetterEvent
				&& baseEvent.getResult() != EventResult.FAILED
				&& baseEvent.getCount() == PagedEvent.EVENT_CODE_1005) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// disabledClickView runs before dispatch, for every clicked view, including views the
		// switch ignores.
		disabledClickView(v);

		switch (v.getId()) {
		case R.id.activity_editprojectbusinessletter_submit_btn: {
			submitWorkLetter();
		}
		break;
		case R.id.activity_editprojectbusinessletter_takephoto_btn: {
			initHeaderViews();
		}
		break;
		case R.id.common_header_right_iv: {
			gotoTurnTodo();
		}
		break;
		case R.id.activity_editprojectbusinessletter_projectname_tv: {
			startSelectContract();
		}
		break;
		default:
			break;
		}
	}

	/**
	 * Builds the same fields as submitWorkLetter but with saveType "0", and posts them with -1
	 * instead of 1, the value handleEvent's status switch treats as a draft.
	 */
	private void saveDraft() {
		if (TextUtils.isEmpty(mattersEditText.getText())) {
			ToastUtil.showToast(this, "请填写事宜");
		}
		if (TextUtils.isEmpty(contentEditText.getText())) {
			ToastUtil.showToast(this, "请填写内容");
		}

		final JSONObject params = new JSONObject();
		try {
			params.put("roleId", SpMgr.getZrole().trim());
			// contractName is sent only when a new contract was chosen. The fallback branch sends
			// just the letter's stored project id and contract number.
			if (contractItem == null) {
				// 合同数据
				params.put("projectId", workLetterDetail.getWorkLetter().getProjectId());
				params.put("contractNo", workLetterDetail.getWorkLetter()
						.getContractNo());
			} else {
				params.put("projectId", contractItem.getZxthtbh());
				params.put("contractNo", contractItem.getZprojNo());
				params.put("contractName", contractItem.getZprojName());
			}

			// 业务数据.
			params.put("id", workLetterDetail.getWorkLetter().getId());
			params.put("businessId", workLetterDetail.getWorkLetter().getBusinessId());
			params.put("documentType", "4");// 单据类型
			params.put("projectName", projectNameView.getText().toString()
					.trim());// 工程名称
			params.put("receiveUnit", receiveUnitView.getText().toString()
					.trim());// 接收单位
			params.put("matters", mattersEditText.getText().toString().trim());// 事宜
			params.put("contents", contentEditText.getText().toString().trim()); // 内容
			params.put("saveType", "0"); // saveType：0 保存草稿，1 提交
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 请求接口..
		showProgress(null);

		// 合并所有待上传的附件
		List<CommonAliCloudFile> allAliFiles = OssHelper.INSTANCE
				.getOssUploadPhotos(photoFiles, otherFiles);

		// With nothing to upload, the draft is posted at once, without an attachmentInfos entry.
		if (allAliFiles == null || allAliFiles.isEmpty()) {
			// 没有照片,文件需要上传...
			WorkLetterHttp.INSTANCE.postEditWorkLetter(this, params, -1);
			return;
		}

		initEmptyViews();

		new ImageUploader<CommonAliCloudFile>().uploadFiles(allAliFiles,
				new ImageUploader.Callback2<CommonAliCloudFile>() {
					@Override
					public void onSuccess() {
						try {
							// attachmentInfos is built only after the upload succeeds, from
							// photoFiles and otherFiles as they stand at that point.
							params.put("attachmentInfos", OssHelper.INSTANCE
									.getAllPostOssJSONArray(photoFiles,
											otherFiles));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						WorkLetterHttp.INSTANCE.postEditWorkLetter(
								NoPassEditProjectBusinessLetterActivity.this,
								params, -1);
					}

					@Override
					public void onFailure() {
						// On upload failure only the progress is dismissed and a log line written.
						// Nothing is posted and no toast is shown.
						disShowProgress();
						Logger.error("lq", this + " 附件上传失败!");
					}

					@Override
					public void onProgress(String desc) {
					}

					@Override
					public void onResult(
							List<CommonAliCloudFile> httpParamsList) {
					}
				});
	}

	private void startSelectContract() {
		// Started without a result request. The chosen contract arrives as a ContractEvent in
		// handleEvent.
		Intent intent = new Intent(this, SelectContractActivity.class);
		startActivity(intent);
	}

	// 提交接口.
	private void submitWorkLetter() {

		// The checks run in on-screen order and stop at the first empty field, so one toast is
		// shown and no request is sent.
		if (TextUtils.isEmpty(projectNameView.getText())) {
			ToastUtil.showToast(this, "请选择工程名称");
			return;
		}
		if (TextUtils.isEmpty(receiveUnitView.getText())) {
			ToastUtil.showToast(this, "请填写接收单位");
			return;
		}

		if (TextUtils.isEmpty(mattersEditText.getText())) {
			ToastUtil.showToast(this, "请填写事宜");
			return;
		}
		if (TextUtils.isEmpty(contentEditText.getText())) {
			ToastUtil.showToast(this, "请填写内容");
			return;
		}

		final JSONObject params = new JSONObject();
		try {
			// 业务数据....
			params.put("id", workLetterDetail.getWorkLetter().getId());
			params.put("businessId", workLetterDetail.getWorkLetter().getBusinessId());
			params.put("id", workLetterDetail.getWorkLetter().getId());
			params.put("roleId", SpMgr.getZrole().trim());

			// 合同数据：需要区分是不是新选择的合同
			if (contractItem != null) {
				params.put("projectId", contractItem.getZxthtbh());
				params.put("contractNo", contractItem.getZprojNo());
				params.put("contractName", contractItem.getZprojName());

			} else {
				params.put("projectId",
						workLetterDetail.getWorkLetter().getProjectId());
				params.put("contractNo", workLetterDetail.getWorkLetter()
						.getContractNo());
			}

			params.put("documentType", "4");// 单据类型
			params.put("projectName", projectNameView.getText().toString()
					.trim());// 工程名称
			params.put("receiveUnit",
					receiveUnitView.getText().toString().trim());// 接收单位
			params.put("matters", mattersEditText.getText().toString().trim());// 事宜
			params.put("contents", contentEditText.getText().toString().trim()); // 内容
			params.put("saveType", "1"); // saveType：1 提交
			// Filled here for the path with nothing to upload. onSuccess overwrites it after
			// uploading, so the request carries the attachment data as it stands after the upload.
			params.put("attachmentInfos", OssHelper.INSTANCE
					.getAllPostOssJSONArray(photoFiles, otherFiles));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Every path below ends in postEditWorkLetter or the upload failure callback, and both of
		// those routes dismiss this progress.
		showProgress(null);

		// 合并所有待上传的附件
		List<CommonAliCloudFile> allAliFiles = OssHelper.INSTANCE
				.getOssUploadPhotos(photoFiles, otherFiles);

		if (allAliFiles == null || allAliFiles.isEmpty()) {

			// 没有照片,文件需要上传...
			WorkLetterHttp.INSTANCE.postEditWorkLetter(this, params, 1);
			return;
		}

		// Runs only when there is something to upload, just before the upload starts.
		initEmptyViews();

		new ImageUploader<CommonAliCloudFile>().uploadFiles(allAliFiles,
				new ImageUploader.Callback2<CommonAliCloudFile>() {
					@Override
					public void onSuccess() {
						try {
							params.put("attachmentInfos", OssHelper.INSTANCE
									.getAllPostOssJSONArray(photoFiles,
											otherFiles));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						WorkLetterHttp.INSTANCE.postEditWorkLetter(
								NoPassEditProjectBusinessLetterActivity.this,
								params, 1);
					}

					@Override
					public void onFailure() {
						// As in saveDraft, a failed upload leaves the form open and unsent, so the
						// user can press submit again.
						disShowProgress();
						Logger.error("lq", this + " 附件上传失败!");
					}

					@Override
					public void onProgress(String desc) {
					}

					@Override
					public void onResult(
							List<CommonAliCloudFile> httpParamsList) {
					}
				});
	}

	// 去往转办....
	private void gotoTurnTodo() {
		Intent intent = new Intent(this, TurnTodoActivity.class);
		// The whole letter detail is passed as "extraBean". The icon that leads here is only made
		// visible after workLetterDetail has been loaded.
		intent.putExtra("turnTodoType", TurnTodoActivity.TYPE_WORK_LETTER);
		intent.putExtra("extraBean", workLetterDetail);
		startActivity(intent);
	}

}
