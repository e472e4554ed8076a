/*
 * Base RecyclerView adapter for a collapsible tree. setData flattens the items into TreeNodes with
 * TreeHelper and keeps that full list. From it, setData derives the list of visible nodes, which
 * drives the item count and binding. Subclasses create and bind holders. The base class wires each
 * row's click to toggleNode, which flips a non-leaf node's expanded flag, rebuilds the visible
 * list from the full one and refreshes. The optional listener is then told of the click. Until
 * setData runs, the visible list is null and getItemCount reports 0.
 */
package com.alrebex.cooperate.adapter.constructioninspection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrebex.cooperate.widget.treeview.TreeHelper;
import com.alrebex.cooperate.widget.treeview.TreeNode;

import java.util.List;

public abstract class TreeViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Depth passed to TreeHelper.flattenVisible when nodes are built.
     */
    private final int expandLevel;
    protected LayoutInflater inflater;
    public Context context;
    /**
     * Deepest node depth seen by setData; values are only compared against it, never reset.
     */
    public int maxLevel = 0;
    protected List<TreeNode> allNodes;//所有的节点 包含展开的节点和收缩状态且同一父级别的子节点的所有节点
    protected List<TreeNode> visibleNodes;// 展开的节点
    private OnItemClickListener listener;

    public TreeViewAdapter(Context context, int expandLevel, int width) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.expandLevel = expandLevel;
    }

    /**
     * 根据数据生成节点，并计算最大层级
     *
     * @param nodes 数据列表
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public void setData(List<T> nodes) throws IllegalArgumentException, IllegalAccessException {
        this.allNodes = TreeHelper.flattenVisible(nodes, expandLevel);
        this.visibleNodes = TreeHelper.collectVisible(allNodes);
        // Scans every node, not only the visible ones, so collapsed branches count toward
        // maxLevel.
        for (TreeNode node : allNodes) {
            if (node.getDepth() > maxLevel) {
                maxLevel = node.getDepth();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (visibleNodes == null || visibleNodes.size() == 0) {
            return;
        }
        // position indexes visibleNodes, which is rebuilt after each toggle.
        final TreeNode node = visibleNodes.get(position);
        bindViewHolder(holder, position, node);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling comes first, so the listener runs after the visible list is rebuilt. It
                // still gets the position and node captured when the row was bound.
                toggleNode(position);
                if (listener != null) {
                    listener.onItemClick(position, node);
                }
            }
        });
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position, TreeNode node);

    /* 非叶子节点：未展开则展开，已展开则收起 */
    public void toggleNode(int position) {
        TreeNode n = visibleNodes.get(position);
        // Leaves have nothing to show or hide, so no state changes and no refresh happens; the
        // click handler still calls the listener.
        if ((n == null) || (n.isLeaf())) {
            return;
        }

        n.setExpanded(!n.isExpanded());

        // The visible list is rebuilt from allNodes rather than patched, so the nodes' expanded
        // flags are the only tree state. A whole-set refresh follows because rows may appear or
        // vanish anywhere below the node.
        visibleNodes = TreeHelper.collectVisible(allNodes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (visibleNodes != null) ? visibleNodes.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static interface OnItemClickListener {
        void onItemClick(int position, TreeNode node);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

}
