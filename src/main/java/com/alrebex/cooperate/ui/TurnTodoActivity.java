/*
 * Lets the user hand a pending approval item over to another person. initData takes the item bean
 * from the "extraBean" intent extra and keeps its project id. showPermissionChangedDialog posts a
 * people-list request tagged 1020, and handleEvent fills the list with the reply minus the current
 * user. Pressing OK checks the input, then submitTurnTodo sends a transfer request tagged 1005
 * through the HTTP helper for the item's type. A successful 1005 reply posts refresh events and
 * closes the screen; turnTodoType picks which bean each switch reads, so it must match the class
 * of the passed bean.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.TurnTodoReceivePersonAdapter;
import com.alrebex.cooperate.event.ApprovePersonEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.CommonHttp;
import com.alrebex.cooperate.http.manager.impl.CompletedApplyHttp;
import com.alrebex.cooperate.http.manager.impl.VisaApplyHttp;
import com.alrebex.cooperate.http.manager.impl.VisaNativeNoteHttp;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.ApprovePerson;
import com.alrebex.cooperate.model.gson.CompletedApplyDetail;
import com.alrebex.cooperate.model.gson.EditCompletedApply;
import com.alrebex.cooperate.model.gson.EditVisaNativeNote;
import com.alrebex.cooperate.model.gson.VisaApplyDetail;
import com.alrebex.cooperate.model.gson.VisaNativeNoteDetail;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.ToastEditText;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 转办事项的界面.
 */
public class TurnTodoActivity extends HeaderActivity implements View.OnClickListener{
	/**
	 * Values of the "turnTodoType" extra. The switches below handle only these six; any other
	 * positive value still requests the people list, without a roleType, but submitTurnTodo then
	 * sends nothing.
	 */
	public static final int TYPE_VISA_NATIVE_NOTE = 1;
	public static final int TYPE_WORK_LETTER = 2;
	public static final int TYPE_VISA_APPLY = 3;
	public static final int TYPE_COMPLETED_APPLY = 10;
	public static final int TYPE_NOPASS_VISA_NATIVE_NOTE = 11;
	public static final int TYPE_NOPASS_COMPLETED_APPLY = 12;
	
	/**
	 * Read from the intent in initData; -1 when the extra is missing, which submitIfValid rejects.
	 */
	private int turnTodoType;
	
	private XListView receivePersonListView;
	private TurnTodoReceivePersonAdapter receivePersonAdapter;
	private ToastEditText reasonEditText;
	
	private String projectId;
	/**
	 * initData sets at most one of these six beans, the one matching the extra's class; the rest
	 * stay null, and each switch case dereferences the bean for its type.
	 */
	private VisaNativeNoteDetail.DataBean visaNativeNoteBean;
	private EditVisaNativeNote.DataBean editVisaNativeNoteBean;
	private CompletedApplyDetail.DataBean completedApplyBean;
	private EditCompletedApply.DataBean editCompletedApplyBean;
	private WorkLetterDetail.DataBean workLetterBean;
	private VisaApplyDetail.DataBean visaApplyBean;
	
	/**
	 * Person picked in submitIfValid and read by submitTurnTodo for turnUserId and turnUserName.
	 */
	private ApprovePerson.DataBean selectedPerson;
	/**
	 * Latest people list; handleEvent replaces this reference, and submitIfValid indexes it with
	 * the adapter's selected position.
	 */
	private List<ApprovePerson.DataBean> receivePersons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turntodo);
	}
	
	@Override
	protected void initData() {
		turnTodoType = getIntent().getIntExtra("turnTodoType", -1);
		// The class of the extra decides which bean field is set; a null extra or any other class
		// leaves every bean and projectId null.
		Serializable extraSerializable = getIntent().getSerializableExtra("extraBean");
		if(extraSerializable instanceof VisaNativeNoteDetail.DataBean){
			visaNativeNoteBean = (VisaNativeNoteDetail.DataBean) extraSerializable;
			projectId = visaNativeNoteBean.getProjectId();
		}else if(extraSerializable instanceof WorkLetterDetail.DataBean){
			workLetterBean = (WorkLetterDetail.DataBean) extraSerializable;
			// A work letter's contract number is sent as projectId, since no project id is read
			// from it here.
			projectId = workLetterBean.getWorkLetter().getContractNo();
		}else if(extraSerializable instanceof VisaApplyDetail.DataBean){
			visaApplyBean = (VisaApplyDetail.DataBean) extraSerializable;
			projectId = visaApplyBean.getProjectId();
		}else if(extraSerializable instanceof EditVisaNativeNote.DataBean){
			editVisaNativeNoteBean = (EditVisaNativeNote.DataBean) extraSerializable;
			projectId = editVisaNativeNoteBean.getProjectId();
		}else if(extraSerializable instanceof CompletedApplyDetail.DataBean){
			completedApplyBean = (CompletedApplyDetail.DataBean) extraSerializable;
			projectId = completedApplyBean.getProjectId();
		}else if(extraSerializable instanceof EditCompletedApply.DataBean){
			editCompletedApplyBean = (EditCompletedApply.DataBean) extraSerializable;
			projectId = editCompletedApplyBean.getProjectId();
		}
	}

	@Override
	protected void initView() {
		titleTv.setText("转办");
		reasonEditText = (ToastEditText) findViewById(R.id.activity_turntodo_reason_edittext);
		// The reason is capped at 150 characters.
		reasonEditText.setMaxLength(150);
		receivePersonListView = (XListView) findViewById(R.id.activity_turntodo_receiveperson_xlistview);
		// The receiver list arrives in one reply, so pull refresh and load-more are off and the
		// listener below is left empty.
		receivePersonListView.setPullLoadEnable(false);
		receivePersonListView.setPullRefreshEnable(false);
		receivePersonListView.setEmptyView(findViewById(R.id.activity_turntodo_emptyview));
	}

	@Override
	protected void onPostInit() {
		// Starts empty so the adapter and the empty view work before the people list arrives.
		receivePersons = new ArrayList<ApprovePerson.DataBean>();
		receivePersonAdapter = new TurnTodoReceivePersonAdapter(this);
		receivePersonAdapter.setItems(receivePersons);
		receivePersonListView.setAdapter(receivePersonAdapter);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.activity_turntodo_ok_btn).setOnClickListener(this);
		receivePersonListView.setXListViewListener(new XListView.XListViewListener() {
			
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onLoadMore() {
			}
		});
	}

	@Override
	protected void showPermissionChangedDialog() {
		// Without a network no request is sent and the list stays empty.
		if(!checkNetwork()) return;
		JSONObject object = new JSONObject();
		// roleType comes from the item bean for each type, except work letters, which use the role
		// stored in SpMgr.
		switch (turnTodoType) {
		case TYPE_VISA_NATIVE_NOTE:
			JsonUtils.putJsonValue(object, "roleType", visaNativeNoteBean.getRoleType());
			break;
		case TYPE_WORK_LETTER:
			JsonUtils.putJsonValue(object, "roleType", SpMgr.getZrole());
			break;
		case TYPE_VISA_APPLY:
			JsonUtils.putJsonValue(object, "roleType", visaApplyBean.getRoleType());
			break;
		case TYPE_NOPASS_VISA_NATIVE_NOTE:
			JsonUtils.putJsonValue(object, "roleType", editVisaNativeNoteBean.getRoleType());
			break;
		case TYPE_COMPLETED_APPLY:
			JsonUtils.putJsonValue(object, "roleType", completedApplyBean.getRoleType());
			break;
		case TYPE_NOPASS_COMPLETED_APPLY:
			JsonUtils.putJsonValue(object, "roleType", editCompletedApplyBean.getRoleType());
			break;
		}
		
		JsonUtils.putJsonValue(object, "projectId", projectId);
		JsonUtils.putJsonValue(object, "userId", "1");
		JsonUtils.putJsonValue(object, "executionId", UserUtil.getCurrentUser(this).getZsgdwid());
		// Work letters use a separate people-list call with businessType "4" and the letter id;
		// the other types use the common call. Both tag the reply 1020, which handleEvent matches.
		if(workLetterBean != null){
			JsonUtils.putJsonValue(object, "businessType", "4");
			JsonUtils.putJsonValue(object, "businessId", workLetterBean.getWorkLetter().getId());
			CommonHttp.INSTANCE.requestNewWorkLetterPeopleList(this, object, 1020);
		}else{
			CommonHttp.INSTANCE.requestPeopleList(this, object, 1020);
		}
	}

	@Override
	protected void handleEvent(BaseEvent event) {
		// The progress shown by submitTurnTodo is hidden for any event, before its type is
		// checked.
		disShowProgress();
		if(event instanceof ApprovePersonEvent){
			// A failed people-list request is dropped silently and the list keeps its previous
			// contents.
			if(event.getResult() == EventResult.FAILED){
				return;
			}
			if(event.getCount() == ApprovePersonEvent.EVENT_CODE_1020){
				// The field is replaced before the empty check; on an empty reply the adapter is
				// not updated, and submitIfValid then sees size 0 and shows the no-person toast.
				receivePersons = event.getDataList();
				if(receivePersons == null || receivePersons.isEmpty()) return;
				//移除当前用户
				removeCurrentUser();
				// The current user is removed before the adapter gets the list, so the user cannot
				// pick themselves as receiver.
				receivePersonAdapter.setItems(receivePersons);
				receivePersonAdapter.notifyDataSetChanged();
			}
		}
		
		if(event instanceof PagedEvent){
			// 1005 is the tag submitTurnTodo passes with each transfer request.
			if(event.getCount() == PagedEvent.EVENT_CODE_1005){
				if(event.getResult() == EventResult.FAILED){
					ToastUtil.showToast(this, "转办失败");
				}else{
					ToastUtil.showSuccessToast(this, "转办成功");
					// Each type posts the refresh for its own list; both completed-apply types
					// share one refresh and both visa-native-note types another.
					switch (turnTodoType) {
					case TYPE_VISA_NATIVE_NOTE:
						EventPoster.postVisaNativeNoteRefresh();
						break;
					case TYPE_WORK_LETTER:
						EventPoster.postWorkLetterRefresh();
						break;
					case TYPE_VISA_APPLY:
						EventPoster.postVisaApplyRefresh();
						break;
					case TYPE_COMPLETED_APPLY:
					case TYPE_NOPASS_COMPLETED_APPLY:
						EventPoster.postCompletedApplyRefresh();
						break;
					case TYPE_NOPASS_VISA_NATIVE_NOTE:
						EventPoster.postVisaNativeNoteRefresh();
						break;
					}
					EventPoster.postTodoRefresh();
					finish();
				}		
			}
		}
	}
	
	/**
	 * Removes only the first entry whose user is the current one. The loop breaks right after the
	 * removal, so the for-each iterator never moves on over a changed list.
	 */
	private void removeCurrentUser(){
		for(ApprovePerson.DataBean bean: receivePersons){
			if(!UserUtil.isCurrentUser(bean.getZuser())){
				continue;
			}
			receivePersons.remove(bean);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		disabledClickView(v);
		if(v.getId() == R.id.activity_turntodo_ok_btn){
			submitIfValid();
		}
	}
	
	private void submitIfValid(){
		// Checks run in order: a non-blank reason, a selected position inside the list, a positive
		// type, then some item bean. The first failure shows a toast or logs a warning and nothing
		// is sent.
		if(TextUtils.isEmpty(reasonEditText.getText().toString().trim())){
			ToastUtil.showToast(this, "请填写原因");
			return;
		}
		int selectPosition = receivePersonAdapter.getSelectedPosition();
		// A negative position means nothing is selected; with 3 people, position 3 is also out of
		// range and gets the same toast.
		if(selectPosition <0 || selectPosition >= receivePersons.size()){
			ToastUtil.showToast(this, "没有可转办的人员！");
			return;
		}
		selectedPerson = receivePersons.get(selectPosition);
		if(turnTodoType <=0){
			Logger.warn("lq", "unknow mTurnTodoType");
			return;
		}
		// This only checks that some bean is present; submitTurnTodo reads the one that belongs to
		// turnTodoType.
		if(visaApplyBean != null || workLetterBean != null || visaNativeNoteBean != null || editVisaNativeNoteBean != null || editCompletedApplyBean != null|| completedApplyBean != null){
			submitTurnTodo();
		}else{
			Logger.warn("lq", "unknow mTurnTodo bean");
			return;
		}
	}

	/**
	 * Builds the transfer body from the item id, the chosen person's user id and name, and the
	 * trimmed reason; all types but work letters also send approveSequence. Each request is tagged
	 * 1005 so handleEvent can match the reply.
	 */
	private void submitTurnTodo() {
		JSONObject object = new JSONObject();
		// The progress shown here is hidden in handleEvent when the reply arrives.
		showProgress(null);
		switch (turnTodoType) {
		case TYPE_VISA_NATIVE_NOTE:
			JsonUtils.putJsonValue(object, "id", visaNativeNoteBean.getId());
			JsonUtils.putJsonValue(object, "approveSequence", visaNativeNoteBean.getApproveSequence());
			JsonUtils.putJsonValue(object,"turnUserId", selectedPerson.getZuser());
			JsonUtils.putJsonValue(object,"turnUserName", selectedPerson.getNameText());
			JsonUtils.putJsonValue(object,"description", reasonEditText.getText().toString().trim());
			VisaNativeNoteHttp.INSTANCE.turnTodoNativeNote(this,object, 1005);
			break;
		// Work letters send the id of the nested work letter and no approveSequence.
		case TYPE_WORK_LETTER:
			JsonUtils.putJsonValue(object, "id", workLetterBean.getWorkLetter().getId());
			JsonUtils.putJsonValue(object,"turnUserId", selectedPerson.getZuser());
			JsonUtils.putJsonValue(object,"turnUserName", selectedPerson.getNameText());
			JsonUtils.putJsonValue(object,"description", reasonEditText.getText().toString().trim());
			WorkLetterHttp.INSTANCE.turnTodoWorkLetter(this,object, 1005);
			break;
		case TYPE_VISA_APPLY:
			JsonUtils.putJsonValue(object, "id", visaApplyBean.getId());
			JsonUtils.putJsonValue(object, "approveSequence", visaApplyBean.getApproveSequence());
			JsonUtils.putJsonValue(object,"turnUserId", selectedPerson.getZuser());
			JsonUtils.putJsonValue(object,"turnUserName", selectedPerson.getNameText());
			JsonUtils.putJsonValue(object,"description", reasonEditText.getText().toString().trim());
			VisaApplyHttp.INSTANCE.turnTodoVisaApply(this,object, 1005);
			break;
		// Rejected visa native notes use the same endpoint as ordinary ones, filled from the edit
		// bean.
		case TYPE_NOPASS_VISA_NATIVE_NOTE:
			JsonUtils.putJsonValue(object, "id", editVisaNativeNoteBean.getId());
			JsonUtils.putJsonValue(object, "approveSequence", editVisaNativeNoteBean.getApproveSequence());
			JsonUtils.putJsonValue(object,"turnUserId", selectedPerson.getZuser());
			JsonUtils.putJsonValue(object,"turnUserName", selectedPerson.getNameText());
			JsonUtils.putJsonValue(object,"description", reasonEditText.getText().toString().trim());
			VisaNativeNoteHttp.INSTANCE.turnTodoNativeNote(this,object, 1005);
			break;
		case TYPE_COMPLETED_APPLY:
			JsonUtils.putJsonValue(object, "id", completedApplyBean.getId());
			JsonUtils.putJsonValue(object, "approveSequence", completedApplyBean.getApproveSequence());
			JsonUtils.putJsonValue(object,"turnUserId", selectedPerson.getZuser());
			JsonUtils.putJsonValue(object,"turnUserName", selectedPerson.getNameText());
			JsonUtils.putJsonValue(object,"description", reasonEditText.getText().toString().trim());
			CompletedApplyHttp.INSTANCE.turnTodoCompletedApply(this,object, 1005);
			break;
		// Rejected completed applies use the same endpoint as ordinary ones, filled from the edit
		// bean.
		case TYPE_NOPASS_COMPLETED_APPLY:
			JsonUtils.putJsonValue(object, "id", editCompletedApplyBean.getId());
			JsonUtils.putJsonValue(object, "approveSequence", editCompletedApplyBean.getApproveSequence());
			JsonUtils.putJsonValue(object,"turnUserId", selectedPerson.getZuser());
			JsonUtils.putJsonValue(object,"turnUserName", selectedPerson.getNameText());
			JsonUtils.putJsonValue(object,"description", reasonEditText.getText().toString().trim());
			CompletedApplyHttp.INSTANCE.turnTodoCompletedApply(this,object, 1005);
			break;
		}
		
	}

}
