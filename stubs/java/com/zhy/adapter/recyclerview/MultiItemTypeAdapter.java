/* Stand-in for the base-adapter library (not served): the multi-type adapter under its own name. */
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public class MultiItemTypeAdapter<T> extends com.zhy.a.b.b_2<T> {
    public interface OnItemClickListener extends com.zhy.a.b.b_2.a {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);

        @Override
        default void a(View view, RecyclerView.ViewHolder holder, int position) {
            onItemClick(view, holder, position);
        }

        @Override
        default boolean b(View view, RecyclerView.ViewHolder holder, int position) {
            return onItemLongClick(view, holder, position);
        }
    }

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        super(context, datas);
    }
}
