/*
 * Registers one item delegate that matches every item, so all rows use the single layout from
 * getLayoutId. Binding is forwarded to convert, whose default calls bindView; subclasses override
 * either one.
 */
package com.alrebex.cooperate.ui.finishapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRvAdapter<T> extends MultiItemTypeAdapter<T> {

    protected LayoutInflater layoutInflater;
    protected int layoutId;
    protected Context context;
    protected List<T> data;

    public CommonRvAdapter(Context context) {
        super(context, new ArrayList<T>());
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        data = mDatas;
        // getLayoutId runs inside this constructor, before subclass fields are initialised, so it
        // must return a constant; a value of zero or below throws.
        layoutId = getLayoutId();
        if (layoutId <= 0) throw new NullPointerException("mLayoutId is empty!");
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public void convert(ViewHolder vh, T mItemsBean, int position) {
                CommonRvAdapter.this.convert(vh, mItemsBean, position);
            }

            @Override
            public boolean isForViewType(T t, int position) {
                return true;
            }
        });
    }

    protected abstract int getLayoutId();

    protected void convert(ViewHolder vh, T obj, int position) {
        bindView(vh, obj, position);
    }

    protected void bindView(ViewHolder holder, T obj, int position) {
    }

    public void setData(List<T> list){
        // Stores the given list itself, not a copy, in both fields and does not notify, so callers
        // must refresh the view afterwards.
        this.mDatas = data = list;
    }

}
