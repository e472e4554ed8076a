/*
 * Stand-in for the base-adapter library (not served): the multi-type RecyclerView adapter under
 * its renamed name: e = context, f = items; a(delegate) adds an item type, a(listener) and
 * setOnItemClickListener set the click listener.
 */
package com.zhy.a.b;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.a.b.a.c;

import java.util.ArrayList;
import java.util.List;

public class b_2<T> extends RecyclerView.Adapter<c> {
    protected Context e;
    protected List<T> f;
    private final List<com.zhy.a.b.a.a<T>> delegates = new ArrayList<com.zhy.a.b.a.a<T>>();
    private a listener;

    public interface a {
        void a(View view, RecyclerView.ViewHolder holder, int position);

        boolean b(View view, RecyclerView.ViewHolder holder, int position);
    }

    public b_2(Context context, List<T> datas) {
        e = context;
        f = datas;
    }

    /** addItemViewDelegate */
    public b_2<T> a(com.zhy.a.b.a.a<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    /** setOnItemClickListener */
    public void a(a listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(a listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        T item = f.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).a(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No item type matches position " + position);
    }

    @Override
    public c onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(e).inflate(delegates.get(viewType).a(), parent, false);
        final c holder = new c(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v, holder, holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener != null && listener.b(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(c holder, int position) {
        delegates.get(getItemViewType(position)).a(holder, f.get(position), position);
    }

    @Override
    public int getItemCount() {
        return f == null ? 0 : f.size();
    }
}
