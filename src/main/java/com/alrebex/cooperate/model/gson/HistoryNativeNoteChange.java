/*
 * Models a response whose data is a bare list of VisaNativeNoteDetail evidence entries, with no
 * success flag.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class HistoryNativeNoteChange implements Serializable {
    private List<VisaNativeNoteDetail.DataBean.EvidencesListBean> data;

    public List<VisaNativeNoteDetail.DataBean.EvidencesListBean> getData() { return data; }
}
