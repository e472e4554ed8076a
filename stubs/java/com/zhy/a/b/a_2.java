/*
 * Stand-in for the base-adapter library (not served): the single-layout adapter under its renamed
 * name: a = context, b = layout id, c = items, d = inflater; subclasses bind in a(holder, t, pos).
 */
package com.zhy.a.b;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

public abstract class a_2<T> extends b_2<T> {
    protected Context a;
    protected int b;
    protected List<T> c;
    protected LayoutInflater d;

    public a_2(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        a = context;
        b = layoutId;
        c = datas;
        d = LayoutInflater.from(context);
        a(new com.zhy.a.b.a.a<T>() {
            @Override
            public int a() {
                return a_2.this.b;
            }

            @Override
            public boolean a(T item, int position) {
                return true;
            }

            @Override
            public void a(com.zhy.a.b.a.c holder, T t, int position) {
                a_2.this.a(holder, t, position);
            }
        });
    }

    protected abstract void a(com.zhy.a.b.a.c holder, T t, int position);
}
