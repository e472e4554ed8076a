/*
 * Sets up CommonAdapter's fields directly instead of through its constructor, then registers one
 * delegate that claims every item.
 */
package com.alrebex.cooperate.adapter.recycleAdapter.base;

import android.content.Context;
import android.view.LayoutInflater;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/**
 * Single-layout adapter: subclasses supply the layout through getLayoutId() and bind rows in
 * convert(holder, t, position).
 */
public abstract class AbstractRvAdapter<T> extends CommonAdapter<T> {
    public AbstractRvAdapter(Context context) {
        // The -1 layout and null list given to the super constructor are replaced by the
        // assignments below.
        super(context, -1, null);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // getLayoutId runs during construction, before subclass field initializers, so it must
        // return a value that needs no subclass instance state.
        mLayoutId = getLayoutId();
        mDatas = new ArrayList<>();
        // 单一类型条目：使用getLayoutId()的布局，交给convert(holder, t, position)绑定数据
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return AbstractRvAdapter.this.mLayoutId;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                AbstractRvAdapter.this.convert(holder, t, position);
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Claiming every item makes this the only delegate used for any position.
                return true;
            }
        });
    }
    protected abstract int getLayoutId();

}
