package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.EditVisaNativeNote;

/**
 * Carries a draft or not-passed native note; VisaNoteEvent is posted as one.
 */
public class EditVisaNativeNoteEvent extends BaseEvent<EditVisaNativeNote.DataBean> {
}
