/*
 * Row holder for adapter views. get reuses the holder kept in a recycled row's tag or inflates a
 * fresh row, and getView remembers each child found by findViewById in a SparseArray keyed by view
 * id.
 */
package com.alrebex.sdk.camera.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holder of a list row: inflates the row once, keeps it as the view's tag and caches its child
 * views by id.
 */
public class BaseViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what lets get find this holder again when the row is recycled.
        convertView.setTag(this);
    }

    public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        BaseViewHolder holder;
        // A recycled view whose tag is not a holder is not reused; a new row is inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof BaseViewHolder)) {
            holder = new BaseViewHolder(context, parent, layoutId);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        return holder;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The cast throws ClassCastException if viewId is not a TextView; returning this allows
     * chained calls.
     */
    public BaseViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}
