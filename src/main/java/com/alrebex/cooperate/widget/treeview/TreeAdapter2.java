/*
 * Adapts a tree of TreeNodes to a ListView. TreeHelper turns the data into the full node list, and
 * collectVisible derives from it the rows to show. A click on a non-leaf row flips its expanded
 * flag and rebuilds that row list. Subclasses create each row's view, and the base getView then
 * indents it by node depth.
 */
package com.alrebex.cooperate.widget.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Tree list over annotated beans (see TreeHelper). nodes holds every node in tree order; the rows
 * shown are the roots and the children of expanded nodes. A row click expands or collapses the
 * node; subclasses build the row views.
 */
public abstract class TreeAdapter2 extends BaseAdapter {

    protected Context context;
    /**
     * Built once in the constructor; expanding or collapsing changes only flags on these nodes.
     */
    protected List<TreeNode> nodes;
    /**
     * Derived from nodes. It must be rebuilt after any expanded flag changes, or row positions no
     * longer match.
     */
    protected List<TreeNode> shownNodes;
    protected LayoutInflater inflater;

    public TreeAdapter2(ListView mTree, Context context, List<?> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        nodes = TreeHelper.flattenVisible(datas, defaultExpandLevel);
        shownNodes = TreeHelper.collectVisible(nodes);
        // Installs the adapter's own click handler on the list, replacing any listener set there
        // earlier.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TreeNode node = shownNodes.get(position);
                // Leaf clicks do nothing here.
                if (!node.isLeaf()) {
                    node.setExpanded(!node.isExpanded());
                    shownNodes = TreeHelper.collectVisible(nodes);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return shownNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return shownNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when rows above expand or collapse.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeNode node = shownNodes.get(position);
        convertView = getView(node, position, convertView, parent);
        // Overwrites any padding the subclass set: 30 px per depth level on the left, 3 px
        // elsewhere. A depth-2 node gets 60 px left padding.
        convertView.setPadding(node.getDepth() * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getView(TreeNode node, int position, View convertView, ViewGroup parent);
}
