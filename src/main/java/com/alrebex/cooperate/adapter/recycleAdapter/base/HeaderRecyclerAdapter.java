/*
 * RecyclerView adapter that keeps its own data list and can place one header view above the data
 * rows, shifting every data row down by one. getItemCount, getItemViewType and getDataPosition all
 * apply that same one-row offset. onBindViewHolder turns a holder's layout position into a data
 * index before calling the subclass binder. When attached to a GridLayoutManager, the header spans
 * the full width. In a staggered grid, the holder at position 0 is set to full span when it is
 * attached. Subclasses only create and bind data holders.
 */
package com.alrebex.cooperate.adapter.recycleAdapter.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持添加头部view的RecyclerView通用适配器
 * <p/>
 * 1.带头部的RecyclerAdapter适用于实现具有头部布局文件,以及文件体为子项的RecyclerView<br>
 * 2.实现{@link #onCreateItemHolder(ViewGroup, int)}方法。
 *
 * </p>
 */
public abstract class HeaderRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;

    public static final int TYPE_ITEM = 1;

    private View headerView;

    /**
     * Exposed through getDataList. Its indices are data indices, one less than adapter positions
     * while a header is set, and callers that edit it must notify the adapter themselves.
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
     * 设置头布局
     *
     * @param headerView 头部布局view
     */
    public void setHeaderView(View headerView) {
        // A first header is a new row 0 that shifts every row down by one; another header view
        // changes row 0, and a removed one takes row 0 away.
        View oldHeader = this.headerView;
        this.headerView = headerView;
        if (oldHeader == null) {
            if (headerView != null) notifyItemInserted(0);
        } else if (headerView == null) {
            notifyItemRemoved(0);
        } else if (headerView != oldHeader) {
            notifyItemChanged(0);
        }
    }

    /**
     * 获取头部view
     *
     * @return 头部view.
     */
    public View getHeaderView() {
        return headerView;
    }

    /**
     * 获取数据list
     *
     * @return 数据list
     */
    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // Only two types are returned, so onCreateItemHolder always receives TYPE_ITEM.
        if (headerView == null) {
            return TYPE_ITEM;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the stored view rather than inflating a layout.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The header has no data, so binding returns before the data list is read.
        if (getItemViewType(i) == TYPE_HEADER) {
            return;
        }
        // The data index comes from the holder's layout position, not from the position argument
        // i.
        final int dataPosition = getDataPosition(holder);
        final T t = dataList.get(dataPosition);
        onBindItemHolder(holder, dataPosition, t);
        // Click listeners are attached only while a listener is set, so rows bound before
        // setOnItemClickListener get one only on their next bind.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(dataPosition, t);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read once, when the adapter is attached, so the span lookup is
        // installed only if the RecyclerView already has a GridLayoutManager then.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // Example: with a header and 3 spans, position 0 takes all 3 spans and each
                    // data row takes 1.
                    return (getItemViewType(i) == TYPE_HEADER) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so the full-span flag is set on each holder as it
        // is attached; only the holder at layout position 0 gets true.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    /**
     * 获取指定holder在数据列表中的位置。
     *
     * @param holder ViewHolder subItem
     *
     * @return 数据列表中的位置
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Example: with a header, layout position 3 maps to data index 2; without one, it stays 3.
        return (headerView != null) ? position - 1  : position;
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so an empty data list still gives a count of 1 while a header
        // is set.
        return (headerView == null) ? dataList.size() : 1 + dataList.size();
    }

    /**
     * 创建数据项的ViewHolder。
     *
     * @param duringCreationParent  父RecyclerView
     * @param testItemType    视图类型
     *
     * @return 数据项的ViewHolder
     */
    public abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup duringCreationParent, int testItemType);

    /**
     * 将数据绑定到ViewHolder。
     *
     * @param holder       想要更新的 ViewHolder
     * @param position the index of this holder in list
     * @param sku 数据项
     */
    public abstract void onBindItemHolder(RecyclerView.ViewHolder holder, int position, T sku);

    /**
     * header ViewHolder
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * item click侦听器
     */
    public interface ItemClickListener<T> {
        /**
         * 当项目被单击时调用
         * @param position 数据位置
         * @param data 项数据
         */
        void onItemClick(int position, T data);
    }
}
