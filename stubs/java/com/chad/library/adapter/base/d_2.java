/*
 * Stand-in for the BaseRecyclerViewAdapterHelper library (not served): its view holder under the
 * renamed name: a(id, text) = setText, b(id, res) = setImageResource, e(id) = getView.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class d_2 extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();

    public d_2(View view) {
        super(view);
    }

    public d_2 a(int viewId, CharSequence text) {
        TextView view = e(viewId);
        view.setText(text);
        return this;
    }

    public d_2 b(int viewId, int imageResId) {
        ImageView view = e(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T e(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
