/*
 * Lets a list of ChoiceItem be passed where SelectableItemAdapter expects SelectableItem, adding
 * no behavior.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * SelectableItemAdapter over ChoiceItems.
 */
public class ChoiceAdapter extends SelectableItemAdapter {

    @SuppressWarnings("unchecked")
    public ChoiceAdapter(Context context, ArrayList<ChoiceItem> items, int layoutId) {
        // The cast through ArrayList<?> is needed because generic lists are invariant; the same
        // list object is handed on.
        super(context, (ArrayList<SelectableItem>) (ArrayList<?>) items, layoutId);
    }
}
