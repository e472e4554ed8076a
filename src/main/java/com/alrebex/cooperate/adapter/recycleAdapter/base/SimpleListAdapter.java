package com.alrebex.cooperate.adapter.recycleAdapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 使用{@link CommonViewHolder}的通用RecyclerView适配器
 */
public abstract class SimpleListAdapter<T> extends RecyclerView.Adapter {
    /**
     * Holds the caller's list reference. setData replaces the reference rather than copying the
     * list.
     */
    public List<T> dataList;
    private final Context context;
    private ItemClickListener listener;

    public SimpleListAdapter(List<T> data, Context context) {
        dataList = data;
        this.context = context;
    }

    /**
     * 删除旧的数据集并添加新的
     *
     * @param data the data to add
     */
    public void setData(List<T> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    /**
     * 返回该视图类型所使用的布局资源id。
     *
     * @return 布局资源id。
     */
    public abstract int getViewType(int position);

    /**
     * 使用该位置的数据填充视图。
     *
     * @param holder 要利用和填充的视图
     * @param item   该位置的数据
     * @param position 项目的位置
     */
    public abstract void bindItem(CommonViewHolder holder, T item, int position);

    /**
     * 使用getViewType()选择的布局创建一个新的视图。
     *
     * @param parent   父视图，新的视图被附加到父体
     * @param viewType 参见更多在getViewType 方法
     *
     * @return 保存视图中的ViewHolder
     */
    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The viewType from RecyclerView is the value getViewType returned for the position, and
        // it is inflated as a layout id.
        return CommonViewHolder.create(parent, context, viewType);
    }

    /**
     * 为根视图设置点击事件，并绑定该位置的数据。
     *
     * @param holder   保存要绑定到的视图的视图
     * @param position 项目的位置
     */
    public void bindViewHolder(final CommonViewHolder holder, final int position) {
        // The listener is read at click time, so one set after binding still receives clicks. The
        // reported position is the one captured at bind time.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        T item = dataList.get(position);
        bindItem(holder, item, position);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        // dataList must not be null while the adapter is attached.
        return dataList.size();
    }

    /**
     * 设置项目侦听器。每个项目将被赋予一个侦听器
     *
     * @param listener An {@link ItemClickListener} 设置
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder comes from onCreateViewHolder, which only creates CommonViewHolder, so the
        // cast holds.
        bindViewHolder((CommonViewHolder) viewHolder, i);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
    /**
     * item click接口类
     */
    public interface ItemClickListener {
        /**
         * 当项目被点击时调用
         * @param position 数据位置
         */
        void onItemClick(int position);
    }
}
