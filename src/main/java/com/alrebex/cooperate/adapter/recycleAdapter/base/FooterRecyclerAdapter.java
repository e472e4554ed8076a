/*
 * RecyclerView adapter that keeps its own data list and can append one footer view after the data
 * rows. The footer comes last, so data rows keep their data indices as adapter positions, and
 * getDataPosition returns the layout position unchanged. While a footer is set, it is the row at
 * getItemCount() - 1. Subclasses create and bind data holders. The base class makes the footer
 * holder from the stored view, skips binding it, and attaches the optional click listener to data
 * rows.
 */
package com.alrebex.cooperate.adapter.recycleAdapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持添加尾部view的RecyclerView通用适配器。
 * <p/>
 * 1.带尾部的RecyclerAdapter适用于实现具有尾部布局文件,以及文件体为子项的RecyclerView.<br/>
 * 2.实现{@link #onCreateItemHolder(ViewGroup, int)}方法。
 * </p>
 */
public abstract class FooterRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_FOOTER = 0;

    public static final int TYPE_ITEM = 1;

    private View footerView;

    /**
     * Returned directly by getDataList, so callers change rows by editing this list and then
     * notifying the adapter.
     */
    private final ArrayList<T> dataList = new ArrayList<>();

    private ItemClickListener listener;

    /**
     * 设置侦听器，会为子项目添加侦听器。
     *
     * @param listener 要侦听子项目的侦听器
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置尾部view。
     *
     * @param footerView view
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Once the field is set, the count already includes the footer, so getItemCount() - 1 is
        // the footer's position; with 5 data rows, that is 5.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 获取尾部view.
     *
     * @return 尾部view.
     */
    public View getFooterView() {
        return footerView;
    }

    /**
     * 获取数据list.
     *
     * @return 数据list
     */
    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Only two types are returned, so onCreateItemHolder always receives TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        if (footerView == null) {
            return TYPE_ITEM;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer holder wraps the stored view itself rather than an inflated layout.
        if (footerView != null && viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        }
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The footer has no data element, so binding stops before dataList is read.
        if (getItemViewType(i) == TYPE_FOOTER) {
            return;
        }
        final int dataPosition = getDataPosition(holder);
        final T t = dataList.get(dataPosition);
        onBindItemHolder(holder, dataPosition, t);
        // A listener set after rows were bound reaches them only when they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dataPosition and t are captured at bind time, so the callback reports the
                    // row as it was last bound.
                    listener.onItemClick(dataPosition, t);
                }
            });
        }
    }

    /**
     * 获取指定holder在数据列表中的位置，尾部位于末尾，不影响数据位置。
     *
     * @param holder ViewHolder subItem
     *
     * @return 数据列表中的位置
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition();
    }

    @Override
    public int getItemCount() {
        // Example: 3 data items plus a footer give 4 rows, with the footer at position 3.
        int count = (dataList == null) ? 0 : dataList.size();
        return (footerView == null) ? count : 1 + count;
    }

    /**
     * 创建数据项的ViewHolder。
     *
     * @param parent    父类RecyclerView
     * @param viewType 视图类型
     *
     * @return 数据项的ViewHolder。
     */
    public abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    /**
     * 将给定位置的数据绑定到ViewHolder。
     *
     * @param holder ViewHolder 想要更新
     * @param position   部件在列表中的位置
     * @param t         用项目填充视图的元素
     */
    public abstract void onBindItemHolder(RecyclerView.ViewHolder holder, int position, T t);

    /**
     * footer ViewHolder
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * item click侦听器
     */
    public interface ItemClickListener<T> {
        /**
         * 当项被点击时调用
         * @param position 数据位置
         * @param data   项目数据
         */
        void onItemClick(int position, T data);
    }
}
