/*
 * Fixes the list adapter's item type to completed-apply items and passes the context and list
 * straight to it.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;

import com.alrebex.cooperate.model.gson.CompletedApply;

import java.util.List;

/**
 * CommonVisaListAdapter over completed-apply items.
 */
public class VisaNoteAdapter extends CommonVisaListAdapter<CompletedApply.DataBean.ItemsBean> {

    public VisaNoteAdapter(Context context, List<CompletedApply.DataBean.ItemsBean> items) {
        super(context, items);
    }
}
