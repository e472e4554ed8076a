package com.alrebex.cooperate.ui.base;

import android.view.View;

/**
 * Row holder of {@link BaseListAdapter}: caches the row's child views by id.
 */
public class ViewHolder extends com.alrebex.cooperate.ui.qualitycheck.adapter.BaseListAdapter.CachedViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getConvertView() {
        return getItemView();
    }
}
