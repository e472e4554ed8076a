/*
 * Shows a saved draft for editing, with every form field filled from it. initData reads the bean
 * from the "extraBean" extra into noteData. After the base listener setup, clearHistory copies the
 * bean into the text views, both photo adapters, the attachment adapter, the timelines and the
 * evidence history. handleEvent acts only on successful VisaNoteEvent replies: code 5 shows a
 * toast and closes the screen, and code 6 also posts local and server refreshes first.
 */
package com.alrebex.cooperate.ui.editvisanativenote;

import android.view.View;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.VisaNoteEvent;
import com.alrebex.cooperate.model.gson.EditVisaNativeNote;
import com.alrebex.cooperate.ui.editvisanativenote.common.AbstractEditVisaNativeNoteActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.EventPoster;

public class DraftEditVisaNativeNoteActivity extends AbstractEditVisaNativeNoteActivity
{
	@Override
	protected void initData()
	{
		// Required. clearHistory dereferences noteData without a null check, so the extra must be
		// present.
		noteData = (EditVisaNativeNote.DataBean) getIntent().getSerializableExtra("extraBean");
	}

	@Override
	protected void initListener()
	{
		super.initListener();
		// Fills the form only after super.initListener() has run.
		clearHistory();
	}

	@Override
	protected void handleEvent(BaseEvent event)
	{
		super.handleEvent(event);
		// Progress is hidden for every event before any filtering, including failed events and
		// events of other types.
		disShowProgress();
		boolean isVisaNoteEvent = event instanceof VisaNoteEvent;
		if (isVisaNoteEvent) {
			if (event.getResult() == EventResult.FAILED) {
				return;
			}
			switch (event.getCount()) {
			// A saved draft closes the screen without posting any refresh; only a submit (code 6)
			// posts them.
			case VisaNoteEvent.EVENT_CODE_5:
				ToastUtil.show(this, "\u8349\u7a3f\u4fdd\u5b58\u6210\u529f");
				finish();
				break;
			case VisaNoteEvent.EVENT_CODE_6:
				ToastUtil.show(this, "\u63d0\u4ea4\u6210\u529f");
				EventPoster.postLocalRefresh();
				EventPoster.postServerRefresh();
				finish();
				break;
			}
		}
	}

	/**
	 * Despite its name, this writes noteData into the form rather than clearing anything, so it
	 * must run after noteData is set.
	 */
	private void clearHistory()
	{
		confirmRadioBtn.setChecked(noteData.isConfirm());
		projectNameTv.setText(noteData.getProjectName());
		projectNoTv.setText(noteData.getProjectId());
		contractTv.setText(noteData.getContractName());
		workLetterTv.setText(noteData.getWorkLetterName());
		contentEt.setText(noteData.getRemarks());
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

		workItemTv.setText(noteData.getWorkItemName());
		// The work-letter panel follows the confirm flag just copied from the bean: confirmed
		// hides it, unconfirmed shows it.
		if (confirmRadioBtn.isChecked()) {
			workLetterPanel.setVisibility(View.GONE);
		} else {
			workLetterPanel.setVisibility(View.VISIBLE);
		}
		refreshHorizontalTimeline(noteData);
		refreshVerticalTimeline(noteData);
		setHistoryList(noteData.getEvidencesList());
	}
}
