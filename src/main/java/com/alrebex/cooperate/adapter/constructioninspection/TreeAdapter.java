/*
 * Base adapter that shows a tree as a flat RecyclerView list, with an optional header row at
 * position 0. setData passes the source objects and expandLevel to TreeHelper to build allNodes,
 * then derives visibleNodes from them. Clicking a row flips that node's expanded flag and rebuilds
 * visibleNodes from allNodes. When a header is set, each adapter position is one more than its
 * index in visibleNodes, and getItemViewType, getDataPosition and getItemCount all apply that
 * offset. Subclasses supply row types, holders and binding through the three abstract methods.
 */
package com.alrebex.cooperate.adapter.constructioninspection;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrebex.cooperate.widget.treeview.TreeHelper;
import com.alrebex.cooperate.widget.treeview.TreeNode;

import java.util.List;

/**
 * @Description: 树结构
 */

public abstract class TreeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 节点点击监听与设置
    public interface OnNodeClickListener {
        void onNodeClick(int position, TreeNode node);
    }

    private OnNodeClickListener listener;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1; // 表示内容项
    protected List<TreeNode> allNodes; // 所有节点
    protected List<TreeNode> visibleNodes; // 所有可见节点
    /**
     * Starts at 0 and is only ever raised by setData, so it holds the greatest node depth seen in
     * any call.
     */
    public int maxLevel;
    protected LayoutInflater inflater;
    public Context context;
    private final int expandLevel; // 初始化时树扩展层数
    private View headerView; // 头部

    public TreeAdapter(Context context, int expandLevel) {
        maxLevel = 0;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.expandLevel = expandLevel;
    }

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

    public View getHeaderView() {
        return headerView;
    }

    public void setData(List<T> data) throws IllegalArgumentException,
            IllegalAccessException {
        // setData calls no notify method, so the caller has to refresh the list after the new
        // nodes are in place.
        allNodes = TreeHelper.flattenVisible(data, expandLevel);
        visibleNodes = TreeHelper.collectVisible(allNodes);
        // find max level;
        for (TreeNode treeNode : allNodes) {
            int depth = treeNode.getDepth();
            if (depth > maxLevel) {
                maxLevel = depth;
            }
        }
    }

    public List<TreeNode> getAllNodes() {
        return allNodes;
    }

    public List<TreeNode> getVisibleNodes() {
        return visibleNodes;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return getItemType(position);
        }
        // With a header, adapter position 0 is the header and position 3 maps to item position 2.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return getItemType(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerView != null && viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            return;
        }
        // Uses the holder's layout position, minus one when a header is set, instead of the
        // position argument. The click listener then keeps this index and the node found at bind
        // time.
        final int dataPosition = getDataPosition(holder);
        final TreeNode node = visibleNodes.get(dataPosition);
        onBindItemViewHolder(holder, dataPosition, node);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNode(dataPosition);
                if (listener != null) {
                    listener.onNodeClick(dataPosition, node);
                }
            }
        });
    }

    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView != null ? position - 1 : position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a grid, the header takes every span and each item row takes one; in a
                    // 3-column grid the header sits alone on its row.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // In a staggered grid, whichever row is at layout position 0 is laid out across the
            // full width.
            p.setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int itemPosition, TreeNode node);

    public abstract int getItemType(int itemPosition);


    /**
     * 当单击节点地时候的操作
     */
    public void toggleNode(int position) {
        // A null or leaf node stops here. Otherwise the flag flips and visibleNodes is rebuilt
        // from allNodes, so the node's children appear or disappear, and then the whole list
        // redraws.
        TreeNode node = visibleNodes.get(position);
        if (node == null || node.isLeaf()) {
            return;
        }
        boolean isExpand = node.isExpanded();
        node.setExpanded(!isExpand);
        visibleNodes = TreeHelper.collectVisible(allNodes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With a header the count is the visible nodes plus one, so 5 visible nodes give 6 rows,
        // and the count is 1 before any setData call.
        if (headerView == null) {
            return visibleNodes == null ? 0 : visibleNodes.size();
        } else {
            return visibleNodes == null ? 1 : visibleNodes.size() + 1;
        }
    }

    public void setOnNodeClickListener(OnNodeClickListener listener) {
        this.listener = listener;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
