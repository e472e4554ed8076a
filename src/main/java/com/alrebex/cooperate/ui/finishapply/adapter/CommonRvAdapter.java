package com.alrebex.cooperate.ui.finishapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zhy.a.b.a.c;
import com.zhy.a.b.b_2;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRvAdapter<T> extends b_2<T> {

    protected LayoutInflater layoutInflater;
    protected int layoutId;
    protected Context mContext, context;
    protected List<T> mDatas, data;

    public CommonRvAdapter(Context context) {
        super(context, new ArrayList<T>());
        layoutInflater = LayoutInflater.from(context);
        mContext = this.context = context;
        mDatas = data = f;
        // getLayoutId runs inside this base constructor, before subclass fields are set, so it
        // must not depend on them. A value of zero or less throws.
        layoutId = getLayoutId();
        if (layoutId <= 0) throw new NullPointerException("mLayoutId is empty!");
        a(new com.zhy.a.b.a.a<T>() {
            @Override
            public int a() {
                return layoutId;
            }

            @Override
            public void a(c vh, T mItemsBean, int position) {
                convert(vh, mItemsBean, position);
            }

            @Override
            public boolean a(T t, int position) {
                return true;
            }
        });
    }

    protected abstract int getLayoutId();

    protected void convert(c vh, T obj, int position) {
        bindView(vh, obj, position);
    }

    protected void bindView(com.zhy.adapter.recyclerview.base.ViewHolder holder, T obj, int position) {
    }

    public void setData(List<T> list){
        // Keeps the caller's list without copying it and does not refresh; callers must call
        // notifyDataSetChanged themselves.
        this.f = mDatas = data = list;
    }

}
