package com.alrebex.cooperate.adapter.recycleAdapter.base;

import android.content.Context;
import android.view.LayoutInflater;

import com.zhy.a.b.a_2;

import java.util.ArrayList;

/**
 * Single-layout adapter: subclasses supply the layout through getLayoutId() and bind rows in
 * a(holder, t, position).
 */
public abstract class AbstractRvAdapter<T> extends a_2<T> {
    public AbstractRvAdapter(Context context) {
        super(context, -1, null);
        a = context;
        d = LayoutInflater.from(context);
        // getLayoutId() is called from this constructor, so subclasses must not depend on their
        // own fields being set when it runs.
        b = getLayoutId();
        c = new ArrayList<>();
        // 单一类型条目：使用getLayoutId()的布局，交给a(holder, t, position)绑定数据
        a(new com.zhy.a.b.a.a<T>() {
            @Override
            public int a() {
                return AbstractRvAdapter.this.b;
            }

            @Override
            public void a(com.zhy.a.b.a.c holder, T t, int position) {
                AbstractRvAdapter.this.a(holder, t, position);
            }

            @Override
            public boolean a(T item, int position) {
                return true;
            }
        });
    }
    protected abstract int getLayoutId();

}
