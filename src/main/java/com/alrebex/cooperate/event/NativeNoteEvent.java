/*
 * Paged event over selected work letter data that also carries a SparseArray of native note lists
 * keyed by int. Its codes are 110, 120, 1191, -1191 and 1199.
 */
package com.alrebex.cooperate.event;

import android.util.SparseArray;

import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.model.gson.NativeNoteItem;
import com.alrebex.cooperate.model.gson.SelectedWorkLetter;

import java.util.List;

public class NativeNoteEvent extends PagedEvent<SelectedWorkLetter.DataBean> {

    public static final int EVENT_CODE_120 = 120;

    public static final int EVENT_CODE_110 = 110;

    public static final int EVENT_CODE_1191 = 1191;

    public static final int EVENT_CODE_MINUS_1191 = -1191;

    public static final int EVENT_CODE_1199 = 1199;

    /**
     * Starts as an empty SparseArray rather than null. setNativeNotes swaps the whole reference,
     * so whatever is passed in, null included, is what getNativeNotes returns.
     */
    private SparseArray<List<NativeNoteItem.DataBean>> nativeNotes = new SparseArray<>();

    public SparseArray<List<NativeNoteItem.DataBean>> getNativeNotes() {
        return nativeNotes;
    }

    public void setNativeNotes(SparseArray<List<NativeNoteItem.DataBean>> nativeNotes) {
        this.nativeNotes = nativeNotes;
    }

}
