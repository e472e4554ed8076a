/*
 * Wraps a native note detail as the inherited event data; getDetail and getNoteDetail are two
 * names for that same getData value.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.VisaNativeNoteDetail;

/**
 * Carries the detail of a native note (原始凭证).
 */
public class VisaNativeNoteEvent extends BaseEvent<VisaNativeNoteDetail.DataBean> {

    public VisaNativeNoteDetail.DataBean getDetail() {
        return getData();
    }

    public VisaNativeNoteDetail.DataBean getNoteDetail() {
        return getData();
    }
}
