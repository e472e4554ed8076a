/*
 * Opens the editor for a new note, which may be seeded from an optional bean in the "extraBean"
 * extra. When that bean is present, onPostInit resets the project selection and draws both
 * timelines from it, and leaves the form fields alone. handleEvent ignores failed results and
 * non-VisaNoteEvent events. On a successful save (code 5) or submit (code 6), it shows a toast,
 * posts refreshes and finishes.
 */
package com.alrebex.cooperate.ui.editvisanativenote;

import android.view.View;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.VisaNoteEvent;
import com.alrebex.cooperate.model.gson.EditVisaNativeNote;
import com.alrebex.cooperate.ui.editvisanativenote.common.AbstractEditVisaNativeNoteActivity;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.EventPoster;

public class NewEditVisaNativeNoteActivity extends AbstractEditVisaNativeNoteActivity implements View.OnClickListener
{
	/**
	 * Kept apart from the inherited noteData, and null when the launching intent has no
	 * "extraBean".
	 */
	private EditVisaNativeNote.DataBean noteBean;

	@Override
	protected void initData()
	{
		noteBean = (EditVisaNativeNote.DataBean) getIntent().getSerializableExtra("extraBean");
	}

	@Override
	protected void onPostInit()
	{
		super.onPostInit();
		// With no bean, the screen keeps whatever the base setup produced.
		if (noteBean == null) {
			return;
		}
		resetProjectSelection();
		refreshHorizontalTimeline(noteBean);
		refreshVerticalTimeline(noteBean);
	}

	@Override
	protected void handleEvent(BaseEvent event)
	{
		super.handleEvent(event);
		disShowProgress();
		boolean isVisaNoteEvent = event instanceof VisaNoteEvent;
		if (isVisaNoteEvent) {
			if (event.getResult() == EventResult.FAILED) {
				return;
			}
			switch (event.getCount()) {
			case VisaNoteEvent.EVENT_CODE_5:
				ToastUtil.show(this, "\u8349\u7a3f\u4fdd\u5b58\u6210\u529f");
				// Unlike the draft screen, saving a new draft posts a local refresh.
				EventPoster.postLocalRefresh();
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
}
