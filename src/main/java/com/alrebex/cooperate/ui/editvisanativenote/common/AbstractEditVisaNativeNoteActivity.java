/*
 * Provides the shared screen for creating or editing a visa native note: it looks up the form
 * views, lets the user pick project, contract, work letter and work item in that order, shows
 * history evidence and approval timelines, and sends the note for save or submit. Each pick clears
 * the picks below it and the history list, and leaving the confirm radio checked removes the work
 * letter step. Other screens return their choices as events, and handleEvent applies them,
 * together with history responses it matches by request code. Save and submit both upload pending
 * photos first and then call postVisaNote. postVisaNote uses a fresh selection first, then the
 * values in noteData when an existing note is being edited, then empty strings.
 */
package com.alrebex.cooperate.ui.editvisanativenote.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonAttachmentOtherAdapter;
import com.alrebex.cooperate.adapter.CommonDmsPhotoAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineHorizontialAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineVerticalAdapter;
import com.alrebex.cooperate.adapter.SharedEvidenceAdapter;
import com.alrebex.cooperate.adapter.SingleChoiceDialogAdapter;
import com.alrebex.cooperate.event.ContractEvent;
import com.alrebex.cooperate.event.FileParamsEvent;
import com.alrebex.cooperate.event.HistoryListEvent;
import com.alrebex.cooperate.event.SelectedNoteEvent;
import com.alrebex.cooperate.event.VisaNativeNoteEvent;
import com.alrebex.cooperate.event.WorkItemEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.ImageUploader;
import com.alrebex.cooperate.http.manager.impl.VisaNativeNoteHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.gson.Contract;
import com.alrebex.cooperate.model.gson.DialogWorkItem;
import com.alrebex.cooperate.model.gson.EditVisaNativeNote;
import com.alrebex.cooperate.model.gson.SelectedWrokLetterForNativeNote;
import com.alrebex.cooperate.model.gson.VisaNativeNoteDetail;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.photo.CommonAliCloudFile;
import com.alrebex.cooperate.ui.SelectContractActivity;
import com.alrebex.cooperate.ui.SelectWorkLetterFromNativeNoteActivity;
import com.alrebex.cooperate.ui.base.BaseAlertActivity;
import com.alrebex.cooperate.ui.workitem.SelectWorkItemActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.KeyboardUtils;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CommonExpandCheckBox;
import com.alrebex.cooperate.widget.CommonVisaBottomBar;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.cooperate.widget.FlagCheckBox;
import com.alrebex.cooperate.widget.HorizontialListView;
import com.alrebex.cooperate.widget.dialog.CommonChoiceDialog;
import com.alrebex.cooperate.widget.dialog.CommonChoiceWithSearchDialog;
import com.alrebex.cooperate.widget.stretchview.StretchExpandableListView;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The TextViews hold what the user sees and what validation reads, and the selected* fields hold
 * the objects whose ids are sent. When a selected* field is null, the code falls back to noteData,
 * so the text views alone decide whether a step counts as filled.
 */
public abstract class AbstractEditVisaNativeNoteActivity extends BaseAlertActivity implements View.OnClickListener {
	protected GridView selectedPhotoGv;
	protected CommonDmsPhotoAdapter selectedPhotoAdapter;
	/**
	 * Photos taken in the app. The list is created in onPostInit, so it stays null until then, and
	 * submit refuses to send while it is empty.
	 */
	protected ArrayList<CommonFilesBean> selectedPhotos;
	protected GridView pcPhotoGv;
	protected CommonDmsPhotoAdapter pcPhotoAdapter;
	/**
	 * Only browsed and passed to collectUniqueIds for fileIds. No code in this class adds entries
	 * to it.
	 */
	protected ArrayList<CommonFilesBean> pcPhotos;
	protected ListView attachmentLv;
	/**
	 * Raw list that is only passed to collectUniqueIds, next to the two photo lists.
	 */
	protected List attachments;
	protected CommonAttachmentOtherAdapter attachmentAdapter;
	protected EditText contentEt;
	protected EditText workloadEt;
	protected CommonVisaBottomBar bottomBar;
	protected FlagCheckBox historyCheckBox;
	protected TextView workItemTv;
	protected RadioButton confirmRadioBtn;
	protected View workLetterPanel;
	protected TextView contractTv;
	protected TextView workLetterTv;
	protected StretchExpandableListView historyLv;
	protected HorizontialListView horizontalTimelineLv;
	protected ListView timelineLv;
	protected LinearLayout timelinePanel;
	/**
	 * Group rows of the history list. setHistoryList replaces this reference, so the adapter must
	 * be given the new list through setData each time.
	 */
	protected List<VisaNativeNoteDetail.DataBean.EvidencesListBean> historyEvidences = new ArrayList<>();
	/**
	 * Cached history details keyed by group position. The cache is cleared whenever the evidence
	 * list changes, because old positions would then point at other rows.
	 */
	protected SparseArray<VisaNativeNoteDetail.DataBean> historyDetails = new SparseArray<>();
	protected SharedEvidenceAdapter historyAdapter;

	/**
	 * Reloaded from UserUtil every time the project dialog opens.
	 */
	protected List<Project> projectList = new ArrayList<>();
	// 有权限的项目
	private List<Project> permittedProjects;
	/**
	 * The four dialogs below are built in onPostInit. showProjectDialog builds its own dialog
	 * instead of using these.
	 */
	protected CommonChoiceDialog choiceDialog;
	protected CommonChoiceDialog spareChoiceDialog;
	protected CommonChoiceDialog auditorDialog;
	protected CommonChoiceWithSearchDialog workLetterSearchDialog;
	// 项目
	protected Project currentProject;
	protected TextView projectNameTv;
	protected TextView projectNoTv;

	// 合同
	protected Contract.DataBean.ItemsBean selectedContract;
	// 工作函
	protected SelectedWrokLetterForNativeNote.DataBean.ItemsBean selectedWorkLetter;
	protected DialogWorkItem.DataBean.WorkItemListBean selectedWorkItem;
	/**
	 * The existing note being edited, or null for a new one. It decides the request id and
	 * supplies fallback ids when nothing was re-picked.
	 */
	protected EditVisaNativeNote.DataBean noteData;

	protected String extraParam;

	/**
	 * 按组位置加载历史记录详情, 已缓存的不再请求
	 */
	private void loadChildHistory(int position) {
		// Returns early when offline. The cache check stops a collapse followed by a re-expand
		// from sending the same request again.
		if (!checkNetwork()) {
			return;
		}
		VisaNativeNoteDetail.DataBean cache = historyDetails.get(position);
		if (cache != null) {
			return;
		}
		showProgress(null);
		// handleEvent stores responses whose count is 4 at the event index, so the code 4 and the
		// position argument must stay in step with that check.
		VisaNativeNoteHttp.INSTANCE.requestHistoryChildNativeNote(getApplicationContext(),
				historyEvidences.get(position).getId(), 4, position);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_editvisanativenote);
		Logger.log("lq", this + " onCreate ");
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		titleTv.setText("签证原始记录");
		rightIv.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nav_draft));
		rightIv.setVisibility(View.VISIBLE);

		workLetterPanel = findViewById(R.id.activity_editvisanativenote_workletter_panel);

		confirmRadioBtn = (RadioButton) findViewById(R.id.activity_editvisanativenote_yes_radiobtn);
		workItemTv = (TextView) findViewById(R.id.activity_editvisanativenote_workitem_spinner);
		historyCheckBox = (FlagCheckBox) findViewById(R.id.activity_editvisanativenote_historycheckbox);
		// Starts checked so the history list starts visible, which matches what the checkbox
		// listener does for the checked state.
		historyCheckBox.setChecked(true);
		historyLv = (StretchExpandableListView) findViewById(R.id.activity_editvisanativenote_history_lv);
		// The adapter holds the same list and sparse array. clearHistory changes them in place and
		// setHistoryList swaps the list, and both then call setData again.
		historyAdapter = new SharedEvidenceAdapter(this, historyEvidences, historyDetails);
		historyLv.setAdapter(historyAdapter);
		// 默认展开第一组
		historyLv.expandGroup(0);
		projectNameTv = (TextView) findViewById(R.id.common_subjectname_spinner);
		projectNoTv = (TextView) findViewById(R.id.common_subjectno_spinner);
		contractTv = (TextView) findViewById(R.id.activity_editvisanativenote_agreement_spinner);
		workLetterTv = (TextView) findViewById(R.id.activity_editvisanativenote_workletter_spinner);
		selectedPhotoGv = (GridView) findViewById(R.id.activity_editvisanativenote_selectedphoto_gridview);
		pcPhotoGv = (GridView) findViewById(R.id.activity_editvisanativenote_pcphoto_gridview);
		attachmentLv = (ListView) findViewById(R.id.activity_editvisanativenote_attachmentother_lv);
		contentEt = (EditText) findViewById(R.id.activity_editapplyvisanativenote_content_et);
		workloadEt = (EditText) findViewById(R.id.activity_editapplyvisanativenote_workload_et);
		horizontalTimelineLv = (HorizontialListView) findViewById(R.id.activity_editvisanativenotedetail_horizontial_lv);
		timelineLv = (ListView) findViewById(R.id.activity_editvisanativenote_timeline_lv);
		timelinePanel = (LinearLayout) findViewById(R.id.activity_editvisanativenote_timeline_panel);
		bottomBar = (CommonVisaBottomBar) findViewById(R.id.common_bottombar_id);
		// SUBMIT type. In initListener only onSubmit does any work.
		bottomBar.setType(CommonVisaBottomBar.Type.SUBMIT);

		permittedProjects = UserUtil.getProjects(getApplicationContext());
		// With no permitted project, gotoContractSelect would have no project number, so the
		// screen closes. Otherwise the first project is preselected.
		if (permittedProjects == null || permittedProjects.isEmpty()) {
			ToastUtil.showLong(this, "未获取到有权限的项目");
			finish();
		} else {
			// 默认选中第一个项目
			currentProject = permittedProjects.get(0);
			projectNameTv.setText(currentProject.getZprojName());
			projectNoTv.setText(currentProject.getZprojNo());
		}
	}

	@Override
	protected EditText getEditText() {
		return contentEt;
	}

	// 切换是否确认原始记录, 确认时不需要工作函
	protected void onWorkLetterToggled(CompoundButton buttonView, boolean isChecked) {
		// A toggle in either direction drops the work letter and the work item. The work item list
		// depends on the confirm flag sent as EXTRA_ISCONFIRM_NATIVE and on the chosen letter.
		workLetterTv.setText("");
		workItemTv.setText("");
		selectedWorkLetter = null;
		selectedWorkItem = null;
		// When checked, the letter panel is hidden, and the validation in submit and
		// initHeaderViews skips the letter check.
		if (isChecked) {
			workLetterPanel.setVisibility(View.GONE);
		} else {
			workLetterPanel.setVisibility(View.VISIBLE);
		}
		clearHistory();
	}

	/**
	 * Clears the list and cache in place, so the adapter keeps the same references and the group
	 * expand listener stays attached.
	 */
	private void clearHistory() {
		historyEvidences.clear();
		historyDetails.clear();
		historyAdapter.setData(historyEvidences, historyDetails);
		historyAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initListener() {
		((CommonExpandCheckBox) findViewById(R.id.activity_editvisanativenote_approvalflow_checkbox))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Shows or hides only the vertical timeline list. refreshVerticalTimeline
						// controls the visibility of the surrounding panel.
						if (isChecked) {
							timelineLv.setVisibility(View.VISIBLE);
						} else {
							timelineLv.setVisibility(View.GONE);
						}
					}
				});

		// Of the bottom bar actions, only submit is handled here, and the others do nothing.
		bottomBar.setOnBottomBarClickListener(new CommonVisaBottomBar.OnVisaBottomBarClickListener() {

			@Override
			public void onSubmit() {
				submit();
			}

			@Override
			public void onStop() {

			}

			@Override
			public void onDelete() {

			}

			@Override
			public void onRevoke() {

			}

			@Override
			public void onReceive() {

			}

			@Override
			public void onCheck() {

			}
		});

		confirmRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				onWorkLetterToggled(arg0, arg1);
			}
		});

		workItemTv.setOnClickListener(this);
		projectNameTv.setOnClickListener(this);
		contractTv.setOnClickListener(this);
		workLetterTv.setOnClickListener(this);
		// The camera button, the header draft icon and the panel background are all routed through
		// onClick.
		findViewById(R.id.common_widget_camerabar_takephoto_btn).setOnClickListener(this);
		rightIv.setOnClickListener(this);
		findViewById(R.id.activity_editvisanativenote_panel).setOnClickListener(this);

		selectedPhotoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The whole list and the tapped position are passed, so the browser opens on the
				// photo that was tapped.
				RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, selectedPhotos);
			}
		});

		pcPhotoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, pcPhotos);
			}
		});

		historyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					historyLv.setVisibility(View.VISIBLE);
				} else {
					historyLv.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		disabledClickView(v);
		switch (v.getId()) {
		case R.id.activity_editvisanativenote_panel:
			// A tap on the panel background hides the keyboard of the content field.
			KeyboardUtils.hideKeyboard((EditText) findViewById(R.id.activity_editapplyvisanativenote_content_et),
					v.getContext());
			break;
		// 选择合同
		case R.id.activity_editvisanativenote_agreement_spinner:
			gotoContractSelect();
			break;
		// 签证工作事项(签证主题)
		case R.id.activity_editvisanativenote_workitem_spinner:
			gotoWorkItemSelect();
			break;
		// 选择工作函
		case R.id.activity_editvisanativenote_workletter_spinner:
			gotoWorkLetterSelect();
			break;
		// 保存
		case R.id.common_header_right_iv:
			// The header icon saves a draft through initHeaderViews.
			initHeaderViews();
			break;
		// 选择项目名称
		case R.id.common_subjectname_spinner:
			showProjectDialog();
			break;
		case R.id.common_widget_camerabar_takephoto_btn:
			takePhoto();
			break;
		}
	}

	// 选择工作函
	private void gotoWorkLetterSelect() {
		// Only the contract text is checked here. The id then comes from selectedContract, or from
		// noteData when an existing note is opened and the contract was not picked again.
		String agreementId = contractTv.getText().toString().trim();
		if (TextUtils.isEmpty(agreementId)) {
			ToastUtil.show(this, "请选择合同");
			return;
		}

		Intent intent = new Intent(this, SelectWorkLetterFromNativeNoteActivity.class);
		if (selectedContract != null) {
			intent.putExtra("agreementId", selectedContract.getZxthtbh());// 协议ID
		} else {
			if (noteData == null) {
				ToastUtil.show(this, "请选择合同");
				return;
			} else {
				intent.putExtra("agreementId", noteData.getContractId());
			}
		}
		// handleEvent applies the chosen letter when it arrives as a SelectedNoteEvent with code
		// 1009.
		startActivity(intent);
	}

	/**
	 * 选者签证工作事项(签证主题)<br>
	 * 需要把合同,项目,工作函 id带过去
	 */
	private void gotoWorkItemSelect() {
		// Both paths fill the same extras. A freshly picked contract supplies its fields, and
		// otherwise the fields of the existing note are used.
		String agreementId = contractTv.getText().toString().trim();
		if (TextUtils.isEmpty(agreementId)) {
			ToastUtil.show(this, "请选择合同");
			return;
		}

		Intent intent = new Intent(this, SelectWorkItemActivity.class);
		intent.putExtra("extraStatus", "0");
		// "1" when the note confirms the native record, "0" otherwise.
		intent.putExtra("EXTRA_ISCONFIRM_NATIVE", confirmRadioBtn.isChecked() ? "1" : "0");
		if (selectedContract != null) {
			intent.putExtra("agreementId", selectedContract.getZxthtbh());// 协议ID
			intent.putExtra("agreementName", selectedContract.getZhtmc());// 协议名称
			intent.putExtra("projectId", selectedContract.getZprojNo());// 项目编号
			intent.putExtra("projectName", selectedContract.getZprojName());// 项目名称
			intent.putExtra("companyName", selectedContract.getZjfgsmc());// 分公司名称

			intent.putExtra("zsgdwId", selectedContract.getZsgdwid()); // 公司主数据id
			intent.putExtra("zsgdwName", selectedContract.getZname11()); // 公司主数据名称
		} else {
			if (noteData == null || TextUtils.isEmpty(noteData.getContractId())) {
				ToastUtil.show(this, "请选择合同");
				return;
			} else {
				intent.putExtra("agreementId", noteData.getContractId());
				intent.putExtra("agreementName", noteData.getContractName());
				intent.putExtra("projectId", noteData.getProjectId());
				intent.putExtra("projectName", noteData.getProjectName());
				intent.putExtra("companyName", noteData.getContractProjectName());

				intent.putExtra("zsgdwId", noteData.getCompanyId());
				intent.putExtra("zsgdwName", noteData.getCompanyName());
			}
		}
		// A work letter is required only when the confirm radio is unchecked. In that case its id
		// and serial number come from the fresh pick or from noteData.
		if (!confirmRadioBtn.isChecked()) {
			String sn = workLetterTv.getText().toString().trim();
			if (TextUtils.isEmpty(sn)) {
				ToastUtil.show(this, "请先选择工作函");
				return;
			} else {
				if (selectedWorkLetter != null) {
					intent.putExtra("extraWorkLetterId", selectedWorkLetter.getId());// 工作函id
					intent.putExtra("extraWorkletterSerialNumber", selectedWorkLetter.getSerialNumber());// 工作函名称
				} else {
					if (noteData == null) {
						ToastUtil.show(this, "请先选择工作函");
						return;
					}
					intent.putExtra("extraWorkLetterId", noteData.getWorkLetterId());// 工作函id
					intent.putExtra("extraWorkletterSerialNumber", noteData.getWorkLetterName());// 工作函名称
				}
			}
		}
		// The chosen item comes back as a WorkItemEvent with code 11, and handleEvent then
		// requests the history for it.
		startActivity(intent);
	}

	private void showProjectDialog() {
		// A new dialog is built on each call from a fresh project list, which may differ from the
		// permittedProjects snapshot taken in initView.
		final CommonChoiceDialog dialog = new CommonChoiceDialog(this);
		dialog.setTitleText("选择项目");
		SingleChoiceDialogAdapter<Project> adapter = new SingleChoiceDialogAdapter<>(this);
		projectList = UserUtil.getProjects(getApplicationContext());
		adapter.setItems(projectList);
		dialog.setChoiceAdapter(adapter);
		adapter.setOnOkClickListener(new CommonChoiceDialog.ChoiceListener<Project>() {

			@Override
			public void onChoiceConfirmed(
					List<Project> selectedData) {
				// 重新选择了项目
				currentProject = selectedData.get(0);
				// When editing, the new project is written into noteData and its contract is
				// blanked. That way gotoContractSelect and postVisaNote use the new project
				// instead of the old contract.
				if (noteData != null) {
					noteData.setProjectId(currentProject.getZprojNo());
					noteData.setProjectName(currentProject.getZprojName());

					noteData.setContractId("");
					noteData.setContractName("");
				}

				// Every selection below the project depends on it, so all of them are cleared
				// along with their text and the history list.
				selectedContract = null;
				selectedWorkLetter = null;
				selectedWorkItem = null;

				projectNameTv.setText(currentProject.getZprojName());
				projectNoTv.setText(currentProject.getZprojNo());
				contractTv.setText("");
				workLetterTv.setText("");
				workItemTv.setText("");
				clearHistory();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 保存当前内容
	 */
	protected void initHeaderViews() {
		// A draft needs only a contract, a letter (unless confirmed) and a work item. Content,
		// workload and photos are checked only by submit.
		String agreementName = contractTv.getText().toString();
		String workLetterId = workLetterTv.getText().toString().trim();
		String workItemId = workItemTv.getText().toString().trim();
		// 校验
		if (TextUtils.isEmpty(agreementName)) {
			ToastUtil.show(this, "请选择合同");
		} else if (TextUtils.isEmpty(workLetterId) && !confirmRadioBtn.isChecked()) {
			ToastUtil.show(this, "请选择工作函");
		} else if (TextUtils.isEmpty(workItemId)) {
			ToastUtil.show(this, "请选择工作事项");
		} else {
			// Progress is shown on both branches. postVisaNote shows it again before sending.
			List<CommonAliCloudFile> ossUploadPhotos = OssHelper.INSTANCE.getOssUploadPhotos(selectedPhotos);
			showProgress(null);
			if (!ossUploadPhotos.isEmpty()) {
				ImageUploader<CommonAliCloudFile> uploader = new ImageUploader<>();
				uploader.uploadFiles(ossUploadPhotos, new ImageUploader.Callback2<CommonAliCloudFile>() {
					@Override
					public void onSuccess() {
						// true sends operateType "0", which is save.
						postVisaNote(true);
					}

					@Override
					public void onFailure() {
						// If the upload fails, the progress is hidden and nothing is posted, so
						// the user can try again.
						disShowProgress();
						Logger.log("lq", this + " 附件上传失败!");
					}

					@Override
					public void onProgress(String percentValue) {

					}

					@Override
					public void onResult(List<CommonAliCloudFile> resultList) {

					}
				});
			} else {
				postVisaNote(true);
			}
		}
	}

	/**
	 * 初始化照片、附件的适配器和选择对话框
	 */
	@Override
	protected void onPostInit() {
		// Creates the lists and adapters that the photo handlers, submit and postVisaNote
		// dereference. They stay null until this method runs.
		selectedPhotos = new ArrayList<>();
		selectedPhotoAdapter = new CommonDmsPhotoAdapter(this);
		selectedPhotoAdapter.setData(selectedPhotos);
		selectedPhotoGv.setAdapter(selectedPhotoAdapter);
		pcPhotos = new ArrayList<>();
		pcPhotoAdapter = new CommonDmsPhotoAdapter(this);
		pcPhotoAdapter.setData(pcPhotos);
		pcPhotoGv.setAdapter(pcPhotoAdapter);
		attachments = new ArrayList<>();
		attachmentAdapter = new CommonAttachmentOtherAdapter(this);
		attachmentLv.setAdapter(attachmentAdapter);
		choiceDialog = new CommonChoiceDialog(this);
		auditorDialog = new CommonChoiceDialog(this);
		auditorDialog.setTitleText("选择审核工程师");
		spareChoiceDialog = new CommonChoiceDialog(this);
		workLetterSearchDialog = new CommonChoiceWithSearchDialog(this);
		workLetterSearchDialog.setTitleText("选择工作函");
	}

	/**
	 * 加载通过workItemId对应的历史记录
	 */
	private void requestHistoryList() {
		// selectedWorkItem must be non-null here, and the only caller sets it just before calling.
		// The code 104 matches the HistoryListEvent check in handleEvent.
		if (!checkNetwork()) {
			return;
		}
		showProgress(null);
		VisaNativeNoteHttp.INSTANCE.requestHistoryNativeNoteList(getApplicationContext(), selectedWorkItem.getId(), 104);
	}

	protected void setHistoryList(List<VisaNativeNoteDetail.DataBean.EvidencesListBean> data) {
		// A null response becomes an empty list, so the isEmpty check below and the adapter never
		// see null. Cached details are dropped because they were keyed to the old rows.
		historyEvidences = (data == null ? new ArrayList<>() : data);
		historyDetails.clear();
		historyAdapter.setData(historyEvidences, historyDetails);
		historyAdapter.notifyDataSetChanged();
		// Each call replaces the previous listener. Expanding group 0 below fires it, so the first
		// detail loads at once: with three evidences, loadChildHistory(0) sends a request with
		// index 0, and the reply is cached at key 0.
		historyLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				loadChildHistory(groupPosition);
			}
		});
		if (!historyEvidences.isEmpty()) {
			historyLv.expandGroup(0);
		}
	}

	@Override
	protected void handleEvent(BaseEvent event) {
		// Dismisses the progress for every event, including events this screen does not act on.
		disShowProgress();
		// 错误提示
		if (event.getResult() == EventResult.FAILED) {
			ToastUtil.show(this, event.getText());
			return;
		}
		if ((event instanceof HistoryListEvent) && (event.getCount() == 104)) {
			// 更新history列表
			setHistoryList(((HistoryListEvent) event).getEvidences());
		}
		if ((event instanceof VisaNativeNoteEvent) && (event.getCount() == 4)) {
			if (event.getResult() != EventResult.FAILED) {
				VisaNativeNoteDetail.DataBean content = ((VisaNativeNoteEvent) event).getData();
				// 按组位置缓存历史详情
				historyDetails.put(event.getIndex(), content);
				historyAdapter.setData(historyEvidences, historyDetails);
				historyAdapter.notifyDataSetChanged();
			}
		}

		// 签证工作事项
		if ((event instanceof WorkItemEvent) && (event.getCount() == WorkItemEvent.EVENT_CODE_11)) {
			// Setting a work item immediately starts a history request for that item.
			selectedWorkItem = ((WorkItemEvent) event).getDialogItem();
			workItemTv.setText(selectedWorkItem.getName());
			// 签证工作事项改变后, 要同时请求历史
			requestHistoryList();
		}
		if ((event instanceof ContractEvent) && (event.getCount() == ContractEvent.EVENT_CODE_100)) {
			selectedContract = ((ContractEvent) event).getData();
			// A null contract is ignored. Calling onWorkLetterToggled with the current radio state
			// clears the letter, the work item and the history, and applies the panel visibility
			// again.
			if (selectedContract != null) {
				// 重选合同, 工作函要清数据
				selectedWorkLetter = null;
				workLetterTv.setText("");
				contractTv.setText(selectedContract.getZhtmc().trim());
				onWorkLetterToggled(confirmRadioBtn, confirmRadioBtn.isChecked());
			}
		}
		// 选者工作函
		if ((event instanceof SelectedNoteEvent)
				&& (event.getCount() == SelectedNoteEvent.EVENT_CODE_1009)) {
			selectedWorkLetter = ((SelectedNoteEvent) event).getData();
			if (selectedWorkLetter == null) {
				return;
			}
			// A new letter empties the work item text, so validation asks for the item again, and
			// the old history is cleared.
			workLetterTv.setText(selectedWorkLetter.getSerialNumber());
			workItemTv.setText("");
			clearHistory();
		}
		if (event instanceof FileParamsEvent) {
			// Updates the photo list from the event. Codes 2 and 3 then go on to submit (false)
			// and save (true).
			DmsHelper.INSTANCE.notifyDmsPhotoDataChanged((FileParamsEvent) event, selectedPhotos);
			selectedPhotoAdapter.setData(selectedPhotos);
			selectedPhotoAdapter.notifyDataSetChanged();
			switch (event.getCount()) {
			case FileParamsEvent.EVENT_CODE_2:
				postVisaNote(false);
				break;
			case FileParamsEvent.EVENT_CODE_3:
				postVisaNote(true);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void showPermissionChangedDialog() {
	}

	protected void initEmptyViews() {
		horizontalTimelineLv.setVisibility(View.GONE);
	}

	protected void hideVerticalTimeline() {
		timelinePanel.setVisibility(View.GONE);
	}

	/**
	 * 重置项目
	 */
	protected void resetProjectSelection() {
		// Uses the permittedProjects snapshot from initView. With exactly one project it stays
		// selected, and with several the fields are blanked so the user must choose.
		if (permittedProjects.size() == 1) {
			currentProject = permittedProjects.get(0);
			projectNameTv.setText(currentProject.getZprojName());
			projectNoTv.setText(currentProject.getZprojNo());
		} else {
			currentProject = null;
			projectNameTv.setText("");
			projectNoTv.setText("");
		}
	}

	protected void refreshHorizontalTimeline(EditVisaNativeNote.DataBean result) {
		// A null note or an empty approval list hides the horizontal timeline.
		if (result == null || result.getApproves() == null || result.getApproves().isEmpty()) {
			Logger.log("lq", this + " refreshTimeLineHorizontial==" + result);
			initEmptyViews();
		} else {
			// 流程
			CommonTimeLineHorizontialAdapter timeLineAdapter = new CommonTimeLineHorizontialAdapter(this);
			timeLineAdapter.setEditVisaApproves(result.getApproves());
			horizontalTimelineLv.setVisibility(View.VISIBLE);
			// 状态为4或5时所有点都高亮
			if ("4".equals(result.getStatus()) || "5".equals(result.getStatus())) {
				timeLineAdapter.setFinished(true);
			}
			horizontalTimelineLv.setAdapter(timeLineAdapter);
			// The item height is set after the adapter is attached.
			ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(horizontalTimelineLv);
		}
	}

	protected void refreshVerticalTimeline(EditVisaNativeNote.DataBean result) {
		// With approval details present, the panel is shown and the list is filled. Otherwise the
		// whole panel is hidden.
		if (result != null && result.getApproveDetails() != null && !result.getApproveDetails().isEmpty()) {
			timelinePanel.setVisibility(View.VISIBLE);
			// 审批历史
			CommonTimeLineVerticalAdapter verticalAdapter = new CommonTimeLineVerticalAdapter(this);
			if ("4".equals(result.getStatus()) || "5".equals(result.getStatus())) {
				verticalAdapter.setHighlightAll(true);
			}
			verticalAdapter.setEditVisaApproveItems(result.getApproveDetails());
			verticalAdapter.notifyDataSetChanged();
			timelineLv.setAdapter(verticalAdapter);
		} else {
			Logger.log("lq", this + " refreshTimeLineVertical==" + result);
			hideVerticalTimeline();
		}
	}

	/**
	 * 拍照
	 */
	protected void takePhoto() {
		// The chosen image paths are handed to addPhotos.
		showPhotoDialog(true, true, false, -1, new PhotoSelectCallback() {
			@Override
			public void onPhotosSelected(List<String> list) {
				addPhotos(list);
			}
		});
	}

	/**
	 * 新增照片
	 */
	private void addPhotos(List<String> list) {
		// A null or empty selection changes nothing.
		if (list == null || list.size() == 0) {
			return;
		}
		for (String item : list) {
			CommonFilesBean file = new CommonFilesBean();
			// Each path becomes a new entry appended after the existing ones, and duplicate paths
			// are not filtered.
			file.fillOssValue(item);
			selectedPhotos.add(file);
		}
		selectedPhotoAdapter.setData(selectedPhotos);
		selectedPhotoAdapter.notifyDataSetChanged();
	}

	/**
	 * 新增本地图片路径
	 * 
	 * @param url
	 *            本地保存路径
	 */
	private void addLocalPhoto(String url) {
		// The entry carries only a local save path. The adapter is notified but not given the list
		// again, so it relies on holding this same list from earlier setData calls.
		CommonFilesBean file = new CommonFilesBean();
		file.setLocalSavePath(url);
		selectedPhotos.add(file);
		selectedPhotoAdapter.notifyDataSetChanged();
	}

	/**
	 * 选择合同, 必须具备项目信息才能进入选择页面<br>
	 * 项目编号取自已有记录或当前选中的项目
	 */
	private void gotoContractSelect() {
		// The project of an existing note takes precedence over the current selection. With
		// neither available, the method returns without any message.
		String projectId = "";
		if (noteData != null) {
			projectId = noteData.getProjectId();
		} else if (currentProject != null) {
			projectId = currentProject.getZprojNo();
		}
		if (TextUtils.isEmpty(projectId)) {
			return;
		}
		Intent intent = new Intent(this, SelectContractActivity.class);
		intent.putExtra("projectId", projectId);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Dismisses any progress dialog before the activity is torn down.
		disShowProgress();
		super.onDestroy();
	}

	/**
	 * 提交前先校验表单, 再把本地照片上传到OSS, 上传成功后提交表单
	 */
	protected void submit() {
		// Checks run in order, and the first that fails shows a toast and returns. Example: with a
		// contract and a work item picked, confirm checked and content empty, the message is
		// "请填写内容".
		String agreementName = contractTv.getText().toString();

		String workLetterId = workLetterTv.getText().toString().trim();
		String content = contentEt.getText().toString().trim();
		String workload = workloadEt.getText().toString().trim();
		String workItemId = workItemTv.getText().toString().trim();
		if (TextUtils.isEmpty(agreementName)) {
			ToastUtil.show(this, "请选择合同");
			return;
		} else if (TextUtils.isEmpty(workLetterId) && !confirmRadioBtn.isChecked()) {
			ToastUtil.show(this, "请选择工作函");
			return;
		} else if (TextUtils.isEmpty(workItemId)) {
			ToastUtil.show(this, "请选择工作事项");
			return;
		} else if (TextUtils.isEmpty(content)) {
			ToastUtil.show(this, "请填写内容");
			return;
		} else if (TextUtils.isEmpty(workload)) {
			ToastUtil.show(this, "请填写工程量");
			return;
		} else if (selectedPhotos.isEmpty()) {
			ToastUtil.show(this, "请在APP端提交手机照片");
			return;
		} else {
			List<CommonAliCloudFile> ossUploadPhotos = OssHelper.INSTANCE.getOssUploadPhotos(selectedPhotos);
			// Unlike initHeaderViews, progress is shown here only when there is something to
			// upload, because postVisaNote shows its own.
			if (!ossUploadPhotos.isEmpty()) {
				showProgress(null);
				ImageUploader<CommonAliCloudFile> uploader = new ImageUploader<>();
				uploader.uploadFiles(ossUploadPhotos, new ImageUploader.Callback2<CommonAliCloudFile>() {
					@Override
					public void onSuccess() {
						postVisaNote(false);
					}

					@Override
					public void onFailure() {
						disShowProgress();
						Logger.log("lq", this + " 附件上传失败!");
					}

					@Override
					public void onProgress(String percentValue) {

					}

					@Override
					public void onResult(List<CommonAliCloudFile> resultList) {

					}
				});
			} else {
				postVisaNote(false);
			}
		}
	}

	/**
	 * <h4>用于提交请求</h4>
	 * 
	 * @param isSave
	 *            true:保存; false:提交
	 */
	private void postVisaNote(boolean isSave) {
		// Each field is chosen in this order: a fresh selection, then noteData when editing, then
		// an empty string.
		JSONObject requestJson = new JSONObject();

		try {
			// 新建与修改的区别就是有无一个 id 的
			if (noteData == null) {
				// An empty id makes the server treat the note as new.
				requestJson.put("id", "");
			} else {
				requestJson.put("id", noteData.getId());
			}

			// 工作函
			if (selectedWorkLetter != null) {
				requestJson.put("workLetterId", selectedWorkLetter.getId());
				requestJson.put("workLetterName", selectedWorkLetter.getSerialNumber());
			} else {
				// Example: editing a note whose letter text still shows sends the letter id from
				// noteData. After a contract change has cleared the text, it sends "" instead.
				if (noteData != null && !TextUtils.isEmpty(workLetterTv.getText().toString().trim())) {
					requestJson.put("workLetterId", noteData.getWorkLetterId());
				} else {
					requestJson.put("workLetterId", "");
				}
				requestJson.put("workLetterName", workLetterTv.getText().toString().trim());
			}

			// 合同
			if (selectedContract == null) {
				if (noteData != null) {
					requestJson.put("contractId", noteData.getContractId());
					requestJson.put("contractName", noteData.getContractName());
				} else {
					requestJson.put("contractId", "");
					requestJson.put("contractName", "");
				}
			} else {
				requestJson.put("contractId", selectedContract.getZxthtbh());
				requestJson.put("contractName", selectedContract.getZhtmc());
			}

			requestJson.put("userId", SpMgr.getUserId());
			requestJson.put("remarks", contentEt.getText().toString().trim());

			requestJson.put("workload", workloadEt.getText().toString().trim());

			// attachmentInfos describes the app photos, and fileIds merges unique ids from app
			// photos, pc photos and attachments.
			requestJson.put("attachmentInfos", OssHelper.INSTANCE.getAllPostOssJSONArray(selectedPhotos));

			requestJson.put("fileIds", selectedPhotoAdapter.collectUniqueIds(selectedPhotos, pcPhotos, attachments));

			// 0:保存, 1:提交
			requestJson.put("operateType", isSave ? "0" : "1");

			if (selectedWorkLetter != null) {
				requestJson.put("matters", selectedWorkLetter.getMatters());
			} else if (noteData != null) {
			}

			// 合同项目/分公司 名称
			if (selectedContract != null) {
				requestJson.put("contractProjectName", selectedContract.getZjfgsmc());
			} else if (noteData != null) {
				JsonUtils.putJsonValue(requestJson, "contractProjectName", noteData.getContractProjectName());
			} else {
				requestJson.put("contractProjectName", "");
			}

			// The project of an existing note wins. showProjectDialog keeps noteData in step when
			// the project is changed.
			if (noteData != null) {
				requestJson.put("projectName", noteData.getProjectName());
				requestJson.put("projectNo", noteData.getProjectId());
			} else {
				// 没有已有记录时取当前选中的项目
				if (currentProject != null) {
					requestJson.put("projectName", currentProject.getZprojName());
					requestJson.put("projectNo", currentProject.getZprojNo());
				} else {
					requestJson.put("projectName", "");
					requestJson.put("projectNo", "");
				}
			}

			// 签证事项(签证主题)
			if (selectedWorkItem != null) {
				requestJson.put("workItemId", selectedWorkItem.getId());
				requestJson.put("workItemName", selectedWorkItem.getName());
			} else {
				// Blank text means the item was cleared, so empty values are sent even if noteData
				// still holds an item.
				if (TextUtils.isEmpty(workItemTv.getText().toString().trim())) {
					requestJson.put("workItemId", "");
					requestJson.put("workItemName", "");
				} else if (noteData != null) {
					requestJson.put("workItemId", noteData.getWorkItemId());
					requestJson.put("workItemName", noteData.getWorkItemName());
				} else {
					requestJson.put("workItemId", "");
					requestJson.put("workItemName", "");
				}
			}
			// 是否确认原始记录
			requestJson.put("confirm", confirmRadioBtn.isChecked());
		} catch (Exception e) {
			e.printStackTrace();
		}
		showProgress(null);
		// Request code 5 for save and 6 for submit.
		VisaNativeNoteHttp.INSTANCE.postEditVisaNativeNote(this, requestJson, isSave ? 5 : 6);
	}

	@Override
	public void onBackPressed() {
		// Back always asks before leaving.
		showExitDialog();
	}

	/**
	 * 返回按钮提示框
	 */
	private void showExitDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle("提示").setMessage("是否保存当前内容");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Confirming runs the draft save path, including its validation, and does not
				// finish the activity. Cancelling finishes without saving.
				initHeaderViews();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.create().show();
	}
}
