/*
 * Edits a note that was rejected, taking it either from the "extraBean" extra or, when that is
 * absent, by fetching it by the "id" extra as request code 3. clearHistory chooses what to show
 * from the status: 8 hides the icon and bottom bar, 3 jumps to the detail screen, and other
 * statuses fill the form. gotoWorkLetterSelect then picks the bottom-bar buttons. Those buttons
 * open dialogs that send revoke (101), stop (102) or delete (103) requests. handleEvent matches
 * the replies by code: it refills the form on 3, and on the others it shows a toast, posts
 * refreshes and finishes.
 */
package com.alrebex.cooperate.ui.editvisanativenote;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alrebex.common.database.greendao.manager.impl.TaskManager;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.HistoryListEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.VisaNoteEvent;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.VisaNativeNoteHttp;
import com.alrebex.cooperate.model.gson.EditVisaNativeNote;
import com.alrebex.cooperate.ui.TurnTodoActivity;
import com.alrebex.cooperate.ui.VisaNativeNoteDetailActivity;
import com.alrebex.cooperate.ui.editvisanativenote.common.AbstractEditVisaNativeNoteActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CommonVisaBottomBar;
import com.alrebex.cooperate.widget.dialog.CommonEditTextDialog;
import com.alrebex.cooperate.widget.dialog.CommonHintDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驳回后，原始记录编辑界面
 */

public class NoPassEditVisaNativeNoteActivity extends AbstractEditVisaNativeNoteActivity
{

	@Override
	protected void initData()
	{
		noteData = (EditVisaNativeNote.DataBean) getIntent().getSerializableExtra("extraBean");
		// The note id, used for the fetch when no bean came with the intent.
		extraParam = getIntent().getStringExtra("id");
	}

	@Override
	protected void initView()
	{
		super.initView();
		// The bar starts with no buttons until gotoWorkLetterSelect sets a mode from the loaded
		// note.
		bottomBar.setType(CommonVisaBottomBar.Type.NONE);
	}

	@Override
	protected void initListener()
	{
		super.initListener();
		// With no bean, setup waits for the code-3 fetch reply handled in handleEvent.
		if (noteData == null) {
			return;
		}
		if (!"-1".equals(noteData.getStatus())) {
			rightIv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					requestHistoryList();
				}
			});
		}
		// Hidden here; clearHistory and gotoWorkLetterSelect may show the icon again depending on
		// status and transfer flag.
		rightIv.setVisibility(View.GONE);
		// Here status 3 only closes the screen, while a fetched note with status 3 is redirected
		// to the detail screen by clearHistory.
		if (TextUtils.equals(noteData.getStatus(), "3")) {
			finish();
		} else {
			clearHistory();
		}
	}

	@Override
	protected void showPermissionChangedDialog()
	{
		// Fetches only when no bean was passed; the trailing 3 in the request is the event code
		// handleEvent waits for.
		if (noteData != null) {
			return;
		}
		showProgress(null);
		addLocalPhoto(extraParam);
	}

	/**
	 * Despite its name, this sends {"id": id} to the draft-or-rejected request tagged 3; a
	 * JSONException is only printed.
	 */
	private void addLocalPhoto(String id)
	{
		JSONObject paramsObject = new JSONObject();
		try {
			paramsObject.put("id", id);
			VisaNativeNoteHttp.INSTANCE.requestEditVisaNativeNoteDraftOrNoPass(this, paramsObject, 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handleEvent(BaseEvent event)
	{
		super.handleEvent(event);
		disShowProgress();
		boolean isVisaNoteEvent = event instanceof VisaNoteEvent;
		if (isVisaNoteEvent) {
			// Code 3 is the fetch reply. A failure, a null bean or an empty status closes the
			// screen because there is nothing to show.
			if (event.getCount() == VisaNoteEvent.EVENT_CODE_3) {
				if (event.getResult() == EventResult.FAILED) {
					finish();
					return;
				}
				noteData = ((VisaNoteEvent)event).getData();
				if (noteData == null || TextUtils.isEmpty(noteData.getStatus())) {
					finish();
					return;
				}
				// Progress is shown again because it was hidden just above; clearHistory hides it
				// on its status-8 and form-filling paths.
				showProgress(null);
				clearHistory();
			}

		}
		// This runs for the same event even after the code-3 handling, but code 3 matches neither
		// case below, so nothing more happens.
		if (isVisaNoteEvent) {
			if (event.getResult() == EventResult.FAILED) {
				return;
			}
			switch (event.getCount()) {
				case VisaNoteEvent.EVENT_CODE_5:
					ToastUtil.show(this, "\u8349\u7a3f\u4fdd\u5b58\u6210\u529f");
					finish();
					break;
				case VisaNoteEvent.EVENT_CODE_6:
					ToastUtil.show(this, "\u63d0\u4ea4\u6210\u529f");
					EventPoster.postLocalRefresh();
					EventPoster.postServerRefresh();
					Logger.debug("dev", "incremental 444444");
					finish();
					break;
			}
		}
		// These codes are the ones the revoke (101), stop (102) and delete (103) dialogs pass with
		// their requests; 1005 just finishes.
		if (event instanceof HistoryListEvent) {
			if (event.getResult() == EventResult.FAILED) {
				return;
			}
			switch (event.getCount()) {
			case 101:
				ToastUtil.show(this, "\u64a4\u56de\u6210\u529f");
				EventPoster.postLocalRefresh();
				EventPoster.postServerRefresh();
				finish();
				break;
			case 102:
				ToastUtil.show(this, "\u7ec8\u6b62\u6210\u529f");
				EventPoster.postLocalRefresh();
				EventPoster.postServerRefresh();
				finish();
				break;
			case 103:
				ToastUtil.show(this, "\u5220\u9664\u6210\u529f");
				EventPoster.postLocalRefresh();
				// noteData still holds the deleted note, and its id also keys the local draft.
				EventPoster.postServerRefresh();
				//删除本地保存的草稿
				TaskManager.getInstance().deleteById(noteData.getId());
				finish();
				break;
			case PagedEvent.EVENT_CODE_1005:
				finish();
				break;
			}
		}
	}

	/**
	 * Status decides the path. For example, status "8" hides the icon and bottom bar and returns
	 * early, before the status-3 check. Status "-1" shows the icon and goes on to fill the form.
	 */
	private void clearHistory()
	{
		confirmRadioBtn.setChecked(noteData.isConfirm());
		String status = noteData.getStatus();
		if (TextUtils.equals(status, "8")) {
			rightIv.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			disShowProgress();
			return;
		} else if (TextUtils.equals(status, "-1")) {
			rightIv.setVisibility(View.VISIBLE);
		}
		if (TextUtils.equals(noteData.getStatus(), "3")) {
			// Hands the note id to the detail screen and closes this one, leaving the form
			// unfilled.
			Intent intent = new Intent(this, VisaNativeNoteDetailActivity.class);
			intent.putExtra("isTodoFragment", false);
			intent.putExtra("id", noteData.getId());
			startActivity(intent);
			finish();
		} else {

			projectNameTv.setText(noteData.getProjectName());
			contractTv.setText(noteData.getContractName());
			workLetterTv.setText(noteData.getWorkLetterName());
			contentEt.setText(noteData.getRemarks());
			workloadEt.setText(noteData.getVoucherTitle());
			workloadEt.setText(noteData.getWorkload());

			selectedPhotos = DmsHelper.INSTANCE.getDmsPhotoAttachment(noteData.getAppFiles());
			selectedPhotoAdapter.setData(selectedPhotos);
			selectedPhotoAdapter.notifyDataSetChanged();

			pcPhotos = DmsHelper.INSTANCE.getDmsPhotoAttachment(noteData.getPcFiles());
			pcPhotoAdapter.setData(pcPhotos);
			pcPhotoAdapter.notifyDataSetChanged();

			attachments = noteData.getFiles();
			// Keep the list returned by setFiles, not the raw one from the bean.
			attachments = attachmentAdapter.setFiles(attachments);
			attachmentAdapter.notifyDataSetChanged();

			refreshHorizontalTimeline(noteData);
			refreshVerticalTimeline(noteData);

			workItemTv.setText(noteData.getWorkItemName());
			if (confirmRadioBtn.isChecked()) {
				workLetterPanel.setVisibility(View.GONE);
			} else {
				workLetterPanel.setVisibility(View.VISIBLE);
			}

			// Picks the bottom-bar buttons from isTermination and the status, so noteData must
			// already be set.
			gotoWorkLetterSelect();

			setHistoryList(noteData.getEvidencesList());
			disShowProgress();
		}
	}

	/**
	 * Despite its name, this sets the right icon and the bottom-bar mode. If a note is both
	 * terminable and has status "-1", the second block runs last. SUBMIT_DELETE and its listener
	 * then replace the first mode.
	 */
	private void gotoWorkLetterSelect()
	{
		if (noteData.isTurnOthers()) {
			//转办时
			rightIv.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.zhuanban));
			rightIv.setVisibility(View.VISIBLE);
		}

		if (noteData.isTermination()) {

			bottomBar.setType(CommonVisaBottomBar.Type.STOP_SUBMITAGAIN_DELETE);
			// In this mode, revoke opens the reason dialog, stop opens the stop dialog and delete
			// opens the confirmation, while receive and check do nothing.
			bottomBar.setOnBottomBarClickListener(new CommonVisaBottomBar.OnVisaBottomBarClickListener()
			{
				@Override
				public void onSubmit()
				{
					submit();
				}

				@Override
				public void onRevoke()
				{
					gotoWorkItemSelect();
				}

				@Override
				public void onStop()
				{
					showProjectDialog();
				}

				@Override
				public void onReceive()
				{

				}

				@Override
				public void onCheck()
				{

				}

				@Override
				public void onDelete()
				{
					showDeleteConfirm("\u5220\u9664\u4efb\u52a1\u540e\uff0c\u6240\u6709\u6d41\u7a0b\u4e2d\u7684\u4eba\u90fd\u5c06\u770b\u4e0d\u5230\u8be5\u4efb\u52a1\u7684\u4efb\u4f55\u4fe1\u606f\uff0c\u662f\u5426\u786e\u5b9a\u5220\u9664\uff1f");
				}
			});
		}
		if ("-1".equals(noteData.getStatus())) {

			bottomBar.setType(CommonVisaBottomBar.Type.SUBMIT_DELETE);
			// This mode has no stop action; delete uses a shorter confirmation text.
			bottomBar.setOnBottomBarClickListener(new CommonVisaBottomBar.OnVisaBottomBarClickListener()
			{
				@Override
				public void onSubmit()
				{
					submit();
				}

				@Override
				public void onCheck()
				{

				}

				@Override
				public void onReceive()
				{

				}

				@Override
				public void onDelete()
				{
					showDeleteConfirm("\u662f\u5426\u5220\u9664\u8be5\u539f\u59cb\u8bb0\u5f55\u8349\u7a3f");
				}

				@Override
				public void onStop()
				{

				}

				@Override
				public void onRevoke()
				{
					gotoWorkItemSelect();
				}
			});
		}

	}

	/**
	 * On confirm, deletes by noteData's id with code 103. handleEvent then removes the local draft
	 * with the same id.
	 */
	private void showDeleteConfirm(String tip)
	{
		final CommonHintDialog hintDialog = new CommonHintDialog(this);
		hintDialog.setContentText(tip);
		hintDialog.setConfirmListener(new CommonHintDialog.HintConfirmListener()
		{
			@Override
			public void onConfirm(String content)
			{
				showProgress(null);
				String id = noteData.getId();
				JSONObject jsonObject = new JSONObject();
				JsonUtils.put(jsonObject, "id", id);
				VisaNativeNoteHttp.INSTANCE.deleteNativeNote(NoPassEditVisaNativeNoteActivity.this, jsonObject,
						103);
			}
		});
		hintDialog.show();
	}

	/**
	 * Despite its name, this asks for a revoke reason of at most 300 characters. It sends that
	 * reason with the note id as request 101.
	 */
	private void gotoWorkItemSelect()
	{
		final CommonEditTextDialog dialog = new CommonEditTextDialog(this);
		dialog.setTitleText("\u64a4\u56de");
		dialog.setHintText("\u8bf7\u8f93\u5165\u64a4\u56de\u7406\u7531\uff08\u5fc5\u586b\uff0c300\u5b57\u4ee5\u5185\uff09");
		dialog.setMaxLength(300);
		dialog.setConfirmListener(new CommonEditTextDialog.EditTextConfirmListener()
		{
			@Override
			public void onConfirm(String content)
			{
				JSONObject paramsObject = new JSONObject();
				JsonUtils.put(paramsObject, "description", content);
				JsonUtils.put(paramsObject, "id", noteData.getId());
				showProgress(null);
				VisaNativeNoteHttp.INSTANCE.revokeNativeNote(NoPassEditVisaNativeNoteActivity.this, paramsObject, 101);
			}
		});
		dialog.show();
	}

	/**
	 * Despite its name, this asks for a stop reason of at most 300 characters. It sends that
	 * reason with the note id as request 102.
	 */
	private void showProjectDialog()
	{
		final CommonEditTextDialog dialog = new CommonEditTextDialog(this);
		dialog.setTitleText("\u7ec8\u6b62");
		dialog.setHintText("\u8bf7\u8f93\u5165\u7ec8\u6b62\u7406\u7531\uff08\u5fc5\u586b\uff0c300\u5b57\u4ee5\u5185\uff09");
		dialog.setMaxLength(300);
		dialog.setConfirmListener(new CommonEditTextDialog.EditTextConfirmListener()
		{
			@Override
			public void onConfirm(String content)
			{
				JSONObject paramsObject = new JSONObject();
				JsonUtils.put(paramsObject, "description", content);
				JsonUtils.put(paramsObject, "id", noteData.getId());
				showProgress(null);
				VisaNativeNoteHttp.INSTANCE.stopNativeNote(NoPassEditVisaNativeNoteActivity.this, paramsObject,
						102);
			}
		});
		dialog.show();
	}

	/**
	 * Despite its name, this opens TurnTodoActivity in its rejected-note mode. It passes the whole
	 * bean under the same "extraBean" key this screen reads.
	 */
	private void requestHistoryList()
	{
		Intent intent = new Intent(NoPassEditVisaNativeNoteActivity.this, TurnTodoActivity.class);
		intent.putExtra("turnTodoType", TurnTodoActivity.TYPE_NOPASS_VISA_NATIVE_NOTE);
		intent.putExtra("extraBean", noteData);
		startActivity(intent);
	}
}
