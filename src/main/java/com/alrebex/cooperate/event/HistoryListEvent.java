package com.alrebex.cooperate.event;

import com.alrebex.cooperate.model.gson.VisaNativeNoteDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Native note lists: a page of notes as the data list (count text on the tab), or the evidence
 * history of a work item as the data (the list itself, or its JSON text).
 */
public class HistoryListEvent extends VisaNativeNoteCountEvent {

    @SuppressWarnings("unchecked")
    public List<VisaNativeNoteDetail.DataBean.EvidencesListBean> getEvidences() {
        Object data = getData();
        if (data instanceof String) {
            return new Gson().fromJson((String) data,
                    new TypeToken<List<VisaNativeNoteDetail.DataBean.EvidencesListBean>>() {
                    }.getType());
        }
        return (List<VisaNativeNoteDetail.DataBean.EvidencesListBean>) data;
    }
}
